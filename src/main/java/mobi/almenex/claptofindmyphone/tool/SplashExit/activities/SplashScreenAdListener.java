package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.os.Handler;

/**
 * AdMob callbacks of the splash: a loaded interstitial is shown, and loaded or not, the splash
 * moves on to FirstSplashActivity.
 */
class SplashScreenAdListener extends com.google.android.gms.ads.AdListener {
    final SplashScreen activity;

    SplashScreenAdListener(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.showAdMobInterstitial();
        // The launch is posted after the show call, so it runs once this callback has returned.
        new Handler().post(new SplashScreenLaunchTask(this));
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A failed load still moves on, so a missing ad does not hold the splash.
        new Handler().post(new SplashScreenLaunchTask(this));
    }
}
