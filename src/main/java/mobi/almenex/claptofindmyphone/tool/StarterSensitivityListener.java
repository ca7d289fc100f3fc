package mobi.almenex.claptofindmyphone.tool;

import com.warkiz.widget.IndicatorSeekBar;

/**
 * Expects progress 0 to 2 and stores 1 to 3 as "claps"; the hint changes only for those three
 * values.
 */
class StarterSensitivityListener
        implements IndicatorSeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(IndicatorSeekBar indicatorseekbar, int i, float f, boolean flag) {
        starter.prefs.edit().putInt("claps", i + 1).commit();

        if ((i + 1) == 1) {
            starter.sensitivityText.setText("Very sensitive");
        } else if ((i + 1) == 2) {
            starter.sensitivityText.setText("Medium sensitive");
        } else if ((i + 1) == 3) {
            starter.sensitivityText.setText("Not sensitive");
        }
    }

    @Override
    public void onSectionChanged(IndicatorSeekBar indicatorseekbar, int i, String s, boolean flag) {
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar indicatorseekbar, int i) {
    }


    @Override
    public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

    }

    final Starter starter;

    StarterSensitivityListener(Starter starter) {
        this.starter = starter;
    }
}
