package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

/**
 * Posted task that opens the exit screen's rate dialog.
 */
class ExitLoadAdsTask implements Runnable {
    final ExitActivity activity;

    ExitLoadAdsTask(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showRateDialog();
    }
}
