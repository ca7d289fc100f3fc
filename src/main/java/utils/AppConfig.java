package utils;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import model.AdItem;

/**
 * What the screens share of the promotion feed: its links, the splash and exit lists, and the
 * replies AdService cached for the offline paths.
 */
public class AppConfig {
    private static final String CACHE = "feed_cache";
    /**
     * getInstance does not use its context; the first call creates the one instance.
     */
    private static AppConfig instance;

    /**
     * AdService replaces these only from a reply whose status is true.
     */
    public static String acLink;
    public static String privacyLink;
    public static ArrayList<AdItem> splashAds = new ArrayList<>();
    public static ArrayList<AdItem> exitAds = new ArrayList<>();

    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one not connected, counts as unavailable.
        return network != null && network.isConnected();
    }

    /**
     * The reply AdService stored under "splash_json" or "exit_json", or null.
     */
    public static String getCachedJson(Context context, String key) {
        return context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void cacheJson(Context context, String key, String json) {
        // apply writes to disk in the background; reads in this process see the new value at once.
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit().putString(key, json).apply();
    }

    public static Typeface loadTypeface(Context context) {
        // The context is not used; this always returns the default bold typeface.
        return Typeface.DEFAULT_BOLD;
    }
}
