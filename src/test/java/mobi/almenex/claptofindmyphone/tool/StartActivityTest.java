/*
 * Tests StartActivity: the power button starting and stopping detection, each setting control
 * writing its preference, and stored settings showing when the screen is built again. The test
 * reads the same package-named preferences file the activity writes. The camera flash feature and
 * the ringtone provider are set up before the activity is built, because what the screen shows
 * depends on them. TestHost.torchOn reads the latest run-state event on the shared bus to see
 * whether the torch was asked on.
 */
package mobi.almenex.claptofindmyphone.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import mobi.almenex.claptofindmyphone.tool.service.TorchService;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The file is named after the package and opened in private mode, the file the asserted keys
     * live in.
     */
    private SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    @Test
    public void powerButtonStartsAndStopsDetection() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        ImageView power = activity.findViewById(R.id.powerButton);

        // The first click starts DetectingService with action "start", stores running as true and
        // shows the power_on drawable.
        power.performClick();
        Intent start = host.getNextStartedService();
        assertEquals(DetectingService.class.getName(), start.getComponent().getClassName());
        assertEquals("start", start.getStringExtra("action"));
        assertTrue(prefs().getBoolean("running", false));
        assertEquals(R.drawable.power_on, shadowOf(power.getDrawable()).getCreatedFromResId());

        // The second click sends "stop" through startService and then also stops the service,
        // clearing running and showing power_off.
        power.performClick();
        assertEquals("stop", host.getNextStartedService().getStringExtra("action"));
        assertEquals(DetectingService.class.getName(), host.getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs().getBoolean("running", false));
        assertEquals(R.drawable.power_off, shadowOf(power.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachSettingWritesItsPreference() {
        // Declaring a camera flash before setup puts the flash box on screen;
        // storedSettingsShowOnReopening shows it hidden without one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Registering RingtoneStore under the "media" authority makes the spinner's query return
        // the two internal ringtones, Bell and Chime.
        TestHost.registerRingtones();
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);

        ((IndicatorSeekBar) activity.findViewById(R.id.clapSeekBar)).setProgress(2);
        // The stored clap count is progress plus one, so progress 2 gives 3 claps and the label
        // "Not sensitive", while progress 1 reads "Medium sensitive".
        assertEquals(3, prefs().getInt("claps", 0));
        assertEquals("Not sensitive", ((TextView) activity.findViewById(R.id.sensitivityText)).getText().toString());
        ((IndicatorSeekBar) activity.findViewById(R.id.clapSeekBar)).setProgress(1);
        assertEquals("Medium sensitive", ((TextView) activity.findViewById(R.id.sensitivityText)).getText().toString());

        ((SeekBar) activity.findViewById(R.id.volumeSeekBar)).setProgress(3);
        // Volume is stored as the raw seek bar progress, here 3.
        assertEquals(3, prefs().getInt(PrefKeys.volumeKey, -1));

        Spinner ringtones = activity.findViewById(R.id.ringtoneSpinner);
        assertEquals(2, ringtones.getCount());
        ringtones.setSelection(1);
        // Spinner selection reaches its listener through a posted callback, so the looper must
        // idle before the stored position 1 can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs().getInt(PrefKeys.ringtoneKey, -1));

        // One click on the keep-awake box stores false under brightnessKey.
        activity.findViewById(R.id.keepAwakeCheckBox).performClick();
        assertFalse(prefs().getBoolean(PrefKeys.brightnessKey, true));

        CheckBox flash = activity.findViewById(R.id.flashCheckBox);
        // Unchecking stores false. Checking again stores true and starts TorchService.
        flash.performClick();
        assertFalse(prefs().getBoolean(PrefKeys.flashKey, true));
        flash.performClick();
        assertTrue(prefs().getBoolean(PrefKeys.flashKey, false));
        assertEquals(TorchService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // checked again after unchecking, the torch is asked on, as the box shows
        flash.performClick();
        // After another uncheck and recheck, the latest run-state event on the bus must report
        // running, matching the checked box.
        flash.performClick();
        assertTrue(TestHost.torchOn());

        // Turning detection options off stores false and hides the ringtone spinner and volume bar
        // as INVISIBLE. Turning them on again shows them.
        activity.findViewById(R.id.detectionCheckBox).performClick();
        assertFalse(prefs().getBoolean(PrefKeys.optionsKey, true));
        assertEquals(View.INVISIBLE, ringtones.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.volumeSeekBar).getVisibility());
        activity.findViewById(R.id.detectionCheckBox).performClick();
        assertEquals(View.VISIBLE, ringtones.getVisibility());
    }

    @Test
    public void storedSettingsShowOnReopening() {
        // commit writes the values before the activity reads them: 3 claps and options off.
        prefs().edit().putInt("claps", 3).putBoolean(PrefKeys.optionsKey, false).commit();
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);

        // The inverse of the clap mapping: 3 claps shows as progress 2.
        assertEquals(2, ((IndicatorSeekBar) activity.findViewById(R.id.clapSeekBar)).getProgress());
        assertEquals("Not sensitive", ((TextView) activity.findViewById(R.id.sensitivityText)).getText().toString());
        // Options stored as off at start hide the spinner with GONE, while switching them off live
        // gives INVISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.ringtoneSpinner).getVisibility());
        // without a camera flash the flash box is hidden
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.flashCheckBox).getVisibility());
    }
}
