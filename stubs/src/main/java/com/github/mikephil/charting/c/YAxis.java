// Stand-in for MPAndroidChart 3.0.x (y axis), not served by any registry: the y axis settings: minimum, label count, grid lines, axis line and label colour.
package com.github.mikephil.charting.c;

import android.graphics.Color;

public class YAxis extends ComponentBase {

    /** NaN while the minimum follows the data. */
    public float axisMinimum = Float.NaN;
    public boolean drawAxisLine = true;
    public int labelCount = 6;
    public float gridLineWidth = 1f;
    public int gridColor = Color.LTGRAY;
    public int textColor = Color.BLACK;
    /** Gap between the labels and the chart area, in pixels. */
    public float labelOffset = 5f;

    /** Fixes the lowest value of the axis. */
    public void b(float minimum) {
        axisMinimum = minimum;
    }

    /** Whether the axis line is drawn. */
    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** How many labels (and horizontal grid lines) the axis has. */
    public void c(int count) {
        labelCount = count;
    }

    /** Width of the grid lines, in pixels. */
    public void a(float width) {
        gridLineWidth = width;
    }

    /** Colour of the grid lines. */
    public void a(int color) {
        gridColor = color;
    }

    /** Colour of the labels. */
    public void e(int color) {
        textColor = color;
    }

    /** Gap between the labels and the chart area, in pixels. */
    public void e(float offset) {
        labelOffset = offset;
    }
}
