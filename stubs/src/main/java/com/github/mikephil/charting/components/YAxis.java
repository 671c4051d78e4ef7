// Stand-in for MPAndroidChart 3.0.x (y axis), not served by any registry: the y axis settings: minimum, label count, grid lines, axis line and label colour.
package com.github.mikephil.charting.components;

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
    public void setAxisMinimum(float minimum) {
        axisMinimum = minimum;
    }

    /** Whether the axis line is drawn. */
    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** How many labels (and horizontal grid lines) the axis has. */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    /** Width of the grid lines, in pixels. */
    public void setGridLineWidth(float width) {
        // Pixels here; MPAndroidChart converts the grid line width from dp.
        gridLineWidth = width;
    }

    /** Colour of the grid lines. */
    public void setGridColor(int color) {
        gridColor = color;
    }

    /** Colour of the labels. */
    public void setTextColor(int color) {
        textColor = color;
    }

    /** Gap between the labels and the chart area, in pixels. */
    public void setXOffset(float offset) {
        // Pixels here; MPAndroidChart converts this offset from dp.
        labelOffset = offset;
    }
}
