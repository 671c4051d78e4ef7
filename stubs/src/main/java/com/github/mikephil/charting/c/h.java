// Stand-in for MPAndroidChart 3.0.x (obfuscated XAxis), not served by any registry: the x axis settings: position, grid lines, axis line, labels and their colour.
package com.github.mikephil.charting.c;

import android.graphics.Color;

public class h extends ComponentBase {

    /** Where the x axis labels are drawn. */
    public enum a_2 {
        TOP, BOTTOM
    }

    public a_2 position = a_2.TOP;
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public boolean drawLabels = true;
    public int textColor = Color.BLACK;

    /** Position of the axis. */
    public void a(a_2 position) {
        this.position = position;
    }

    /** Whether a vertical grid line is drawn at each label. */
    public void a(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Whether the axis line is drawn. */
    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** Whether the x values are written along the axis. */
    public void c(boolean enabled) {
        drawLabels = enabled;
    }

    /** Colour of the labels. */
    public void b(int color) {
        textColor = color;
    }
}
