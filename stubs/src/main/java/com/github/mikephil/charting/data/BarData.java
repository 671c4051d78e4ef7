// Stand-in for MPAndroidChart 3.0.x (BarData), not served by any registry: the bar data sets a bar chart draws.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> {

    public BarData(List<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets) {
        super(dataSets);
    }
}
