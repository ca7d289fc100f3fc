/*
 * Click listener that asks StartActivity to show its translucent dialog. It holds the activity
 * passed to its constructor and keeps no other state.
 */
package mobi.almenex.claptofindmyphone.tool;

import android.view.View;

class StartButtonListener
        implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        activity.showTranslucentDialog();
    }

    final StartActivity activity;

    StartButtonListener(StartActivity activity) {
        this.activity = activity;
    }
}
