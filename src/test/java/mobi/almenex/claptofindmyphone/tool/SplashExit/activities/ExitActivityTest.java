/*
 * Robolectric tests of the exit screen: its rate dialog, the done button of its info dialog, and
 * how a loaded native ad is put into that dialog. Each test builds the screen with setupActivity,
 * which runs it through create, start and resume, then drives the paused main looper where posted
 * work must run, clicks views and reads results through the shadows. The rate test uses two screen
 * instances in a row, because being rated must hold beyond the first instance.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.almenex.claptofindmyphone.tool.R;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Test
    public void rateDialogShowsUntilRated() {
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        // Advancing the main looper by a second lets posted or delayed main-thread work run before
        // the dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(exit.rateDialog.isShowing());
        // Rating starts an activity whose data is the market URI for this package, read back from
        // the shadow's queue of started activities.
        exit.rateDialog.findViewById(R.id.rate_btn).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals("market://details?id=" + exit.getPackageName(), store.getDataString());

        // A second exit screen built after rating leaves rateDialog null, so this half only holds
        // if the rating click above ran first.
        ExitActivity again = Robolectric.setupActivity(ExitActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(again.rateDialog);
    }

    @Test
    public void doneEndsTheExitScreenWithOk() {
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        exit.findViewById(R.id.info_button).performClick();
        assertTrue(exit.infoDialog.isShowing());
        // Done finishes the screen with RESULT_OK, which a caller that started it for a result can
        // read.
        exit.infoDialog.findViewById(R.id.done_text).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
    }

    @Test
    public void nativeAdWithoutVideoOrImagesIsShown() {
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        // The ad layout is looked up in the info dialog rather than the activity, because that is
        // the view hierarchy holding it.
        LinearLayout adLayout = exit.infoDialog.findViewById(R.id.ad_layout);

        // The stub ad has no images, a fresh VideoController, and null icon, price, store, rating
        // and advertiser. Only headline, body and call to action are set, so the listener must
        // cope with every optional part missing.
        new ExitNativeAdLoadedListener(exit, adLayout).onUnifiedNativeAdLoaded(new UnifiedNativeAd() {
            public VideoController getVideoController() { return new VideoController(); }
            public List<NativeAd.Image> getImages() { return new ArrayList<>(); }
            public String getHeadline() { return "Flashlight"; }
            public String getBody() { return "A torch"; }
            public String getCallToAction() { return "Install"; }
            public NativeAd.Image getIcon() { return null; }
            public String getPrice() { return null; }
            public String getStore() { return null; }
            public Double getStarRating() { return null; }
            public String getAdvertiser() { return null; }
        });
        // The listener puts the ad view as the first child of the layout, and its headline view
        // carries the headline text.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) adLayout.getChildAt(0);
        assertEquals("Flashlight", ((TextView) adView.getHeadlineView()).getText().toString());
    }
}
