// Stand-in for com.warkiz.tickseekbar.OnSeekChangeListener (the tick seek bar library is not
// served by any registry): called by the stand-in TickSeekBar while the user moves it.
package com.warkiz.tickseekbar;

public interface OnSeekChangeListener {

    /** The user moved the bar to a new progress. */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(TickSeekBar seekBar);

    void onStopTrackingTouch(TickSeekBar seekBar);
}
