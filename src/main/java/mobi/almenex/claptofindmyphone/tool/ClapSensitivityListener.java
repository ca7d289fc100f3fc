package mobi.almenex.claptofindmyphone.tool;

import com.warkiz.widget.IndicatorSeekBar;

/**
 * Stores progress plus one as "claps". For example, progress 1 stores 2 and shows "Medium
 * sensitive".
 */
class ClapSensitivityListener
        implements IndicatorSeekBar.OnSeekBarChangeListener {

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
        activity.prefs.edit().putInt("claps", progress + 1).commit();

        // Positions 0, 1 and 2 choose the hint text; any other value leaves it unchanged.
        if (progress == 0) {
            activity.sensitivityText.setText("Very sensitive");
        } else if (progress == 1) {
            activity.sensitivityText.setText("Medium sensitive");
        } else if (progress == 2) {
            activity.sensitivityText.setText("Not sensitive");
        }
    }

    @Override
    public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {
    }

    final StartActivity activity;

    ClapSensitivityListener(StartActivity activity) {
        this.activity = activity;
    }
}
