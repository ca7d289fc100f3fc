/*
 * Tests the splash chain and the buttons of the second splash screen. SplashScreen moves on to
 * FirstSplashActivity, which opens SecondSplashActivity for a result. That one opens ExitActivity
 * for a result, and each finishes when its child returns RESULT_OK. Another test counts requests
 * on a local server listening on base_url's port, to show only the first launch fetches. setUp
 * clears AppConfig's static state before each test.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.almenex.claptofindmyphone.tool.R;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        FeedHost.reset();
    }

    @Test
    public void splashMovesOnWhenItsAdFails() {
        // In the test environment the splash ad fails. Idling runs that failure callback, which
        // must start FirstSplashActivity and finish the splash.
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FirstSplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startOpensTheSecondSplashWhoseOkClosesTheFirst() {
        FirstSplashActivity first = Robolectric.setupActivity(FirstSplashActivity.class);
        first.findViewById(R.id.start_button).performClick();
        // The second splash is started for a result. Handing back RESULT_OK through the shadow is
        // what makes the first one finish.
        ShadowActivity.IntentForResult second = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(SecondSplashActivity.class.getName(), second.intent.getComponent().getClassName());
        shadowOf(first).receiveResult(second.intent, Activity.RESULT_OK, null);
        assertTrue(first.isFinishing());
    }

    @Test
    public void onlyTheFirstLaunchRequestsTheBaseUrl() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        // The server listens on the port taken from the base_url resource, so the app's own
        // request reaches it. An empty body is enough for counting.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
        HttpServer server = FeedHost.serve(port, 200, "", requests);
        try {
            Robolectric.setupActivity(FirstSplashActivity.class);
            FeedHost.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return requests.get() > 0;
                }
            });
            // A second launch follows the first request. The sleep gives any background request
            // time to arrive before the count is checked, and it must still be 1.
            Robolectric.setupActivity(FirstSplashActivity.class);
            Thread.sleep(300);
            assertEquals(1, requests.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void secondSplashButtons() {
        SecondSplashActivity second = Robolectric.setupActivity(SecondSplashActivity.class);
        ShadowActivity screen = shadowOf(second);

        // The start row opens StartActivity.
        second.findViewById(R.id.startLayout).performClick();
        assertEquals("mobi.almenex.claptofindmyphone.tool.StartActivity", screen.getNextStartedActivity().getComponent().getClassName());

        // The privacy row does nothing without a link, opens WebActivity once a link is set, and
        // does nothing again once offline. These steps depend on running in this order.
        second.findViewById(R.id.privacyLayout).performClick();
        assertNull("no privacy link yet", screen.getNextStartedActivity());
        utils.AppConfig.privacyLink = "http://127.0.0.1/privacy";
        second.findViewById(R.id.privacyLayout).performClick();
        assertEquals(WebActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        FeedHost.goOffline();
        second.findViewById(R.id.privacyLayout).performClick();
        assertNull("offline", screen.getNextStartedActivity());

        // Sharing starts a chooser wrapping the share intent. Its stream URI comes from the app's
        // provider authority, and image.png must already be written, non-empty, in the external
        // cache dir.
        second.findViewById(R.id.btn_share).performClick();
        Intent chooser = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("mobi.almenex.claptofindmyphone.tool.provider", picture.getAuthority());
        assertTrue(new java.io.File(second.getExternalCacheDir(), "image.png").length() > 0);

        // Back opens the exit screen for a result. Its RESULT_OK finishes this screen with
        // RESULT_OK as well, which in turn closes the first splash.
        second.onBackPressed();
        ShadowActivity.IntentForResult exit = screen.getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        screen.receiveResult(exit.intent, Activity.RESULT_OK, null);
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
    }
}
