package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

/**
 * AdMob event listener. The error callback is empty, so a failed load is silently ignored.
 */
class ExitAdEventListener extends com.google.android.gms.ads.b_2 {
    final ExitActivity activity;

    ExitAdEventListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d() {
        super.d();
    }

    @Override
    public void a(int errorCode) {
    }
}
