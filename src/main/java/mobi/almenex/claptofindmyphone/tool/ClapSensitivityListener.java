package mobi.almenex.claptofindmyphone.tool;

import com.warkiz.widget.IndicatorSeekBar;

/**
 * Stores progress plus one as "claps". For example, progress 50 stores 51 and shows "Medium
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

        // Ranges 0 to 30, 31 to 70 and 71 to 100 choose the hint text; a value above 100 leaves it
        // unchanged.
        if (i <= 30) {
            activity.sensitivityText.setText("Very sensitive");
        } else if (i <= 70) {
            activity.sensitivityText.setText("Medium sensitive");
        } else if (i <= 100) {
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
