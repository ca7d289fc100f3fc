package task;

import android.content.Context;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The first launch's request to the feed server: one GET in the background. A failure is ignored.
 */
public class StartupTask extends AsyncTask<String, Void, Void> {

    /**
     * The context is not kept.
     */
    public StartupTask(Context context) {
    }

    @Override
    protected Void doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // getResponseCode sends the request and waits for the reply; the body is never read.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception ignored) {
        }
        return null;
    }
}
