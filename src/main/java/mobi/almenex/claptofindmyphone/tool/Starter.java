/*
 * Activity screen that sets up clap detection. onCreate loads one private preferences file named
 * after the package, binds the views, and seeds each check box, bar and spinner from its saved
 * value before attaching its listener, so the initial setting writes nothing back. The settings
 * listeners commit their control's value under a PrefKeys key or the literal "claps" key. The
 * detect button flips the "running" flag and starts or stops DetectingService with an "action"
 * extra. updateStatus redraws the On/Off state from that same flag on resume and after each
 * toggle.
 */
package mobi.almenex.claptofindmyphone.tool;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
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
import bus.EventBus;
import events.EventBusHolder;
import events.RunStateEvent;

public class Starter extends AppCompatActivity {
    private Context context = this;
    TextView statusText;
    /**
     * Package-private, like statusText and sensitivityText, so listener classes elsewhere in this
     * package can reach it directly.
     */
    SharedPreferences prefs;
    Bundle savedState;
    private boolean pendingDetect = false;
    private boolean pendingTorch = false;
    private boolean pendingRefresh = false;

    private ImageView detectButton;
    private CheckBox flashCheck;
    private CheckBox optionCheck;
    private CheckBox torchCheck;
    private Spinner ringtoneSpinner;
    private TextView optionsTitle;
    private TextView optionsHint;
    private SeekBar volumeSeekBar;
    private IndicatorSeekBar sensitivitySeekBar;
    private LinearLayout detailLayout;
    private LinearLayout infoLayout;
    private ImageView closeButton;
    /**
     * Hint under the sensitivity bar; it is written here at startup and by
     * StarterSensitivityListener on each change.
     */
    TextView sensitivityText;
    /**
     * True when the device reports a camera flash. It decides whether the torch box is shown and
     * is posted with every torch event.
     */
    private boolean flashAvailable;
    private boolean torchOn;


    /**
     * Filled in step with ringtoneUris, so a spinner position saved under ringtoneKey indexes both
     * lists.
     */
    private List<String> ringtoneTitles = new ArrayList<String>();
    private List<Uri> ringtoneUris = new ArrayList<Uri>();
    private boolean defaultSound = true;
    private boolean vibrateOnClap = false;

    /**
     * Shared bus from EventBusHolder; toggleTorch posts RunStateEvent on it.
     */
    private final EventBus bus = EventBusHolder.getInstance();

    /**
     * Asks DetectingService to start by sending an "action" extra of "start"; the stop path sends
     * "stop" the same way.
     */
    private void startDetectionService() {
        Intent intent = new Intent(getApplicationContext(), DetectingService.class);
        intent.putExtra("action", "start");
        startService(intent);
    }


    /**
     * Reads "running" with a default of false, so a fresh install shows Off. TargetApi covers
     * setBackground, which needs API level 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateStatus() {
        if (prefs.getBoolean("running", false)) {
            detectButton.setBackground(this.getResources().getDrawable(R.drawable.detect_on));
            statusText.setText("On");
        } else {
            detectButton.setBackground(this.getResources().getDrawable(R.drawable.detect_off));
            statusText.setText("Off");
        }
    }

    /**
     * Takes the torch state from the torch box and posts it with flash availability on the shared
     * bus, so each check of the box posts true.
     */
    private void toggleTorch() {
        torchOn = torchCheck.isChecked();
        bus.post(new RunStateEvent(torchOn, flashAvailable));
    }

    /**
     * Drives the flash box and the four option views from optionsKey, which defaults to true:
     * either checked and VISIBLE, or unchecked and GONE. It runs before the box gets its listener,
     * so this setChecked does not write the preference back. VisibilityToggleListener hides with
     * INVISIBLE instead, so hidden views keep their space after a toggle but not at startup.
     */
    @SuppressLint("WrongConstant")
    private void syncFlashOptions() {
        int visibility = prefs.getBoolean(PrefKeys.optionsKey, PrefKeys.optionsDefault) ? View.VISIBLE : View.GONE;
        if (visibility == View.VISIBLE) {
            flashCheck.setChecked(true);
        } else {
            flashCheck.setChecked(false);
        }
        optionsTitle.setVisibility(visibility);
        optionsHint.setVisibility(visibility);
        ringtoneSpinner.setVisibility(visibility);
        volumeSeekBar.setVisibility(visibility);
    }

