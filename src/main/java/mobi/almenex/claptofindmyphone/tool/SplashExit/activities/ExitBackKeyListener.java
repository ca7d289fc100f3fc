/*
 * Dialog key listener that swallows the back key, so back cannot close an exit-screen dialog;
 * every other key gets default handling.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExitBackKeyListener implements DialogInterface.OnKeyListener {
    final ExitActivity activity;

    ExitBackKeyListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true; // Disable back key
        }
        // Returning false lets the dialog process all other keys normally.
        return false;
    }
}
