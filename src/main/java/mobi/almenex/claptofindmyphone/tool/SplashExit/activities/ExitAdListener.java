/*
 * Handles the exit screen's Facebook interstitial. When the ad loads, it closes the loading dialog
 * and shows the ad at once. On an error, it logs the code and message and closes the dialog two
 * seconds later through ExitDismissTask. Click, impression, display and dismissal events do
 * nothing.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class ExitAdListener implements InterstitialAdListener {
    final ExitActivity activity;

    ExitAdListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
        // Handler() binds to the looper of the thread making this call, and the dismiss task runs
        // there after 2000 ms.
        new Handler().postDelayed(
                new ExitDismissTask(this),
                2000);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The null check covers the close button, which sets interstitialAd to null; isAdLoaded
        // confirms the ad is ready before show().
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
