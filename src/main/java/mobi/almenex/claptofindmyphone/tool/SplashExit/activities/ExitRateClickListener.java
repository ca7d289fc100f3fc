/*
 * Rate button handler: it stores isRated=true in the activity's preferences, opens the app's store
 * page through openPlayStore, then cancels the rate dialog.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.content.SharedPreferences;
import android.view.View;

class ExitRateClickListener implements View.OnClickListener {
    final ExitActivity activity;

    ExitRateClickListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putBoolean("isRated", true);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the click does not block.
        editor.apply();
        String link = "market://details?id=" + activity.getPackageName();
        activity.openPlayStore(link);
        activity.rateDialog.cancel();
    }
}
