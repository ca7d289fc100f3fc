/*
 * Video lifecycle callback for ads on the exit screen: it holds the exit activity and only passes
 * the video-end event on to the base class.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

class ExitAdCallback extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {
    final ExitActivity activity;

    ExitAdCallback(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
