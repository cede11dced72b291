// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.ValueFormatter (not served
// by any registry). The project's formatters override getAxisLabel; the chart asks it for every
// axis label it draws.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    public String getAxisLabel(float value, AxisBase axis) {
        return String.valueOf(value);
    }
}
