/*
 * Runnable that leaves the splash screen: it starts FirstSplashActivity and then finishes the
 * SplashScreen reached through the listener, so back does not return to it.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.content.Intent;

class SplashScreenLaunchTask implements Runnable {
    final SplashScreenAdListener listener;

    SplashScreenLaunchTask(SplashScreenAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Launch the first splash screen
        final Intent intent = new Intent(listener.activity, FirstSplashActivity.class);
        listener.activity.startActivity(intent);
        listener.activity.finish();
    }
}
