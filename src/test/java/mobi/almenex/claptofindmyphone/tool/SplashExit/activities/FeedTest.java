/*
 * Tests that the splash and exit screens fill their app lists from a JSON feed, either cached
 * while offline or fetched from a local HTTP server. AppConfig's static links and lists are the
 * shared state between the fetch code and the screens, so setUp resets them before each test. The
 * offline tests cache the feed under both keys, cut the network, then build the screen. The fetch
 * tests clear the exit list and wait on background threads until a list appears again.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.almenex.claptofindmyphone.tool.R;
import service.AdService;
import utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Before
    public void setUp() {
        FeedHost.reset();
    }

    /** The item view showing the text, searched below the view. */
    private static View find(View view, String text) {
        // Depth-first search: the first TextView whose text equals the given string wins.
        // contentEquals is used because getText returns a CharSequence. A null result makes the
        // caller's click throw.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The feed is cached and the network cut before the screen is built, so the screen starts
     * offline. The connectivity broadcast and the idle then let any receiver it registered run
     * before the caller inspects views.
     */
    private static Activity offlineWithCache(Class<? extends Activity> screen) {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.cacheJson(context, "splash_json", FeedHost.FEED);
        AppConfig.cacheJson(context, "exit_json", FeedHost.FEED);
        FeedHost.goOffline();
        Activity activity = Robolectric.setupActivity(screen);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void offlineTheCachedFeedFillsTheSplashLists() {
        // Both splash screens read the splash_json cache. Clicking the "Radio" entry must open
        // that item's link with ACTION_VIEW.
        for (Class<? extends Activity> screen : new Class[]{FirstSplashActivity.class, SecondSplashActivity.class}) {
            Activity activity = offlineWithCache(screen);
            find(activity.getWindow().getDecorView(), "Radio").performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("http://127.0.0.1/radio", open.getDataString());
        }
    }

    @Test
    public void offlineTheCachedFeedFillsTheExitGrid() {
        Activity exit = offlineWithCache(ExitActivity.class);
        GridView grid = exit.findViewById(R.id.others_grid);
        // The feed holds two items, Torch at position 0 and Radio at position 1.
        assertEquals(2, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(1, null, grid);
        assertEquals("Radio", ((TextView) item.findViewById(R.id.ad_name)).getText().toString());
        // Both the position and the id passed are 1, matching the Radio item built above.
        grid.performItemClick(item, 1, 1);
        assertEquals("http://127.0.0.1/radio", shadowOf(exit).getNextStartedActivity().getDataString());
    }

    /** Fetches the exit feed from a local server answering with status and body, into an exit screen. */
    private static ExitActivity fetch(int status, String body) throws Exception {
        // Port 0 lets the server pick a free port, which is then put into the fetch URL.
        HttpServer server = FeedHost.serve(0, status, body, new AtomicInteger());
        try {
            final ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
            // The list is cleared after setup, so the wait below only ends once fetchAd has
            // written a new list. An empty list counts too, which is what the failure tests need.
            // If no list comes, waitFor gives up after five seconds and the caller's assertions
            // fail.
            AppConfig.exitAds = null;
            new AdService().fetchAd(exit, "http://127.0.0.1:" + server.getAddress().getPort() + "/exit", true);
            FeedHost.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return AppConfig.exitAds != null;
                }
            });
            return exit;
        } finally {
            // The server is stopped only after the wait, so the reply has already arrived or the
            // wait has timed out.
            server.stop(0);
        }
    }

    @Test
    public void aLocalReplyGivesLinksCacheAndList() throws Exception {
        // A 200 reply with the full feed stores both links, caches the raw body under exit_json,
        // parses the items in order and refreshes the grid.
        ExitActivity exit = fetch(200, FeedHost.FEED);
        assertEquals("http://127.0.0.1/ac", AppConfig.acLink);
        assertEquals("http://127.0.0.1/privacy", AppConfig.privacyLink);
        assertEquals(FeedHost.FEED, AppConfig.getCachedJson(exit, "exit_json"));
        assertEquals(2, AppConfig.exitAds.size());
        assertEquals("Torch", AppConfig.exitAds.get(0).getName());
        assertEquals(2, ((GridView) exit.findViewById(R.id.others_grid)).getAdapter().getCount());
    }

    @Test
    public void aFalseStatusOrAFailedRequestGivesNothing() throws Exception {
        // With status false the item list comes out empty, the privacy link keeps its reset value
        // of null, and the empty view is shown.
        ExitActivity exit = fetch(200, "{\"status\":false,\"privacy_link\":\"http://127.0.0.1/p\",\"data\":[{\"name\":\"A\",\"link\":\"b\"}]}");
        assertEquals(0, AppConfig.exitAds.size());
        assertEquals(null, AppConfig.privacyLink);
        assertEquals(View.VISIBLE, exit.findViewById(R.id.empty_layout).getVisibility());

        // The cache is checked only after both fetches, so neither the false-status body nor the
        // 500 reply was written to exit_json.
        fetch(500, FeedHost.FEED);
        assertEquals(0, AppConfig.exitAds.size());
        assertTrue(AppConfig.getCachedJson(exit, "exit_json") == null);
    }
}
