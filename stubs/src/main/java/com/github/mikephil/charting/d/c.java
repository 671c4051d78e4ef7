// Stand-in for MPAndroidChart 3.0.x (obfuscated BarEntry), not served by any registry: one bar, its x position and its height.
package com.github.mikephil.charting.d;

public class c extends o {

    public c(float x, float y) {
        super(x, y);
    }
}
