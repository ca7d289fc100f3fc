/*
 * Handles the second splash's Facebook interstitial. Once the ad loads, it closes the loading
 * dialog and shows the ad at once. On an error, it logs the code and message and posts
 * SecondSplashErrorDismissTask to close the dialog after 2000 ms. All other events are ignored.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

// Listeners for the Interstitial Ad
class SecondSplashInterstitialListener implements InterstitialAdListener {
    final SecondSplashActivity activity;

    SecondSplashInterstitialListener(SecondSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
        // Handler() binds to the looper of the calling thread; this delayed task is one of three
        // ways the dialog can close, along with the load branch and the 5000 ms task.
        new Handler().postDelayed(
                new SecondSplashErrorDismissTask(this),
                2000);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // isAdLoaded confirms the ad is ready before show() is called.
        if (activity.interstitialAd != null && activity.interstitialAd.isAdLoaded()) {
            activity.loadingDialog.dismiss();
            activity.interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }
}
