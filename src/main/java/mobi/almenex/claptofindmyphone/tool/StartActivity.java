/*
 * Runs the main screen that turns clap detection on and off and stores its settings. A "running"
 * flag in SharedPreferences drives it: the power button flips the flag, starts or stops
 * DetectingService to match, and updatePowerIcon redraws the button from the same flag. onCreate
 * asks for runtime permissions, opens a device maker's auto-start settings screen once, then
 * restores each control from prefs before attaching the listener that writes it back. Each inner
 * listener class holds the activity and saves one setting with a synchronous commit.
 */
package mobi.almenex.claptofindmyphone.tool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.warkiz.widget.IndicatorSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.almenex.claptofindmyphone.tool.service.TorchService;

/**
 * Main screen: starts and stops clap detection and holds its settings.
 */

public class StartActivity extends AppCompatActivity {
    /**
     * Preference file named after the package. It holds the running flag, the clap count and every
     * setting the listeners write. saveBoolean and loadBoolean use a different file, named by the
     * app_name string.
     */
    SharedPreferences prefs;
    private ImageView powerButton;
    ImageView emptyButton;
    TextView statusText;
    Bundle savedInstanceState;
    private LinearLayout sensitivityLayout;
    private LinearLayout optionsLayout;
    private IndicatorSeekBar clapSeekBar;
    private ImageView toggleImage;
    private CheckBox flashCheckBox;
    private CheckBox detectionCheckBox;
    private CheckBox keepAwakeCheckBox;
    TextView sensitivityText;
    private TextView detectionLabel;
    private TextView sensitivityHintLabel;
    private Spinner ringtoneSpinner;
    private SeekBar volumeSeekBar;
    private ImageView closeButton;

    Context appContext = this;
    private boolean permissionPrompted = false;
    private boolean pendingFlag = false;
    private boolean isLoaded = false;
    /**
     * Both lists are filled together by loadRingtones, so index i in each names the same ringtone.
     * The spinner position stored under ringtoneKey indexes both lists.
     */
    private List<String> ringtoneTitles = new ArrayList<>();
    private List<Uri> ringtoneUris = new ArrayList<>();

    private boolean enabled = true;
    private boolean active = false;
    private boolean torchOn;
    /**
     * Set true only when the device reports a camera flash. toggleTorch posts this value with the
     * torch state.
     */
    private boolean flashAvailable;

