// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (not served by any
// registry). The project only switches it off, and the stand-in LineChart draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
