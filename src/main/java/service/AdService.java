package service;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import model.AdItem;
import utils.AppConfig;

/**
 * Fetches the promotion feeds: the splash feed and the exit feed.
 */
public class AdService {

    public interface FeedListener {
        /**
         * The feed's apps, or null when the request failed.
         */
        void onFeedLoaded(ArrayList<AdItem> ads, boolean isLoadingExit);
    }

    /**
     * Requests the url off the main thread. A reply whose "status" is true gives the links, is
     * cached under "splash_json" or "exit_json" for the offline paths, and its "data" goes to the
     * activity on the main thread; any failure gives null.
     */
    public <T extends Activity & FeedListener> void fetchAd(final T activity, final String url, final boolean isExit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AdItem> ads = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // An error status makes getInputStream throw, which ends as null like any
                    // other failure.
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    // Reads until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(chunk)) > 0; ) {
                        body.write(chunk, 0, n);
                    }
                    connection.disconnect();
                    String json = body.toString("UTF-8");
                    JSONObject reply = new JSONObject(json);
                    // A false status leaves ads null and caches nothing, so the listener sees a
                    // failure.
                    if (reply.getBoolean("status")) {
                        // A missing key keeps the current link.
                        AppConfig.acLink = reply.optString("ac_link", AppConfig.acLink);
                        AppConfig.privacyLink = reply.optString("privacy_link", AppConfig.privacyLink);
                        // The reply is cached before "data" is parsed, so a reply whose data fails
                        // to parse is still cached but reported as null.
                        AppConfig.cacheJson(activity, isExit ? "exit_json" : "splash_json", json);
                        ads = parseAds(reply.getJSONArray("data"));
                    }
                } catch (Exception ignored) {
                    // any failure hands null
                }
                final ArrayList<AdItem> result = ads;
                // The listener always runs on the main thread, on failure too.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.onFeedLoaded(result, isExit);
                    }
                });
            }
        }).start();
    }

    /**
     * One AdItem per entry of the feed's "data": its "name" and its "link".
     */
    public ArrayList<AdItem> parseAds(JSONArray data) {
        ArrayList<AdItem> ads = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject entry = data.optJSONObject(i);
            // optString gives a value even when the key is missing.
            ads.add(new AdItem(entry.optString("name"), entry.optString("link")));
        }
        return ads;
    }
}
