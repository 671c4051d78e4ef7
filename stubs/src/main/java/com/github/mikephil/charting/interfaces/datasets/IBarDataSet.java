// Stand-in for MPAndroidChart 3.0.x (IBarDataSet), not served by any registry: what a bar chart reads from a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet extends IDataSet {
}
