// Stand-in for MPAndroidChart 3.0.x (obfuscated BarData), not served by any registry: the bar data sets a bar chart draws.
package com.github.mikephil.charting.d;

import java.util.List;

public class a_2 extends ChartData<com.github.mikephil.charting.g.b.a_2> {

    public a_2(List<com.github.mikephil.charting.g.b.a_2> dataSets) {
        super(dataSets);
    }
}
