/*
 * Runnable that asks the exit activity to show its rate dialog, so showing the dialog can be
 * posted to a Handler.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

class ExitRateDialogTask implements Runnable {
    final ExitActivity activity;

    ExitRateDialogTask(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showRateDialog();
    }
}
