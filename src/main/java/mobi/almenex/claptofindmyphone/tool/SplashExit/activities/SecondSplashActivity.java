/*
 * Runs the second splash screen. On create it shows a loading dialog while a Facebook interstitial
 * loads, starts an AdMob interstitial request, and routes six buttons to one onClick switch. Ad
 * cards come from AdService through onFeedLoaded, which stores the splash and exit lists in
 * AppConfig; when offline they come from cached splash JSON in loadSplashJson. setupAdapter
 * shuffles whichever list arrives and shows it in a one-row horizontal grid. Back opens
 * ExitActivity with request code 3, and a RESULT_OK from it finishes this screen with RESULT_OK
 * too.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import adapter.AppListAdapter;
import codec.StringDecoder;
import mobi.almenex.claptofindmyphone.tool.R;
import mobi.almenex.claptofindmyphone.tool.SplashExit.Receiver.NetworkChangeReceiver;
import mobi.almenex.claptofindmyphone.tool.StartActivity;
import model.AdItem;
import service.AdService;
import utils.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen with start, rate, link, market, privacy and share buttons, a shuffled horizontal
 * list of ad cards, and Facebook and AdMob interstitials. It also receives ad feed results from
 * AdService.
 */
public class SecondSplashActivity extends AppCompatActivity implements
        AdService.FeedListener, View.OnClickListener {

    private LinearLayout startLayout;
    private LinearLayout rateLayout;
    private LinearLayout linkLayout;
    private LinearLayout marketLayout;
    private LinearLayout privacyLayout;
    private LinearLayout shareLayout;

    /**
     * Created in onCreate; fetchSplashAds, fetchExitAds and loadSplashJson all go through it.
     */
    private AdService adRepository;
    private AppConfig appConfig;

    /**
     * Set in setupRecyclerView at the end of onCreate; setupAdapter needs it to be non-null.
     */
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    private AppListAdapter adapter;

    private ImageView adImage;

    /**
     * Created and shown by loadInterstitialAd. Whichever comes first closes it: the interstitial
     * loading, the error task 2000 ms after a failure, or SecondSplashDismissTask after 5000 ms.
     */
    ProgressDialog loadingDialog;
    /**
     * Facebook interstitial; package-visible so SecondSplashInterstitialListener can check and
     * show it.
     */
    InterstitialAd interstitialAd;
    /**
     * AdMob interstitial, built in initAdMob and shown only from the start button.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Holds the URI of the icon file from the most recent share.
     */
    private Uri shareUri;

    /**
     * onResume replaces it with a new receiver each time, and onPause unregisters the current one,
     * so each registration is matched by one unregister.
     */
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or it throws; together with the
        // fullscreen flag it hides both the title bar and the status bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.second_splash_layout);

        //Facebook Interstitial
        loadInterstitialAd();

        //Admob Interstitial
        initAdMob(this);
        // The AdMob ad starts loading here, but it is only shown when the start button is tapped
        // after the load has finished.
        requestAdMobAd();

        adRepository = new AdService();

        appConfig = AppConfig.getInstance(this);

        // Every button sends its clicks to onClick, which branches on the view id.
        startLayout = findViewById(R.id.startLayout);
        startLayout.setOnClickListener(this);

        rateLayout = findViewById(R.id.rateLayout);
        rateLayout.setOnClickListener(this);

        linkLayout = findViewById(R.id.linkLayout);
        linkLayout.setOnClickListener(this);

        marketLayout = findViewById(R.id.marketLayout);
        marketLayout.setOnClickListener(this);

        privacyLayout = findViewById(R.id.privacyLayout);
        privacyLayout.setOnClickListener(this);

        shareLayout = findViewById(R.id.btn_share);
        shareLayout.setOnClickListener(this);
        // Runs last in onCreate so that recyclerView and its layout manager are set before
        // setupAdapter uses them.
        setupRecyclerView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on the registration that onResume always makes first.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver, given this activity, is created on each resume.
        networkReceiver=new NetworkChangeReceiver(SecondSplashActivity.this);
        registerReceiver(networkReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }



    /**
     * Shows the loading dialog, schedules a forced dismissal after 5000 ms, then creates and loads
     * the Facebook interstitial; its listener shows the ad once it loads.
     */
    private void loadInterstitialAd() {
        loadingDialog = new ProgressDialog(this,
                R.style.DialogProgressTheme);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();
        // The 5000 ms fallback closes the dialog even if the ad neither loads nor reports an
        // error.
        new Handler().postDelayed(
                new SecondSplashDismissTask(this),
                5000);
        interstitialAd = new InterstitialAd(SecondSplashActivity.this,
                getString(R.string.Interstitial_id));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new SecondSplashInterstitialListener(this));
        // Load ads into Interstitial Ads
        interstitialAd.loadAd();
    }

    /**
     * Offline path: reads the cached splash_json string, copies ac_link and privacy_link into
     * AppConfig when they are non-empty, and shows the ads parsed from its data array.
     */
    private void loadSplashJson() {
        String FeedData = AppConfig.getCachedJson(this, "splash_json");
        // TextUtils.isEmpty also covers null, so a missing cache entry skips everything below.
        if (!TextUtils.isEmpty(FeedData)) {
            try {
                JSONObject jObjectFeed = new JSONObject(FeedData);
                // optString does not return null for a missing key, so the isEmpty test decides;
                // an absent or blank link leaves the current AppConfig value in place.
                if (jObjectFeed.optString("ac_link") != null && !TextUtils.isEmpty(jObjectFeed.optString("ac_link"))) {
                    AppConfig.acLink = jObjectFeed.optString("ac_link");
                }
                if (jObjectFeed.optString("privacy_link") != null && !TextUtils.isEmpty(jObjectFeed.optString("privacy_link"))) {
                    AppConfig.privacyLink = jObjectFeed.optString("privacy_link");
                }
                // getJSONArray throws JSONException when data is missing or is not an array; the
                // catch below logs it, and any links stored above are kept.
                JSONArray tags = jObjectFeed.getJSONArray("data");
                // An empty array leaves the current adapter and list unchanged.
                if (tags.length() == 0)
                    return;
                ArrayList<AdItem> ads = adRepository.parseAds(tags);
                setupAdapter(ads);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the AdMob interstitial with the unit id from resources and a SecondSplashAdListener;
     * requestAdMobAd does nothing until this has run.
     */
    private void initAdMob(Context mContext) {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(mContext);
        adMobInterstitial.setAdUnitId(mContext.getResources().getString(R.string.Interstitial_id_ad));
        adMobInterstitial.setAdListener(new SecondSplashAdListener(this));
    }

    private void setupAdapter(ArrayList<AdItem> ads) {
        // Collections.shuffle reorders the given list in place, so when AppConfig.splashAds is
        // passed in, the stored list is reordered too.
        Collections.shuffle(ads);
        // The list is made visible even when it is empty, as happens when onFeedLoaded receives
        // null.
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new AppListAdapter(SecondSplashActivity.this, ads);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Callback for a successfull/failed fetch
     */
    @Override
    public void onFeedLoaded(ArrayList<AdItem> ads, boolean isLoadingExit) {
        // isLoadingExit is the flag passed to fetchAd: true from fetchExitAds and false from
        // fetchSplashAds.
        if (isLoadingExit) {
            // A null result becomes an empty list, so the size() checks in loadAds never meet
            // null.
            if (ads == null) {
                ads = new ArrayList<>();
            }
            // Exit ads are only stored here and not shown on this screen.
            AppConfig.exitAds = ads;
        } else {
            if (ads == null) {
                ads = new ArrayList<>();
            }
            AppConfig.splashAds = ads;
            setupAdapter(AppConfig.splashAds);
        }
    }

    /**
     * Requests a new Ad from AdMob
     */
    final void requestAdMobAd() {
        // This is null only if initAdMob has not run; onCreate calls initAdMob just before this.
        if (adMobInterstitial != null) {
            com.google.android.gms.ads.AdRequest adRequest =
                    new com.google.android.gms.ads.AdRequest.Builder()
                            .build();
            adMobInterstitial.loadAd(adRequest);
        }
    }

    /**
     * Shows the AdMob Interstitial if it has loaded
     */
    private void showAdMobInterstitial() {
        // If the ad has not finished loading, the tap shows nothing and no new request is made
        // here.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * Opens AppConfig.acLink in a viewer app; a null or empty link, or any exception while
     * starting the activity, ends in the same toast.
     */
    private void openAcLink() {
        try {
            if (AppConfig.acLink != null && !AppConfig.acLink.equals("")) {
                Uri uri = Uri.parse(AppConfig.acLink);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                Toast.makeText(this, "Please Check Internet Connenction",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Please Check Internet Connenction",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3, the ExitActivity started from onBackPressed, is handled. Its
        // RESULT_OK, set by its close button, closes this screen and passes RESULT_OK to this
        // screen's caller.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startLayout:
                // StartActivity is launched whether or not the interstitial is ready, so the tap
                // always moves on.
                startActivity(new Intent(this, StartActivity.class));
                showAdMobInterstitial();
                break;
            case R.id.marketLayout:
                openMarket();
                break;
            case R.id.linkLayout:
                // The network is checked here, and openAcLink separately handles a missing link.
                if (!AppConfig.isNetworkAvailable(this)) {
                    Toast.makeText(this, "Please Check Internet Connenction",
                            Toast.LENGTH_SHORT).show();
                } else {
                    openAcLink();
                }
                break;
            case R.id.privacyLayout:
                // WebActivity opens only when the device is online and privacyLink is non-null;
                // loadSplashJson is one place that sets privacyLink.
                if (!AppConfig.isNetworkAvailable(this) || (AppConfig.privacyLink == null)) {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, WebActivity.class));
                }
                break;
            case R.id.btn_share:
                shareImage();
                break;
        }
    }

    /**
     * Requests the splash feed; the false flag sends the result to the splash branch of
     * onFeedLoaded, which shows it.
     */
    private void fetchSplashAds() {
        // The feed URL is stored encoded and decoded each time this is called.
        String url = StringDecoder.decode("A87C6C6444105527694E1C1D65FDF52A3BBF5635FDCBF38D6FE3DEF66A4908164EE9DBA5687A19B1BBD2A5E3F78FEBAD");
        adRepository.fetchAd(this, url, false);
    }

    /**
     * The true flag sends the result to AppConfig.exitAds without changing the visible list.
     */
    private void fetchExitAds() {
        String url = StringDecoder.decode("A87C6C6444105527694E1C1D65FDF52A0B13F19CEB536BDD392C31EA301BC949");
        adRepository.fetchAd(this, url, true);
    }


    /**
     * A GridLayoutManager with span count 1 and HORIZONTAL orientation lays the cards out as a
     * single row that scrolls sideways.
     */
    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size, so
        // it can skip some layout passes.
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }


    public void openMarket() {
        Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please Check Internet Connenction",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the launcher icon as image.png into the external cache directory, then offers it with
     * a store link through a chooser.
     */
    private void shareImage() {

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        File publicDirectory = getExternalCacheDir();
        File file = new File(publicDirectory + "/" + "image.png");
        try {
            // PNG is lossless, so the quality value 100 has no effect; any failure while writing
            // is rethrown as a RuntimeException, and no share intent is sent.
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        // From API 23 (M) on, the file is shared as a content URI from the FileProvider authority
        // <package>.provider; older releases get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shareUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } else {
            shareUri = Uri.fromFile(file);
        }
        share.putExtra(Intent.EXTRA_STREAM, shareUri);
        startActivity(Intent.createChooser(share, "Share Image using"));


    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it never finishes this screen directly; it always opens
        // ExitActivity, and only that screen's RESULT_OK closes this one through onActivityResult.
        Intent intent = new Intent(SecondSplashActivity.this, ExitActivity.class);
        startActivityForResult(intent, 3);
    }

    /**
     * Online: requests the splash feed, loads a native ad, fetches the exit feed if that list is
     * empty, and either shows the splash ads already held or fetches again. Offline: uses the
     * stored JSON only.
     */
    public void loadAds() {
        adImage = findViewById(R.id.image);
        // Online and offline take separate paths; only the online path requests the native ad and
        // new feeds.
        if (AppConfig.isNetworkAvailable(this)) {
            fetchSplashAds();

            //Facebook ads
            loadNativeAd(this, findViewById(R.id.native_ad_container));

            // Expects AppConfig.exitAds and splashAds to be non-null at this point: AppConfig starts
            // them empty and onFeedLoaded never stores null.
            if (AppConfig.exitAds.size() <= 0) {
                fetchExitAds();
            }
            if (AppConfig.splashAds.size() > 0) {
                setupAdapter(AppConfig.splashAds);
            } else {
                // When splashAds is empty, the splash feed has already been requested above, so
                // this issues a second request.
                fetchSplashAds();
            }
        } else {
            // Offline, it falls back to the cached JSON, which can also refresh acLink and
            // privacyLink.
            loadSplashJson();
        }
    }

    /**
     * Creates a Facebook native ad and gives it, the container and the context to
     * SecondSplashNativeAdListener, which builds the ad view once the ad loads.
     */
    public void loadNativeAd(final Context context, final NativeAdLayout adLayout) {
        // The ad is built with this activity, and the context argument is used only later for the
        // AdOptionsView.
        final NativeAd nativeAd = new NativeAd(this, getString(R.string.native_add_id));
        nativeAd.setAdListener(new SecondSplashNativeAdListener(this, nativeAd, adLayout, context));
        nativeAd.loadAd();
    }
}
