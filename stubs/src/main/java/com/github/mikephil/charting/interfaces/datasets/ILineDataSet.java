// Stand-in for MPAndroidChart 3.0.x (ILineDataSet), not served by any registry: what a line chart reads from a line data set.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet extends IDataSet {

    float getLineWidth();

    boolean isDrawValuesEnabled();

    boolean isDrawCirclesEnabled();

    boolean isDrawFilledEnabled();
}
