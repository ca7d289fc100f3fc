package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

/**
 * Despite its name, this only closes the loading dialog, 2000 ms after an interstitial error. It
 * does not reload.
 */
class SecondSplashRetryTask implements Runnable {
    final SecondSplashInterstitialListener listener;

    SecondSplashRetryTask(SecondSplashInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.loadingDialog.dismiss();
    }
}
