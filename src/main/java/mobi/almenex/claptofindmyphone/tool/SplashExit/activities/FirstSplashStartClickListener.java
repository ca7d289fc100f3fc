/*
 * Start button handler that opens SecondSplashActivity for a result with request code 1020; the
 * result returns to FirstSplashActivity.onActivityResult under that code.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.content.Intent;
import android.view.View;

class FirstSplashStartClickListener implements View.OnClickListener {
    final FirstSplashActivity activity;

    FirstSplashStartClickListener(FirstSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SecondSplashActivity.class);
        activity.startActivityForResult(intent, 1020);
    }
}
