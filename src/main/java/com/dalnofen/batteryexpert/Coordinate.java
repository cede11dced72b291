package com.dalnofen.batteryexpert;

/**
 * One chart point (x, y) kept for a marker. The chart helpers store these for highlights and save
 * them as VoltageMonitorChartMarkers.
 */
public class Coordinate {
    private float x;
    private float y;

    public Coordinate(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
