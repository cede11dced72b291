// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.CandleEntry (not served by any
// registry). The project only tests for it and reads the high value; nothing in it builds one.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private float high;

    public CandleEntry(float x, float high) {
        super(x, high);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
