/*
 * Opens AppConfig.acLink in a viewer app; any exception from parsing the link or starting the
 * activity ends in a short toast.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import utils.AppConfig;

class FirstSplashPrivacyClickListener implements View.OnClickListener {
    final FirstSplashActivity activity;

    FirstSplashPrivacyClickListener(FirstSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The link is whatever AppConfig.acLink holds at click time, for example the ac_link
            // value that SecondSplashActivity.loadSplashJson copies from the cached splash JSON.
            Uri uri = Uri.parse(AppConfig.acLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), "Network Not Available", Toast.LENGTH_SHORT).show();
        }
    }
}
