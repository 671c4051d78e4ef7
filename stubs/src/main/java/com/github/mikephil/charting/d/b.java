// Stand-in for MPAndroidChart 3.0.x (obfuscated BarDataSet), not served by any registry: a list of bars drawn in one colour.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.g.b.a_2;

import java.util.List;

public class b extends DataSet<c> implements a_2 {

    public b(List<c> entries, String label) {
        super(entries, label);
    }

    /** Colour of all bars. */
    public void b(int color) {
        colors = new int[]{color};
    }
}
