/*
 * Shows a full-screen image screen with no title bar and a custom-typeface title, and starts
 * loading an AdMob interstitial whose events go to SplashScreenAdListener. SplashScreenLaunchTask
 * reaches this activity through that listener to move on to FirstSplashActivity. Back is ignored,
 * so only code can leave this screen. showAdMobInterstitial is package-visible so that code
 * outside this class can show the ad once it is ready.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;

import mobi.almenex.claptofindmyphone.tool.R;
import utils.AppConfig;

public class SplashScreen extends AppCompatActivity {
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.image_screen);

        // Registers a test device id with the Facebook ads SDK, so that device gets test ads.
        AdSettings.addTestDevice("a6b495f1-0975-4ca8-b861-d126c09527b1");
        // Init AdMob
        initAdMob(this);
        requestAdMobAd();

        titleView = findViewById(R.id.title);
        // The typeface comes from AppConfig.loadTypeface, applied to the title view.
        titleView.setTypeface(AppConfig.loadTypeface(this));
    }

    /**
     * Init AdMob Settings
     */
    private void initAdMob(Context mContext) {
        // Builds the interstitial with the unit id from resources and attaches the listener that
        // receives this screen's ad events.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(mContext);
        adMobInterstitial.setAdUnitId(mContext.getResources().getString(R.string.Interstitial_id_ad));
        adMobInterstitial.setAdListener(new SplashScreenAdListener(this));
    }

    /**
     * Declared after initAdMob but assigned there; it stays null until onCreate calls initAdMob,
     * and both requestAdMobAd and showAdMobInterstitial check for that.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    @Override
    public void onBackPressed() {
        // Don't allow back button
    }

    /**
     * Requests a new Ad from AdMob
     */
    private void requestAdMobAd() {
        if (adMobInterstitial != null) {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);
        }
    }

    /**
     * Shows an Ad from AdMob
     */
    final void showAdMobInterstitial() {
        // Does nothing when the ad has not finished loading, and the caller gets no sign of which
        // case happened.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }
}
