// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (not served by any
// registry): a y axis; when an end is not set, 10 % of the data range is left free there.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** The side of the chart the axis belongs to. */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency axisDependency;

    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    @Override
    protected float getSpacePercent() {
        return 0.1f;
    }
}
