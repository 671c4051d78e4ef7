// Stand-in for MPAndroidChart 3.0.x (obfuscated ILineDataSet), not served by any registry: what a line chart reads from a line data set.
package com.github.mikephil.charting.g.b;

public interface f extends IDataSet {

    float getLineWidth();

    boolean isDrawValuesEnabled();

    boolean isDrawCirclesEnabled();

    boolean isDrawFilledEnabled();
}
