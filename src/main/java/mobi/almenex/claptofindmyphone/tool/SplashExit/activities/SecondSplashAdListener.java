package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

/**
 * AdMob callbacks of the second splash: once the shown interstitial closes, the next one is
 * requested.
 */
class SecondSplashAdListener extends com.google.android.gms.ads.AdListener {
    final SecondSplashActivity activity;

    SecondSplashAdListener(SecondSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Each close requests a fresh interstitial, so one can be ready for the next show.
        activity.requestAdMobAd();
    }
}
