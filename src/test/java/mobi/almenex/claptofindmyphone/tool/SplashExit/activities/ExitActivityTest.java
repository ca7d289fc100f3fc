package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import mobi.almenex.claptofindmyphone.tool.R;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Test
    public void rateDialogShowsUntilRated() {
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(exit.rateDialog.isShowing());
        exit.rateDialog.findViewById(R.id.rate_btn).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals("market://details?id=" + exit.getPackageName(), store.getDataString());

        ExitActivity again = Robolectric.setupActivity(ExitActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(again.rateDialog);
    }

    @Test
    public void doneEndsTheExitScreenWithOk() {
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        exit.findViewById(R.id.info_button).performClick();
        assertTrue(exit.infoDialog.isShowing());
        exit.infoDialog.findViewById(R.id.done_text).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
    }
}
