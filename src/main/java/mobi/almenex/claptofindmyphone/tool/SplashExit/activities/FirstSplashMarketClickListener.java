package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class FirstSplashMarketClickListener implements View.OnClickListener {
    final FirstSplashActivity activity;

    FirstSplashMarketClickListener(FirstSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Network Not Available",
                    Toast.LENGTH_LONG).show();
        }
    }
}
