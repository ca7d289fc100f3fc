/*
 * Runnable that closes the exit activity's loading dialog, so the dismissal can be posted to a
 * Handler with a delay.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

class ExitDialogDismissTask implements Runnable {
    final ExitActivity activity;

    ExitDialogDismissTask(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingDialog.dismiss();
    }
}
