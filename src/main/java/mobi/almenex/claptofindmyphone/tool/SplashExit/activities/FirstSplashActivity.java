/*
 * Runs the first splash screen: onCreate wires the buttons and grid, runs the one-time StartupTask
 * and, on Android M and later, asks for runtime permissions. A NetworkChangeReceiver registered in
 * onResume and removed in onPause calls onConnectivityChanged. Online, that method fetches the
 * splash feed, and the exit feed when none is held, through AdService; offline, it reads cached
 * splash JSON. Results return through onFeedLoaded: splash ads go into AppConfig.splashAds and
 * onto the grid, while exit ads are only stored in AppConfig.exitAds for the exit screen.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.almenex.claptofindmyphone.tool.R;
import mobi.almenex.claptofindmyphone.tool.SplashExit.Receiver.NetworkChangeReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.AppListAdapter;
import codec.StringDecoder;
import model.AdItem;
import service.AdService;
import service.AdService.FeedListener;
import task.StartupTask;
import utils.AppConfig;

public class FirstSplashActivity extends AppCompatActivity implements FeedListener {

    private RecyclerView appList;
    private ImageView startButton;
    private ImageView privacyButton;
    private ImageView moreButton;
    private TextView titleText;
    private AppListAdapter appAdapter;
    private AdService adRepository;
    private NetworkChangeReceiver networkReceiver;

    /**
     * Holds the stored gm flag: empty before the first run, 0 once seeded, and 1 after StartupTask
     * has been started.
     */
    String gmState;
    private int launchCount;
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;

    /**
     * A RESULT_OK from request 1020 or 1023 closes this screen as well; any other result leaves it
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1020 && resultCode == Activity.RESULT_OK) {
            finish();
        }
        if (requestCode == 1023 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.first_splash_activity_layout);

        adRepository = new AdService();
        
        initViews();
        // Runs before the permission request, so the startup task can start even if permissions
        // are later denied and the activity finishes.
        runStartupTask(getResources().getString(R.string.base_url));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestAppPermissions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Called by NetworkChangeReceiver. Online: refreshes the splash feed, prefetches the exit feed
     * if none is held, and shows cached splash ads. When none are held, loadSplashAds is issued a
     * second time.
     */
    public void onConnectivityChanged() {
        if (AppConfig.isNetworkAvailable(this)) {
            loadSplashAds();
            if(AppConfig.exitAds.size() <= 0) loadExitAds();
            if (AppConfig.splashAds.size() > 0) {
                showApps(AppConfig.splashAds);
            } else {
                loadSplashAds();
            }
        } else {
            loadCachedSplashData();
        }
    }

    /**
     * Starts StartupTask at most once per stored flag. The first run seeds gm with 0, committed
     * synchronously so the re-read sees it. A later online call with gm equal to 0 starts the task
     * and stores 1, after which the task is skipped. Offline, the flag stays 0, so the task is
     * tried again on a later launch.
     */
    private void runStartupTask(String baseUrl) {
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gmState = prefs.getString("gm", "");

        if (launchCount == 0 && gmState.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            gmState = prefs.getString("gm", "");
        }

        if (AppConfig.isNetworkAvailable(this)) {
            try {
                if (gmState.equals("0")) {
                    new StartupTask(getApplicationContext()).execute(baseUrl);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Offline fallback for the splash grid from cached splash_json. With status true, non-empty
     * links replace AppConfig.acLink and AppConfig.privacyLink, and a non-empty data array is
     * parsed and shown. The parsed list is not stored in AppConfig.splashAds. An empty cache, a
     * false status or an empty array leaves the grid as it was.
     */
    private void loadCachedSplashData() {
        String cachedSplashData = AppConfig.getCachedJson(this, "splash_json");
        if (!TextUtils.isEmpty(cachedSplashData)) {
            try {
                JSONObject jsonObject = new JSONObject(cachedSplashData);
                if (jsonObject.getBoolean("status")) {
                    if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        AppConfig.acLink = jsonObject.optString("ac_link");
                    }
                    if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        AppConfig.privacyLink = jsonObject.optString("privacy_link");
                    }
                    JSONArray apps = jsonObject.getJSONArray("data");
                    if (apps.length() != 0) {
                        ArrayList<AdItem> splashAds = adRepository.parseAds(apps);
                        showApps(splashAds);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets up the three buttons with their own listener classes and a vertical three-column grid
     * for the app list.
     */
    private void initViews() {
        titleText = findViewById(R.id.title_text);
        titleText.setTypeface(AppConfig.loadTypeface(this));
        startButton = findViewById(R.id.start_button);
        privacyButton = findViewById(R.id.privacy_policy);
        moreButton = findViewById(R.id.more_button);

        startButton.setOnClickListener(new FirstSplashStartClickListener(this));
        privacyButton.setOnClickListener(new FirstSplashPrivacyClickListener(this));
        moreButton.setOnClickListener(new FirstSplashMarketClickListener(this));

        appList = findViewById(R.id.other_list);
        appList.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        appList.setLayoutManager(gridLayoutManager);
    }

    /**
     * Each call makes a new adapter, replacing whatever list the grid showed.
     */
    private void showApps(ArrayList<AdItem> ads) {
        appList.setVisibility(View.VISIBLE);
        appAdapter = new AppListAdapter(this, ads);
        appList.setAdapter(appAdapter);
    }

    /**
     * Gathers every permission not yet granted into neededPermissions and requests them all at
     * once with code 111, which onRequestPermissionsResult checks; when all are granted, no
     * request is made.
     */
    private void requestAppPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        final List<String> neededPermissions = new ArrayList<>();
        final List<String> deniedPermissionsList = new ArrayList<>();

        if (!checkPermission(neededPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            deniedPermissionsList.add("Read Storage");
        }
        if (!checkPermission(neededPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            deniedPermissionsList.add("Write Storage");
        }
        if (!checkPermission(neededPermissions, Manifest.permission.CAMERA)) {
            deniedPermissionsList.add("c Storage");
        }
        if (!checkPermission(neededPermissions, "android.hardware.camera")) {
            deniedPermissionsList.add("cf Storage");
        }
        if (!checkPermission(neededPermissions, "android.hardware.camera.flash")) {
            deniedPermissionsList.add("cf Storage");
        }
        if (!checkPermission(neededPermissions, Manifest.permission.FLASHLIGHT)) {
            deniedPermissionsList.add("cf Storage");
        }

        if (!neededPermissions.isEmpty()) {
            requestPermissions(neededPermissions.toArray(new String[neededPermissions.size()]), 111);
        }
    }

    /**
     * Adds the permission to the list whenever it is not granted, and returns false only when it
     * is not granted and no rationale should be shown; below Android M it always returns true and
     * adds nothing.
     */
    private boolean checkPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission)) return false;
            }
        }
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode != 111) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Both storage permissions default to granted, so one that was already held and not in
        // this request still passes the check; the request's results then overwrite the defaults.
        // For example, if only CAMERA was requested and denied, storage stays granted and the
        // activity keeps running.
        Map<String, Integer> perms = new HashMap<>();
        perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

        // Fill with results
        for (int i = 0; i < permissions.length; i++) perms.put(permissions[i], grantResults[i]);
        // Denial of either storage permission shows a toast and closes the activity.
        if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Toast.makeText(getApplicationContext(), "My App cannot run without Storage, Contacts, Microphone & Phone Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Back is ignored, so the back key cannot leave this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Requests the splash feed; false marks it so onFeedLoaded treats the result as splash.
     */
    private void loadSplashAds() {
        adRepository.fetchAd(FirstSplashActivity.this,
                StringDecoder.decode("A87C6C6444105527694E1C1D65FDF52A3BBF5635FDCBF38D6FE3DEF66A4908164EE9DBA5687A19B1BBD2A5E3F78FEBAD"), false);
    }

    /**
     * Requests the exit feed; true makes onFeedLoaded store the result in AppConfig.exitAds.
     */
    private void loadExitAds() {
        adRepository.fetchAd(FirstSplashActivity.this,
                StringDecoder.decode("A87C6C6444105527694E1C1D65FDF52A0B13F19CEB536BDD392C31EA301BC949"), true);
    }

    /**
     * A splash result is stored and shown, and a null or empty one becomes a fresh empty list. An
     * exit result is only stored, and a null or empty one also becomes an empty list. Both shared
     * lists therefore stay non-null after any callback.
     */
    @Override
    public void onFeedLoaded(ArrayList<AdItem> ads, boolean isLoadingExit) {
        if (!isLoadingExit) {
            if(ads != null && ads.size() >0){
                AppConfig.splashAds = ads;
            } else {
                AppConfig.splashAds = new ArrayList<>();
                ads = AppConfig.splashAds;
            }
            showApps(ads);
        } else {
            if (ads == null) {
                AppConfig.exitAds = new ArrayList<>();
            } else {
                if (ads.size() > 0) {
                    AppConfig.exitAds = ads;
                } else {
                    AppConfig.exitAds = new ArrayList<>();
                }
            }
        }
    }
}
