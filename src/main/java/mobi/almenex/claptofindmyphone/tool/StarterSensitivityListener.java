/*
 * Saves the sensitivity bar's position as a clap count, progress plus one, under "claps", and
 * updates the hint text to match; its other callbacks do nothing.
 */
package mobi.almenex.claptofindmyphone.tool;

import com.warkiz.widget.IndicatorSeekBar;

class StarterSensitivityListener
        implements IndicatorSeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
        // Progress 0 to 2 gives 1 to 3 claps, so progress 1 saves 2 and shows "Medium sensitive".
        // A value outside that range is still saved but leaves the hint text unchanged.
        starter.prefs.edit().putInt("claps", progress + 1).commit();

        if ((progress + 1) == 1) {
            starter.sensitivityText.setText("Very sensitive");
        } else if ((progress + 1) == 2) {
            starter.sensitivityText.setText("Medium sensitive");
        } else if ((progress + 1) == 3) {
            starter.sensitivityText.setText("Not sensitive");
        }
    }

    @Override
    public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {
    }


    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

    }

    final Starter starter;

    StarterSensitivityListener(Starter starter) {
        this.starter = starter;
    }
}
