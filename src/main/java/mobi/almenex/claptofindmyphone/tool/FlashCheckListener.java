/*
 * Saves the flash option from a check box. When the box is checked it asks StartActivity to start
 * the torch; unchecking only shows a short toast.
 */
package mobi.almenex.claptofindmyphone.tool;

import android.widget.CompoundButton;
import android.widget.Toast;

class FlashCheckListener
        implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // apply() writes in the background, unlike the commit() calls in Starter.
        activity.prefs.edit().putBoolean(PrefKeys.flashKey, isChecked).apply();
        if (isChecked) {
            activity.startTorch();
        } else {
            Toast.makeText(activity.appContext, "flash is off", Toast.LENGTH_SHORT).show();
        }
    }

    final StartActivity activity;

    FlashCheckListener(StartActivity activity) {
        this.activity = activity;
    }
}
