// Stand-in for MPAndroidChart's com.github.mikephil.charting.listener.ChartTouchListener (not
// served by any registry). The project only names its gesture enum; the stand-in LineChart does
// its own touch handling and reports the gesture it performed.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    /** The last gesture of a touch: NONE when nothing was dragged or zoomed. */
    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM
    }
}
