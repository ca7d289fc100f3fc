/*
 * Builds the second splash's Facebook native ad view once its ad loads. It inflates
 * native_ad_layout into the given NativeAdLayout, adds an AdOptionsView, and fills the title,
 * body, social context, call to action and sponsored label from the ad. It then registers the view
 * for clicks. The NativeAd and its container come from SecondSplashActivity.loadNativeAd; errors
 * are only logged, so the container stays as it was.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import mobi.almenex.claptofindmyphone.tool.R;

// Listener for raw Native Ad
class SecondSplashNativeAdListener implements NativeAdListener {
    /**
     * Used only as the context for the layout inflater; the separate context field is what builds
     * the AdOptionsView.
     */
    final SecondSplashActivity splashActivity;
    /**
     * The same NativeAd this listener is attached to, kept so onAdLoaded can read its metadata and
     * register views.
     */
    final NativeAd nativeAd;
    final NativeAdLayout adLayout;
    final Context context;

    SecondSplashNativeAdListener(SecondSplashActivity splashActivity,
                                 NativeAd nativeAd, NativeAdLayout adLayout, Context context) {
        this.splashActivity = splashActivity;
        this.nativeAd = nativeAd;
        this.adLayout = adLayout;
        this.context = context;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.e("hik's", "onError:n " + error.getErrorCode() + " " + error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Clears any earlier view registration for this ad before new views are bound to it.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(splashActivity);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adLayout, false);
        // Nothing is removed from adLayout first, so each onAdLoaded call adds another inflated
        // view to it.
        adLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // AdOptionsView gets the ad and the container so the SDK can draw the AdChoices control;
        // it goes in at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adLayout);
        // Emptying the container first leaves exactly one options view in it.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action; its text is set either way.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button are clickable; the media and icon views are passed to
        // registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