    /**
     * Back simply finishes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        savedState = savedInstanceState;
        // The single preferences instance that every listener below reads and writes.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Setting the fullscreen flag with the same mask hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.layout_start_modal);
        closeButton = findViewById(R.id.layout_store_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
        optionsTitle = findViewById(R.id.txt_flash_options);
        optionsHint = findViewById(R.id.txt_run_options_hint);
        sensitivityText = findViewById(R.id.txt_run_sensitivity_hint);
        ringtoneSpinner = findViewById(R.id.ringtone);
        sensitivitySeekBar = findViewById(R.id.seekbar);
        volumeSeekBar = findViewById(R.id.seekBar);
        detailLayout = findViewById(R.id.layout_detail);
        infoLayout = findViewById(R.id.layout_info);
        // Registering even an empty click listener makes the info area clickable, so taps on it
        // are consumed there.
        infoLayout.setOnClickListener(new EmptyClickListener(this));
        detectButton = findViewById(R.id.detect);
        statusText = findViewById(R.id.status);
        flashCheck = findViewById(R.id.chk_use_flash);
        optionCheck = findViewById(R.id.chk_flash_option);
        torchCheck = findViewById(R.id.chk_flash_flash);

        // The saved options state is applied before its listener is attached; the same order holds
        // for every settings control below.
        detectButton.setOnClickListener(new DetectionToggleListener(this));
        syncFlashOptions();
        flashCheck.setOnCheckedChangeListener(new VisibilityToggleListener(this));

        // The brightness option defaults to true when nothing is saved.
        if (prefs.getBoolean(PrefKeys.brightnessKey, PrefKeys.brightnessDefault)) {
            optionCheck.setChecked(true);
        } else {
            optionCheck.setChecked(false);
        }

        optionCheck.setOnCheckedChangeListener(new PreferenceCheckListener(this));
        // Without a flash, the torch box is hidden and gets no listener, so TorchCheckListener
        // never runs on such devices.
        flashAvailable = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (flashAvailable) {
            if (prefs.getBoolean(PrefKeys.flashKey, PrefKeys.flashDefault)) {
                torchCheck.setChecked(true);
            } else {
                torchCheck.setChecked(false);
            }
            torchCheck.setOnCheckedChangeListener(new TorchCheckListener(this));
        } else {
            torchCheck.setVisibility(View.INVISIBLE);
        }

        AudioManager audio_service = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The bar's range is 0 to the music stream maximum. With nothing saved it starts full, for
        // example at 15 when that maximum is 15.
        volumeSeekBar.setMax(audio_service.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(prefs.getInt(PrefKeys.volumeKey, volumeSeekBar.getMax()));
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        // Must run before the adapter is built, because the adapter shows ringtoneTitles. The
        // saved position defaults to the first ringtone.
        loadRingtones();
        ringtoneSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.ringtone, ringtoneTitles));
        ringtoneSpinner.setSelection(prefs.getInt(PrefKeys.ringtoneKey, PrefKeys.ringtoneDefault));
        ringtoneSpinner.setOnItemSelectedListener(new RingtoneSelectListener(this));
        // Claps default to 1, and the bar position is claps minus one. So 1 shows "Very sensitive"
        // at position 0, 3 shows "Not sensitive" at position 2, and any other value leaves the
        // layout's text.
        int sense = prefs.getInt("claps", 1);
        sensitivitySeekBar.setProgress(sense - 1);
        if (sense == 1) {
            sensitivityText.setText("Very sensitive");
        } else if (sense == 2) {
            sensitivityText.setText("Medium sensitive");
        } else if (sense == 3) {
            sensitivityText.setText("Not sensitive");
        }

        sensitivitySeekBar.setOnSeekChangeListener(new StarterSensitivityListener(this));
    }

    /**
     * Refreshes the On/Off state each time the screen returns. Any exception from updateStatus is
     * swallowed so resume continues.
     */
    @Override
    protected void onResume() {
        try {
            updateStatus();
        } catch (Exception ignored) {

        }
        super.onResume();

    }

    /**
     * The ringtone URI is the base URI column plus "/" plus the id.
     * Titles and URIs are appended together, so one index matches in both lists. Calling this
     * twice adds duplicate entries.
     */
    public void loadRingtones() {
        RingtoneManager manager = new RingtoneManager(this);
        // Limits the cursor to ringtone sounds, leaving out notification and alarm types.
        manager.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor ringtoneCursor = manager.getCursor();
        Map<String, String> ringtoneMap = new HashMap<>();
        while (ringtoneCursor.moveToNext()) {
            String ringtoneTitle = ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            Uri ringtoneUri = Uri.parse(ringtoneCursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + ringtoneCursor.getString(RingtoneManager.ID_COLUMN_INDEX));
            ringtoneUris.add(ringtoneUri);
            ringtoneTitles.add(ringtoneTitle);
        }
    }

