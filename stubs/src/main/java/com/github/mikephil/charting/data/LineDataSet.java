// Stand-in for MPAndroidChart 3.0.x (LineDataSet), not served by any registry: a list of points joined by a line, each segment in the colour of the point it starts at.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    private boolean drawValues = true;
    private boolean drawCircles = true;
    private boolean drawFilled = false;
    /**
     * MPAndroidChart starts its line width at 2.5 instead.
     */
    private float lineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** Whether each point's value is written above it. */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** Whether a dot is drawn on each point. */
    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    /** Whether the area under the line is filled. */
    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    /** Width of the line, in pixels. */
    public void setLineWidth(float width) {
        // Stored as given; MPAndroidChart clamps the width to 0.2–10 and converts it from dp.
        lineWidth = width;
    }

    /** One colour per point; a point's dot and the segment after it use its colour (0 hides them). */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }
}
