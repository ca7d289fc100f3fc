/*
 * When an AdMob unified native ad arrives, inflates the small install-ad layout, lets the exit
 * activity fill it, and makes it the only child of the given container.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import mobi.almenex.claptofindmyphone.tool.R;

class ExitNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final ExitActivity activity;
    final LinearLayout layout;

    ExitNativeAdLoadedListener(ExitActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // Assign native ad object to the native view.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.admob_app_install_ad_small, null);
        // populateNativeAd binds the ad's fields to the view before the view is attached.
        activity.populateNativeAd(nativeAd, adView);
        // Clearing first means a later ad replaces the earlier one instead of sitting beside it.
        layout.removeAllViews();
        layout.addView(adView);
    }
}
