package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

/**
 * AdMob callback subclass. It adds nothing beyond the superclass behavior.
 */
class ExitAdCallback extends com.google.android.gms.ads.l_2.a_2 {
    final ExitActivity activity;

    ExitAdCallback(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        super.a();
    }
}
