/*
 * Runnable that ExitAdListener posts after an interstitial error; it reaches the loading dialog
 * through the listener's activity and closes it.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

class ExitDismissTask implements Runnable {
    final ExitAdListener listener;

    ExitDismissTask(ExitAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.loadingDialog.dismiss();
    }
}
