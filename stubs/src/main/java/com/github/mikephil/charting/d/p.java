// Stand-in for MPAndroidChart 3.0.x (obfuscated LineData), not served by any registry: the line data sets a line chart draws.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.g.b.f;

import java.util.List;

public class p extends ChartData<f> {

    public p(List<f> dataSets) {
        super(dataSets);
    }
}
