package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

/**
 * AdMob ad listener bound to the exit activity: a successful load is passed to the base class, and
 * a failed load is ignored.
 */
class ExitAdEventListener extends com.google.android.gms.ads.AdListener {
    final ExitActivity activity;

    ExitAdEventListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
