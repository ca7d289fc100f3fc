package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

/**
 * Closes the loading dialog 2000 ms after an interstitial error.
 */
class SecondSplashErrorDismissTask implements Runnable {
    final SecondSplashInterstitialListener listener;

    SecondSplashErrorDismissTask(SecondSplashInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The 2000 ms delay is set by whoever posts this; this only dismisses.
        listener.activity.loadingDialog.dismiss();
    }
}
