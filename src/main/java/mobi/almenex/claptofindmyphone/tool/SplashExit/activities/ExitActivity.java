/*
 * Runs the exit screen: on creation it shows a loading dialog while an interstitial loads, builds
 * a hidden full-screen info dialog that hosts a native ad, and posts a rate-dialog task. A
 * NetworkChangeReceiver registered in onResume and removed in onPause calls onConnectivityChanged.
 * That method shows the exit ad list held in the shared AppConfig.exitAds and fetches a fresh feed
 * through AdService when online, or reads cached JSON when offline. Fetched feeds return through
 * onFeedLoaded, and both paths end in showApps, which binds the list to the grid.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import mobi.almenex.claptofindmyphone.tool.R;
import mobi.almenex.claptofindmyphone.tool.SplashExit.Receiver.NetworkChangeReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.AppGridAdapter;
import codec.StringDecoder;
import model.AdItem;
import service.AdService;
import service.AdService.FeedListener;
import utils.AppConfig;

public class ExitActivity extends AppCompatActivity implements FeedListener, View.OnClickListener {

	private GridView appGrid;
	private ImageView rateImage;
	private TextView infoButton;
	private TextView exitButton;
	private TextView titleText;

	/**
	 * Shown with a slide-up animation when there are no apps to list, when no cached feed exists
	 * offline, and on back press if it is still hidden.
	 */
	private LinearLayout emptyLayout;
    private AppGridAdapter appAdapter;
	private AdService adRepository;

	InterstitialAd interstitialAd;
	ProgressDialog loadingDialog;
	private NetworkChangeReceiver networkReceiver;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.exit_activity_layout);

		// Shows the loading dialog before the content views are looked up; the rest of onCreate
		// runs while the interstitial loads.
		loadInterstitialAd();
		adRepository = new AdService();

		initViews();
		// Builds the info dialog and starts its native ad load now; the dialog itself stays hidden
		// until the info button is tapped.
		showInfoDialog();

		// Opens the rate dialog one second after onCreate.
		new Handler().postDelayed(new ExitRateDialogTask(this), 1000);

	}

	/**
	 * Requests one unified native ad with default video options; ExitNativeAdLoadedListener
	 * receives the container to place it in, and ExitAdEventListener gets the load events.
	 */
	private void loadNativeAds(LinearLayout container) {
		AdLoader.Builder nativeBuilder = new AdLoader.Builder(this,	getString(R.string.fb_native_unit_id));
		nativeBuilder.forUnifiedNativeAd(new ExitNativeAdLoadedListener(this, container));

		VideoOptions videoOptions = new VideoOptions.Builder().build();
		NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
		nativeBuilder.withNativeAdOptions(adOptions);
		nativeBuilder.withAdListener(new ExitAdEventListener(this));

		AdLoader gmAdLoader = nativeBuilder.build();
		gmAdLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Looks up each view and sends its clicks to onClick; the custom typeface is applied to the
	 * title, info and exit texts.
	 */
	private void initViews() {
		appGrid = findViewById(R.id.others_grid);
		emptyLayout = findViewById(R.id.empty_layout);
		emptyLayout.setSelected(true);
		titleText = findViewById(R.id.title_text);
		titleText.setTypeface(AppConfig.loadTypeface(this));
		infoButton = findViewById(R.id.info_button);
		infoButton.setOnClickListener(this);
		infoButton.setTypeface(AppConfig.loadTypeface(this));
		rateImage = findViewById(R.id.rate_image);
		rateImage.setOnClickListener(this);
		infoButton.setTypeface(AppConfig.loadTypeface(this));
		exitButton = findViewById(R.id.exit_button);
		exitButton.setOnClickListener(this);
		exitButton.setTypeface(AppConfig.loadTypeface(this));

		appGrid.setOnItemClickListener(new ExitItemClickListener(this));
	}

    /**
     * Offline fallback that reads the cached exit feed stored under exit_json. When status is
     * true, non-empty ac_link and privacy_link values replace the shared links, and the data array
     * becomes AppConfig.exitAds before it is shown. An empty array is shown as an empty list,
     * which reveals emptyLayout. A false status changes nothing, and a missing key or malformed
     * JSON is caught as JSONException and only logged.
     */
    private void loadCachedExitData() {
	    String cachedExitData = AppConfig.getCachedJson(this, "exit_json");
        if (!TextUtils.isEmpty(cachedExitData)) {
            try {
                JSONObject jsonObject = new JSONObject(cachedExitData);
                if (jsonObject.getBoolean("status")) {
                    // optString returns an empty string for a missing key, so the isEmpty test is
                    // what keeps a stored link from being blanked.
                    if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        AppConfig.acLink = jsonObject.optString("ac_link");
                    }
                    if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        AppConfig.privacyLink = jsonObject.optString("privacy_link");
                    }
                    JSONArray apps = jsonObject.getJSONArray("data");
                    if (apps.length() == 0) {
                        AppConfig.exitAds = new ArrayList<>();
                        showApps(AppConfig.exitAds);
                    } else {
                        AppConfig.exitAds = adRepository.parseAds(apps);
                        showApps(AppConfig.exitAds);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no cached feed at all, the empty-state layout is shown instead of a list.
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_up));
        }
    }

	/**
	 * The grid is made visible and bound even when the list is empty, so the empty layout appears
	 * in addition to an empty grid.
	 */
	private void showApps(ArrayList<AdItem> ads) {
		appGrid.setVisibility(View.VISIBLE);
		if (ads.size() <= 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyLayout.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_up));
		}
		appAdapter = new AppGridAdapter(this, ads, false, true);
		appGrid.setAdapter(appAdapter);
	}

	/**
	 * isExit selects between the exit and splash feeds; it also comes back as
	 * isLoadingExit in onFeedLoaded.
	 */
	private void fetchAds(boolean isExit) {
		if(isExit){
			adRepository.fetchAd(
					this,
                    StringDecoder.decode("A87C6C6444105527694E1C1D65FDF52A0B13F19CEB536BDD392C31EA301BC949"), true);
		} else {
			adRepository.fetchAd(
					this,
                    StringDecoder.decode("A87C6C6444105527694E1C1D65FDF52A3BBF5635FDCBF38D6FE3DEF66A4908164EE9DBA5687A19B1BBD2A5E3F78FEBAD"), false);
		}
	}

	Dialog rateDialog;
	SharedPreferences preferences;

	/**
	 * Shown only while the isRated flag in default shared preferences is false; the dialog uses a
	 * translucent theme and its rate button is handled by ExitRateClickListener.
	 */
	final void showRateDialog() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		if (!preferences.getBoolean("isRated", false)) {
			rateDialog = new Dialog(this, android.R.style.Theme_Translucent);
			rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			rateDialog.setContentView(R.layout.dialog_rate_layout);
			ImageView rateButton = rateDialog.findViewById(R.id.rate_btn);
			rateButton.setOnClickListener(new ExitRateClickListener(this));

			rateDialog.show();
        }
	}

	/**
	 * The 5000 ms task is posted before the interstitial load starts, so it runs on schedule
	 * whether or not the ad ever loads.
	 */
	private void loadInterstitialAd() {
		loadingDialog = new ProgressDialog(this, R.style.DialogProgressTheme);
		loadingDialog.setMessage("Loading Ads..");
		loadingDialog.show();

		new Handler().postDelayed(new ExitDialogDismissTask(this), 5000);

		interstitialAd = new InterstitialAd(this, getString(R.string.fb_exit_unit_id));
		interstitialAd.setAdListener(new ExitAdListener(this));
		interstitialAd.loadAd();
	}

	/**
	 * Only exit-feed results are used here; splash-feed results are ignored. A null list is
	 * replaced by an empty one, so AppConfig.exitAds stays non-null for later size checks such as
	 * the one in onConnectivityChanged.
	 */
	@Override
	public void onFeedLoaded(ArrayList<AdItem> ads, boolean isLoadingExit) {
		if(isLoadingExit) {
		    if(ads == null){
		        AppConfig.exitAds = new ArrayList<>();
		    } else {
		        AppConfig.exitAds = ads;
		    }
			showApps(AppConfig.exitAds);
		}
	}

	Dialog infoDialog;

	/**
	 * Builds the info dialog at full screen size from DisplayMetrics. Back can cancel it but a
	 * touch outside cannot, and the done text and key events go to their own listeners.
	 */
	private void showInfoDialog() {
		infoDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		infoDialog.setCancelable(true);
		infoDialog.setCanceledOnTouchOutside(false);
		// The dialog fills the screen.
		infoDialog.getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
		infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		infoDialog.setContentView(R.layout.dialog_info_layout);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
		String gmText = "Please press done to close.";
		SpannableString str1 = new SpannableString(gmText);
		// The span from 13 to 17 covers characters 13 through 16, which spell done, so that word
		// is colored red.
		str1.setSpan(new ForegroundColorSpan(Color.RED), 13, 17, 0);
		ssb.append(str1);
		TextView doneText = infoDialog.findViewById(R.id.done_text);
		doneText.setTypeface(AppConfig.loadTypeface(this));
		doneText.setOnClickListener(new ExitCloseClickListener(this));
		LinearLayout adsLayout = infoDialog.findViewById(R.id.ad_layout);
		loadNativeAds(adsLayout);

		infoDialog.setOnKeyListener(new ExitBackKeyListener(this));

	}

	/**
	 * Maps a loaded native ad onto its view: video content goes into the media view and hides the
	 * image, and otherwise the image view is used. Each optional asset that is null hides its
	 * view. Price, store, rating and advertiser become INVISIBLE so the layout keeps their space,
	 * but the icon becomes GONE.
	 */
	void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		VideoController vc = nativeAd.getVideoController();

		vc.setVideoLifecycleCallbacks(new ExitAdCallback(this));

		MediaView mediaView = adView.findViewById(R.id.ad_media);
		ImageView mainImageView = adView.findViewById(R.id.ad_image);

		if (vc.hasVideoContent()) {
			adView.setMediaView(mediaView);
			mainImageView.setVisibility(View.GONE);
		} else {
			adView.setImageView(mainImageView);
			mediaView.setVisibility(View.GONE);
			List<NativeAd.Image> images = nativeAd.getImages();
			// Without video the first image is used, if the ad supplies one.
			if (images.size() > 0) {
				mainImageView.setImageDrawable(images.get(0).getDrawable());
			}
		}
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setPriceView(adView.findViewById(R.id.ad_price));
		adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
		adView.setStoreView(adView.findViewById(R.id.ad_store));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
		}

		if (nativeAd.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAd.getStore());
		}

		if (nativeAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating()
					.floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getAdvertiser() == null) {
			adView.getAdvertiserView().setVisibility(View.INVISIBLE);
		} else {
			((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}

		// The ad is registered last, after every asset view has been assigned and filled.
		adView.setNativeAd(nativeAd);
	}

	/**
	 * Opens any link with ACTION_VIEW; when no app can handle it, the ActivityNotFoundException
	 * becomes a toast instead of a crash.
	 */
	public void openPlayStore(String link) {
		Uri uri = Uri.parse(link);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "You don't have Google Play installed",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Back does not close the screen; it only reveals the empty layout if that layout is GONE,
	 * while leaving is done through the exit button's finish call.
	 */
	@Override
	public void onBackPressed() {
		if(emptyLayout.getVisibility() == View.GONE){
			emptyLayout.setVisibility(View.VISIBLE);
			emptyLayout.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_up));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rate_image:
				// Targets the store page for this app's own package name.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(marketIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "Network Not Available", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.info_button:
				infoDialog.show();
				break;
			case R.id.exit_button:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Pairs with the registration in onResume, so the receiver only delivers while the activity is
	 * in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(networkReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new receiver is made on each resume and bound to this activity, so it calls
		// onConnectivityChanged.
		networkReceiver = new NetworkChangeReceiver(this);
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Online, any exit ads already held are shown at once and a fresh exit feed is requested,
	 * whose result replaces them in onFeedLoaded; offline, the cached exit JSON is used.
	 * AppConfig.exitAds must be non-null here.
	 */
	public void onConnectivityChanged() {
		if(AppConfig.isNetworkAvailable(this)){
			if(AppConfig.exitAds.size() > 0) showApps(AppConfig.exitAds);
			fetchAds(true);
		} else {
			loadCachedExitData();
		}
	}
}
