// Stand-in for MPAndroidChart 3.0.x (obfuscated IBarDataSet), not served by any registry: what a bar chart reads from a bar data set.
package com.github.mikephil.charting.g.b;

public interface a_2 extends IDataSet {
}
