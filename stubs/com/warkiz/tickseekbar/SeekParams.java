// Stand-in for com.warkiz.tickseekbar.SeekParams (the tick seek bar library is not served by any
// registry): what the stand-in TickSeekBar reports to onSeeking.
package com.warkiz.tickseekbar;

public class SeekParams {
    /** The bar's progress, rounded to a whole number. */
    public int progress;

    public SeekParams(int progress) {
        this.progress = progress;
    }
}
