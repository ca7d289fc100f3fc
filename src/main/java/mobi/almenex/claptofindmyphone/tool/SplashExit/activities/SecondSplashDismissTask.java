/*
 * Runnable that SecondSplashActivity posts 5000 ms after showing its loading dialog; it closes the
 * dialog even if no ad event has arrived.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

class SecondSplashDismissTask implements Runnable {
    final SecondSplashActivity activity;

    SecondSplashDismissTask(SecondSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingDialog.dismiss();
    }
}
