// Stand-in for MPAndroidChart 3.0.x (data set interface), not served by any registry: what a chart reads from any data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet {

    List<? extends Entry> getEntries();

    String getLabel();

    /** Colour of the entry at the index. */
    int getColor(int index);

    /** Size of the value labels, in pixels; 0 draws none. */
    float getValueTextSize();
}
