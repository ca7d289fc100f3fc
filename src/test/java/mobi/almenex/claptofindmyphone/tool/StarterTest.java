/*
 * Tests the Starter screen, which drives the same detection service and writes the same preference
 * keys as StartActivity through its own view ids. The first test walks the detect button, both
 * seek bars and two check boxes in order, reading the package-named preferences after each step.
 * The second test declares a camera flash, toggles the torch box four times and checks, through
 * the shared event bus, that the torch was last asked on.
 */
package mobi.almenex.claptofindmyphone.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class StarterTest {

    @Test
    public void detectButtonAndSettingsWork() {
        Starter starter = Robolectric.setupActivity(Starter.class);
        SharedPreferences prefs = starter.getSharedPreferences(starter.getPackageName(), Context.MODE_PRIVATE);
        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());

        // Detect alternates between sending "start" with status "On" and sending "stop" with
        // status "Off".
        starter.findViewById(R.id.detect).performClick();
        assertEquals("start", host.getNextStartedService().getStringExtra("action"));
        assertEquals("On", ((TextView) starter.findViewById(R.id.status)).getText().toString());
        starter.findViewById(R.id.detect).performClick();
        assertEquals("stop", host.getNextStartedService().getStringExtra("action"));
        assertEquals("Off", ((TextView) starter.findViewById(R.id.status)).getText().toString());

        ((IndicatorSeekBar) starter.findViewById(R.id.seekbar)).setProgress(1);
        // Progress 1 gives 1 + 1 = 2 claps, with the label "Medium sensitive".
        assertEquals(2, prefs.getInt("claps", 0));
        assertEquals("Medium sensitive", ((TextView) starter.findViewById(R.id.txt_run_sensitivity_hint)).getText().toString());
        ((SeekBar) starter.findViewById(R.id.seekBar)).setProgress(2);
        // The volume bar's progress of 2 is stored as is.
        assertEquals(2, prefs.getInt(PrefKeys.volumeKey, -1));
        // The box with id chk_flash_option writes brightnessKey, whatever its id suggests.
        starter.findViewById(R.id.chk_flash_option).performClick();
        assertFalse(prefs.getBoolean(PrefKeys.brightnessKey, true));
        // The box with id chk_use_flash writes optionsKey. Off hides the ringtone view, and on
        // again shows the volume bar.
        starter.findViewById(R.id.chk_use_flash).performClick();
        assertFalse(prefs.getBoolean(PrefKeys.optionsKey, true));
        assertEquals(View.INVISIBLE, starter.findViewById(R.id.ringtone).getVisibility());
        starter.findViewById(R.id.chk_use_flash).performClick();
        assertTrue(prefs.getBoolean(PrefKeys.optionsKey, false));
        assertEquals(View.VISIBLE, starter.findViewById(R.id.seekBar).getVisibility());
    }

    @Test
    public void torchBoxCheckedAgainTurnsTheTorchOn() {
        // The flash feature is declared before setup, so the screen is built as on a device with a
        // torch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Starter starter = Robolectric.setupActivity(Starter.class);
        CheckBox torch = starter.findViewById(R.id.chk_flash_flash);

        // Four clicks bring the box back to its starting state, which the assertion below shows is
        // checked. After the last uncheck and recheck, the torch must be asked on.
        for (int click = 0; click < 4; click++) {
            torch.performClick();
        }
        assertTrue(torch.isChecked());
        assertTrue(TestHost.torchOn());
    }
}
