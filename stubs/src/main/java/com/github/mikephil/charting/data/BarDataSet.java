// Stand-in for MPAndroidChart 3.0.x (BarDataSet), not served by any registry: a list of bars drawn in one colour.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Colour of all bars. */
    public void setColor(int color) {
        colors = new int[]{color};
    }
}
