/*
 * Close button handler for the exit screen: it drops the interstitial, closes the info dialog and
 * finishes with RESULT_OK.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.app.Activity;
import android.view.View;

class ExitCloseClickListener implements View.OnClickListener {
    final ExitActivity activity;

    ExitCloseClickListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.interstitialAd = null;
        activity.infoDialog.dismiss();
        // SecondSplashActivity opened this screen with request code 3, and RESULT_OK there makes
        // it finish as well.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
