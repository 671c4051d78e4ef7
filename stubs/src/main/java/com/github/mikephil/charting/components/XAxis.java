// Stand-in for MPAndroidChart 3.0.x (XAxis), not served by any registry: the x axis settings: position, grid lines, axis line, labels and their colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class XAxis extends ComponentBase {

    /** Where the x axis labels are drawn. */
    public enum XAxisPosition {
        /**
         * MPAndroidChart also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
         */
        TOP, BOTTOM
    }

    public XAxisPosition position = XAxisPosition.TOP;
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public boolean drawLabels = true;
    public int textColor = Color.BLACK;

    /** Position of the axis. */
    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Whether a vertical grid line is drawn at each label. */
    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Whether the axis line is drawn. */
    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** Whether the x values are written along the axis. */
    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    /** Colour of the labels. */
    public void setTextColor(int color) {
        textColor = color;
    }
}
