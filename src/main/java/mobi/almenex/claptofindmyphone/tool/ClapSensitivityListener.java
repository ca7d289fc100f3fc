package mobi.almenex.claptofindmyphone.tool;

import com.warkiz.widget.IndicatorSeekBar;

/**
 * Stores progress plus one as "claps". For example, progress 1 stores 2 and shows "Medium
 * sensitive".
 */
class ClapSensitivityListener
        implements IndicatorSeekBar.OnSeekBarChangeListener {

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar indicatorseekbar) {
    }

    @Override
    public void onProgressChanged(IndicatorSeekBar indicatorseekbar, int i, float f, boolean flag) {
        activity.prefs.edit().putInt("claps", i + 1).commit();

        // Positions 0, 1 and 2 choose the hint text; any other value leaves it unchanged.
        if (i == 0) {
            activity.sensitivityText.setText("Very sensitive");
        } else if (i == 1) {
            activity.sensitivityText.setText("Medium sensitive");
        } else if (i == 2) {
            activity.sensitivityText.setText("Not sensitive");
        }
    }

    @Override
    public void onSectionChanged(IndicatorSeekBar indicatorseekbar, int i, String s, boolean flag) {
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar indicatorseekbar, int i) {
    }

    final StartActivity activity;

    ClapSensitivityListener(StartActivity activity) {
        this.activity = activity;
    }
}