    /**
     * Starts TorchService and then posts the torch state. Any exception is shown as a short toast
     * with its text rather than thrown.
     */
    public void startTorch() {
        try {
            Intent flashIntent = new Intent(this, TorchService.class);
            startService(flashIntent);
            toggleTorch();
        } catch (Exception e) {
            Toast.makeText(this, "error " + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Close button: finishes the activity, as back does.
     */
    class CloseClickListener
            implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            starter.finish();

        }

        final Starter starter;

        CloseClickListener(Starter starter) {
            this.starter = starter;
        }
    }

    /**
     * Does nothing on click; it exists only so the info area becomes clickable.
     */
    class EmptyClickListener
            implements View.OnClickListener {

        @Override
        public void onClick(View view) {

        }

        final Starter starter;

        EmptyClickListener(Starter starter) {
            this.starter = starter;
        }
    }

    class DetectionToggleListener
            implements View.OnClickListener {

        @Override
        @SuppressLint("WrongConstant")
        public void onClick(View view) {
            // commit() writes synchronously, so the reads just after already see the flipped
            // value. For example, false becomes true and the service is started.
            starter.prefs.edit().putBoolean("running", !starter.prefs.getBoolean("running", false)).commit();
            Log.v("AAA", "ssA" + starter.prefs.getBoolean("running", false));
            if (starter.prefs.getBoolean("running", false)) {
                starter.startDetectionService();
            } else {
                Intent intent = new Intent(starter.getApplicationContext(), DetectingService.class);
                intent.putExtra("action", "stop");
                // Sends "stop" so the service can handle it, then stops the service; its
                // notification is cancelled and any error from that is ignored.
                starter.startService(intent);
                starter.stopService(intent);
                try {
                    ((NotificationManager) starter.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(DetectingService.NOTIFICATION_ID);
                } catch (Exception ignored) {

                }
            }
            // Runs on both paths so the button and label match the new flag.
            starter.updateStatus();
        }

        final Starter starter;

        DetectionToggleListener(Starter starter) {
            this.starter = starter;
        }
    }

    /**
     * Persists the options flag, then shows the four option views when checked or makes them
     * INVISIBLE when unchecked.
     */
    class VisibilityToggleListener
            implements CompoundButton.OnCheckedChangeListener {

        @Override
        @SuppressLint("WrongConstant")
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            starter.prefs.edit().putBoolean(PrefKeys.optionsKey, isChecked).commit();
            int visibility;
            if (isChecked) {
                visibility = View.VISIBLE;
                starter.optionsTitle.setVisibility(visibility);
            } else {
                visibility = View.INVISIBLE;
                starter.optionsTitle.setVisibility(visibility);
            }
            starter.optionsHint.setVisibility(visibility);
            starter.ringtoneSpinner.setVisibility(visibility);
            starter.volumeSeekBar.setVisibility(visibility);
        }

        final Starter starter;

        VisibilityToggleListener(Starter starter) {
            this.starter = starter;
        }
    }

    /**
     * Only stores the brightness option under brightnessKey.
     */
    class PreferenceCheckListener
            implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            starter.prefs.edit().putBoolean(PrefKeys.brightnessKey, isChecked).commit();
        }

        final Starter starter;

        PreferenceCheckListener(Starter starter) {
            this.starter = starter;
        }
    }

    /**
     * Stores the flash flag. Checking also calls startTorch on the enclosing activity, while
     * unchecking only saves false and posts no event.
     */
    class TorchCheckListener
            implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            starter.prefs.edit().putBoolean(PrefKeys.flashKey, isChecked).commit();
            if (isChecked) {
                startTorch();
            }
        }

        final Starter starter;

        TorchCheckListener(Starter starter) {
            this.starter = starter;
        }
    }

    /**
     * Saves every progress change, in the range 0 to the music stream maximum. The progress seeded
     * in onCreate is not saved because this listener is attached afterwards.
     */
    class VolumeSeekListener
            implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            starter.prefs.edit().putInt(PrefKeys.volumeKey, progress).commit();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        final Starter starter;

        VolumeSeekListener(Starter starter) {
            this.starter = starter;
        }
    }

    /**
     * Saves the chosen position, which indexes both ringtoneTitles and ringtoneUris. When nothing
     * is selected it falls back to position 0 and saves that.
     */
    class RingtoneSelectListener
            implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            starter.prefs.edit().putInt(PrefKeys.ringtoneKey, position).commit();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterview) {
            starter.ringtoneSpinner.setSelection(0);
            starter.prefs.edit().putInt(PrefKeys.ringtoneKey, 0).commit();
        }

        final Starter starter;

        RingtoneSelectListener(Starter starter) {
            this.starter = starter;
        }
    }
}