    /**
     * Taken once from events.EventBusHolder when the activity is constructed. toggleTorch posts
     * run-state events on it.
     */
    private final bus.EventBus eventBus = events.EventBusHolder.getInstance();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_start);

        // Loaded before any control below is restored, since refreshSettingsVisibility and the
        // checkbox, seek bar and spinner setup all read it.
        prefs = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);

        powerButton = findViewById(R.id.powerButton);

        // Both request methods run here, before the views are set up. Their answers arrive later
        // in onRequestPermissionsResult under codes 123 and 121.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
            requestFlashPermissions();
        }

        // open the vendor's auto-start settings once on devices known to restrict background apps
        if (!loadBoolean(StartActivity.this, "isPermission") && (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")
                || Build.MANUFACTURER.equalsIgnoreCase("Letv")
                || Build.MANUFACTURER.equalsIgnoreCase("oppo")
                || Build.MANUFACTURER.equalsIgnoreCase("vivo")
                || Build.MANUFACTURER.equalsIgnoreCase("huawei")
                || Build.MANUFACTURER.equalsIgnoreCase("Honor"))) {

            // The outer test matches on the manufacturer, while the first three branches test the
            // brand. Whatever happens, the finally block stores isPermission in the app_name file,
            // so later launches skip this block even if no screen opened.
            try {
                if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
                    Intent intent = new Intent();
                    // Targets one settings activity by explicit component. If that activity is
                    // absent, startActivity throws ActivityNotFoundException, which the outer
                    // handlers catch and log.
                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    startActivity(intent);
                } else if (Build.BRAND.equalsIgnoreCase("Letv")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                    startActivity(intent);
                } else if (Build.BRAND.equalsIgnoreCase("Honor")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                    startActivity(intent);
                } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {

                    // Three component names are tried in order, and each failure falls through to
                    // the next. If all three fail, the last exception is swallowed, so the outer
                    // catch never sees it.
                    try {
                        Intent intent = new Intent();
                        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                        startActivity(intent);
                    } catch (Exception e) {

                        try {
                            Intent intent = new Intent();
                            intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                            startActivity(intent);
                        } catch (Exception ex) {

                            try {
                                Intent intent = new Intent();
                                intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                                startActivity(intent);
                            } catch (Exception exx) {

                            }
                        }

                    }
                } else if (Build.MANUFACTURER.contains("vivo")) {
                    // The same fallback pattern runs through three components. After the third
                    // failure, the earlier exception is only printed.
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
                        startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                            startActivity(intent);
                        } catch (Exception ex) {
                            try {
                                Intent intent = new Intent();
                                intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                                startActivity(intent);
                            } catch (Exception exx) {
                                try {
                                    ex.printStackTrace();
                                } catch (ActivityNotFoundException anfe) {
                                    Log.e(" ", "Failed to launch AutoStart Screen ", anfe);
                                } catch (Exception e2) {
                                    Log.e(" ", "Failed to launch AutoStart Screen ", e2);
                                }
                            }

                        }
                    }
                }
            } catch (
                    ActivityNotFoundException anfe) {
                Log.e(" ", "Failed to launch AutoStart Screen ", anfe);
            } catch (
                    Exception e) {
                Log.e(" ", "Failed to launch AutoStart Screen ", e);
            } finally {
                saveBoolean(StartActivity.this, "isPermission", true);
            }
        }

        emptyButton = findViewById(R.id.emptyButton);
        emptyButton.setOnClickListener(new StartButtonListener(this));

        powerButton.setOnClickListener(new RunToggleListener(this));

        closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new FinishClickListener(this));

        detectionLabel = findViewById(R.id.detectionLabel);
        sensitivityHintLabel = findViewById(R.id.sensitivityHintLabel);
        sensitivityText = findViewById(R.id.sensitivityText);

        ringtoneSpinner = findViewById(R.id.ringtoneSpinner);
        clapSeekBar = findViewById(R.id.clapSeekBar);
        volumeSeekBar = findViewById(R.id.volumeSeekBar);

        optionsLayout = findViewById(R.id.layoutOptions);
        sensitivityLayout = findViewById(R.id.layoutSensitivity);
        // Setting any click listener makes the layout clickable, so taps on it are consumed here
        // instead of reaching the views behind it.
        sensitivityLayout.setOnClickListener(new EmptyClickListener(this));

        toggleImage = findViewById(R.id.powerButton);
        statusText = findViewById(R.id.statusText);
        detectionCheckBox = findViewById(R.id.detectionCheckBox);
        keepAwakeCheckBox = findViewById(R.id.keepAwakeCheckBox);
        flashCheckBox = findViewById(R.id.flashCheckBox);

        // toggleImage was found by the same id as powerButton. A view keeps only one click
        // listener, so this replaces the earlier RunToggleListener with a new one.
        toggleImage.setOnClickListener(new RunToggleListener(this));
        // This runs before the listener on the next line is attached, so checking the box here
        // does not write optionsKey back to prefs.
        refreshSettingsVisibility();
        detectionCheckBox.setOnCheckedChangeListener(new ToggleGroupListener(this));

        // The stored value is restored before StoredCheckListener is attached, for the same
        // reason: restoring must not trigger a write.
        if (prefs.getBoolean(PrefKeys.brightnessKey, PrefKeys.brightnessDefault)) {
            keepAwakeCheckBox.setChecked(true);
        } else {
            keepAwakeCheckBox.setChecked(false);
        }
        keepAwakeCheckBox.setOnCheckedChangeListener(new StoredCheckListener(this));

        // The flash box is restored and wired only on devices reporting FEATURE_CAMERA_FLASH.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashAvailable = true;
            if (prefs.getBoolean(PrefKeys.flashKey, PrefKeys.flashDefault)) {
                flashCheckBox.setChecked(true);
            } else {
                flashCheckBox.setChecked(false);
            }
            flashCheckBox.setOnCheckedChangeListener(new FlashCheckListener(this));

        } else {
            // INVISIBLE keeps the box's space in the layout. No listener is attached, and
            // flashAvailable stays false.
            flashCheckBox.setVisibility(View.INVISIBLE);
        }

        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The max must be set before the progress, or the stored value would be clamped to the old
        // range. Example: a music stream max of 15 with nothing stored gives progress 15, full
        // volume.
        volumeSeekBar.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(prefs.getInt(PrefKeys.volumeKey, volumeSeekBar.getMax()));
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

        // Must run before the adapter is built, because the adapter shows ringtoneTitles. The
        // method appends without clearing, so it is called only once.
        loadRingtones();
        ringtoneSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.listview_item_smaller_text, ringtoneTitles));
        // The stored value is a position in ringtoneTitles, and the listener is attached only
        // after the selection is restored.
        ringtoneSpinner.setSelection(prefs.getInt(PrefKeys.ringtoneKey, PrefKeys.ringtoneDefault));
        ringtoneSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

        // Clap count stored under "claps", 1 by default. The seek bar is zero-based, so the count
        // is shifted down by one.
        int saved_claps = prefs.getInt("claps", 1);

        // Example: a stored count of 2 gives progress 1, and the branch below sets "Medium
        // sensitive".
        clapSeekBar.setProgress(saved_claps - 1);

        // Only counts 1 to 3 have a label. Any other stored value leaves the text as the layout
        // set it.
        if (saved_claps == 1) {
            sensitivityText.setText("Very sensitive");
        } else if (saved_claps == 2) {
            sensitivityText.setText("Medium sensitive");
        } else if (saved_claps == 3) {
            sensitivityText.setText("Not sensitive");
        }

        // Attached after the progress is restored, so the restore does not reach the listener.
        clapSeekBar.setOnSeekChangeListener(new ClapSensitivityListener(this));

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

        // Code 123 comes from requestStoragePermissions and 121 from requestFlashPermissions. Any
        // other code goes to the superclass.
        switch (permsRequestCode) {

            case 123: {

                // Pre-filling every entry as granted means a permission missing from this result
                // (one that was already granted and not re-requested) counts as granted. The loop
                // below then overwrites the entries the user actually answered.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initialize the map with the requested permissions
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for all permissions
                if (
                        perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ) {
                    // && binds tighter than ||, so the test reads (all three granted) or (below
                    // M). Either way the method returns here without the toast.
                    return;
                }
            }
            // Reached only when a permission was denied. The break leads to the toast and finish
            // below.
            break;

            case 121: {

                // Only the two storage results decide this case. Other results under this code are
                // put in the map but never tested.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for both permissions
                if (
                        perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ) {
                    return;
                }
            }
            break;
            default:
                // Returns straight away, so unknown codes never reach the toast and finish.
                super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
                return;

        }
        // Shown after any denial in case 123 or 121, and then the activity closes.
        Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\n" +
                "Relaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onResume() {
        try {
            // Redraws the icon from the stored running flag each time the screen returns. Any
            // exception is dropped, so onResume still reaches super.
            updatePowerIcon();
        } catch (Exception e) {
            // failures while updating the icon are ignored
        }
        super.onResume();
    }

    @SuppressLint("WrongConstant")
    private void refreshSettingsVisibility() {
        int visibility;
        // Applies the stored optionsKey to the checkbox and four views. Here GONE removes the
        // views from the layout, while ToggleGroupListener uses INVISIBLE.
        if (prefs.getBoolean(PrefKeys.optionsKey, PrefKeys.optionsDefault)) {
            detectionCheckBox.setChecked(true);
            visibility = View.VISIBLE;
        } else {
            detectionCheckBox.setChecked(false);
            visibility = View.GONE;
        }
        detectionLabel.setVisibility(visibility);
        sensitivityHintLabel.setVisibility(visibility);
        ringtoneSpinner.setVisibility(visibility);
        volumeSeekBar.setVisibility(visibility);
    }

    public static void saveBoolean(Context context, String key, boolean flag) {
        // Writes to the app_name preference file, not to prefs. commit is synchronous, so a
        // loadBoolean call right after sees the value.
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, flag);
        editor.commit();
    }

    public static boolean loadBoolean(Context context, String key) {
        SharedPreferences pref;
        // A null context or a key never stored both give false. That is why the auto-start block
        // runs on a first launch.
        if (context != null) {
            pref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
            return pref.getBoolean(key, false);
        } else {
            return false;
        }
    }

    /**
     * Like the other listeners below, this is an inner class, so it can reach the outer fields
     * directly as well as through activity.
     */
    class FinishClickListener implements View.OnClickListener {
        final StartActivity activity;

        FinishClickListener(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    class RunToggleListener implements View.OnClickListener {
        final StartActivity activity;

        RunToggleListener(StartActivity activity) {
            this.activity = activity;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            // commit is synchronous, so the reads just below already see the flipped value.
            // Example: false or unset becomes true, and the start branch runs.
            prefs.edit().putBoolean("running", !prefs.getBoolean("running", false)).commit();

            Log.v("AAA", "ssA" + prefs.getBoolean("running", false));
            if (prefs.getBoolean("running", false)) {
                startDetectingService();
            } else {
                // The service is sent an intent with action "stop" and then asked to stop.
                Intent startIntent = new Intent(getApplicationContext(), DetectingService.class);
                startIntent.putExtra("action", "stop");
                startService(startIntent);
                stopService(startIntent);

                try {
                    // Removes the service's notification by its id. Any failure is ignored, so the
                    // icon update still runs.
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(DetectingService.NOTIFICATION_ID);
                } catch (Exception e) {


                }
            }

            // Runs on both branches so the button always matches the flag just written.
            updatePowerIcon();
        }
    }

    private void startDetectingService() {
        // The "action" extra tells DetectingService which way to go. "start" is the only value
        // sent from here.
        Intent startIntent = new Intent(getApplicationContext(), DetectingService.class);
        startIntent.putExtra("action", "start");
        startService(startIntent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updatePowerIcon() {
        // Reads the same "running" key that RunToggleListener flips, so the icon follows the last
        // stored state.
        if (prefs.getBoolean("running", false)) {
            powerButton.setImageResource(R.drawable.power_on);
        } else {
            powerButton.setImageResource(R.drawable.power_off);
        }
    }

    /**
     * Takes the torch state from the flash box and posts it together with flash availability
     * on the shared event bus.
     */
    private void toggleTorch() {
        this.torchOn = flashCheckBox.isChecked();
        this.eventBus.post(new events.RunStateEvent(this.torchOn, this.flashAvailable));
    }

    class EmptyClickListener implements View.OnClickListener {
        final StartActivity activity;

        EmptyClickListener(StartActivity activity) {
            this.activity = activity;
        }

        /**
         * Intentionally empty. Its only effect is the one from being attached to a view.
         */
        @Override
        public void onClick(View v) {
        }
    }

    class ToggleGroupListener implements CompoundButton.OnCheckedChangeListener {
        final StartActivity activity;

        ToggleGroupListener(StartActivity activity) {
            this.activity = activity;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The choice is saved before the views change, so refreshSettingsVisibility restores
            // it on the next launch.
            activity.prefs.edit().putBoolean(PrefKeys.optionsKey, isChecked).commit();
            int visibility;
            if (isChecked) {
                visibility = View.VISIBLE;
            } else {
                // INVISIBLE keeps the hidden views' space, whereas refreshSettingsVisibility at
                // startup uses GONE.
                visibility = View.INVISIBLE;
            }
            activity.detectionLabel.setVisibility(visibility);
            activity.sensitivityHintLabel.setVisibility(visibility);
            activity.ringtoneSpinner.setVisibility(visibility);
            activity.volumeSeekBar.setVisibility(visibility);
        }
    }

    class StoredCheckListener implements CompoundButton.OnCheckedChangeListener {
        final StartActivity activity;

        StoredCheckListener(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Saves only the keep-awake choice under brightnessKey.
            activity.prefs.edit().putBoolean(PrefKeys.brightnessKey, isChecked).commit();
        }
    }

    public void requestStoragePermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            List<String> permsStringArray = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            // Each call adds the permission to permsStringArray when it is not granted. The
            // boolean result only decides what goes into missing.
            if (!addMissingPermission(permsStringArray, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                missing.add("Write Storage");
            }
            if (!addMissingPermission(permsStringArray, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                missing.add("Read Storage");
            }
            if (!addMissingPermission(permsStringArray, Manifest.permission.RECORD_AUDIO)) {
                missing.add("Audio");
            }

            // If everything is already granted, no request is made and onRequestPermissionsResult
            // is not called for code 123.
            if (permsStringArray.size() > 0) {
                requestPermissions(permsStringArray.toArray(new String[permsStringArray.size()]), 123);
            }

        }
    }

    public void requestFlashPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            List<String> permsStringArray = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            if (!addMissingPermission(permsStringArray, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                missing.add("Write Storage");
            }
            if (!addMissingPermission(permsStringArray, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                missing.add("Read Storage");
            }
            if (!addMissingPermission(permsStringArray, Manifest.permission.FLASHLIGHT)) {
                missing.add("Read Storage");
            }
            if (!addMissingPermission(permsStringArray, "android.hardware.camera.flash")) {
                missing.add("Read Storage");
            }
            if (permsStringArray.size() > 0) {
                // The request uses code 121, which onRequestPermissionsResult handles by checking
                // the two storage permissions.
                requestPermissions(permsStringArray.toArray(new String[permsStringArray.size()]), 121);
            }

        }
    }

    // adds the permission to the list when not granted; returns false if no rationale should be shown
    public boolean addMissingPermission(List<String> permsStringArray, String perm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both checks exist only from API 23, which is why they sit behind the version test.
            if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                permsStringArray.add(perm);
                if (!shouldShowRequestPermissionRationale(perm)) {
                    return false;
                }
            }
        }
        // Reached below M, when the permission is granted, or when a rationale should be shown.
        return true;
    }

    public void showTranslucentDialog() {

        // this will hold the entire dialog
        Dialog inner = new Dialog(StartActivity.this, android.R.style.Theme_Translucent);

        // The animation style is set on the window attributes before show, so it applies when the
        // dialog opens.
        WindowManager.LayoutParams wlmp = inner.getWindow().getAttributes();
        wlmp.windowAnimations = R.style.DialogAnimation;
        // A window feature must be requested before content is added, so this call has to come
        // before setContentView.
        inner.requestWindowFeature(Window.FEATURE_NO_TITLE);

        inner.setContentView(R.layout.translucent_popup);
        inner.show();
    }

    class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
        final StartActivity activity;

        SpinnerSelectionListener(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            // Stores the position, not the title or URI. It stays valid only while loadRingtones
            // returns the same order.
            activity.prefs.edit().putInt(PrefKeys.ringtoneKey, position).commit();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Falls back to the first ringtone, both on screen and in prefs.
            ringtoneSpinner.setSelection(0);
            prefs.edit().putInt(PrefKeys.ringtoneKey, 0).commit();
        }
    }

    public void loadRingtones() {

        RingtoneManager rm = new RingtoneManager(this);
        rm.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor cursor = rm.getCursor();
        Map<String, String> list = new HashMap<>();
        // Visits each ringtone row once. Titles and URIs are appended in step, so the two lists
        // stay aligned.
        while (cursor.moveToNext()) {
            final String ringtoneTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            final String path = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
            final String id = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            // The ringtone's URI is the row's base URI joined to its id with a slash.
            Uri ringtoneUri = Uri.parse(path + "/" + id);
            ringtoneUris.add(ringtoneUri);
            ringtoneTitles.add(ringtoneTitle);
        }
    }

    class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
        final StartActivity activity;

        VolumeSeekListener(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Commits on every change, including each step while dragging. The stored value runs
            // from 0 to the music stream's max volume set in onCreate.
            activity.prefs.edit().putInt(PrefKeys.volumeKey, progress).commit();
        }

    }

    // start the service to show the torch flash
    public void startTorch() {
        try {
            // toggleTorch runs only if startService did not throw. On failure the error is shown
            // in a toast and the run state is left unchanged.
            startService(new Intent(this, TorchService.class));
            toggleTorch();
        } catch (Exception e) {
            Toast.makeText(this, "error " + e, Toast.LENGTH_SHORT).show();
        }
    }

}
