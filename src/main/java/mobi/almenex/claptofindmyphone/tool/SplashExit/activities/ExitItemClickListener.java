/*
 * Opens the link of the tapped exit ad with an ACTION_VIEW intent, looking up the ad in
 * AppConfig.exitAds by its list position. If no app can handle the link, it shows a toast instead.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import utils.AppConfig;

class ExitItemClickListener implements AdapterView.OnItemClickListener {
    final ExitActivity activity;

    ExitItemClickListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position indexes AppConfig.exitAds, so the list shown must be that same list
            // in the same order.
            Uri adLink = Uri.parse(AppConfig.exitAds.get(position).getLink());
            // Only ActivityNotFoundException is caught, which is raised when no installed app
            // resolves the URI; errors from the lookup or the parse are not caught here.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, adLink));
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
