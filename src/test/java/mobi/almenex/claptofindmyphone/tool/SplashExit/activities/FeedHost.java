package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import utils.AppConfig;

/**
 * The host's part for the SplashExit tests: a feed server on this machine, the network switch,
 * and a wait for replies that arrive from background threads.
 */
class FeedHost {
    /**
     * Two entries, Torch then Radio, in that order. Every link points at 127.0.0.1.
     */
    static final String FEED = "{\"status\":true,\"ac_link\":\"http://127.0.0.1/ac\",\"privacy_link\":\"http://127.0.0.1/privacy\","
            + "\"data\":[{\"name\":\"Torch\",\"link\":\"http://127.0.0.1/torch\"},{\"name\":\"Radio\",\"link\":\"http://127.0.0.1/radio\"}]}";

    /** A server on 127.0.0.1 that answers every request with the body and status given; port 0 picks a free one. */
    static HttpServer serve(int port, final int status, final String body, final AtomicInteger requests) throws IOException {
        // A backlog of 0 lets the system choose its default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Counted before replying, so a waiting test sees the request even if the reply
                // fails.
                requests.incrementAndGet();
                byte[] reply = body.getBytes("UTF-8");
                // A length of 0 means a chunked reply; for an empty body the server sends a
                // chunked reply with no data.
                exchange.sendResponseHeaders(status, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /**
     * AppConfig fields are static and outlive a test, so links and lists from one test would
     * otherwise carry into the next.
     */
    static void reset() {
        AppConfig.acLink = null;
        AppConfig.privacyLink = null;
        AppConfig.splashAds = new ArrayList<>();
        AppConfig.exitAds = new ArrayList<>();
    }

    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network is what the app reads as being offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 × 10 ms = 5 s. It returns without error on timeout, so the caller's asserts
        // report the failure.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            // The sleep gives background threads time to post, and idle then runs those posts on
            // the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
