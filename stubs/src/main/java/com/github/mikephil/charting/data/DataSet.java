// Stand-in for MPAndroidChart 3.0.x (data set base), not served by any registry: a labelled list of entries with their colours and value text size.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class DataSet<E extends Entry> implements IDataSet {

    protected final List<E> entries;
    protected final String label;
    /** One colour per entry, or a single colour for all. */
    protected int[] colors = {Color.rgb(140, 234, 255)};
    protected float valueTextSize = 17f;

    public DataSet(List<E> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Size of the value labels, in pixels; 0 draws none. */
    public void setValueTextSize(float size) {
        // Stored as pixels; MPAndroidChart converts the size from dp.
        valueTextSize = size;
    }

    @Override
    public List<E> getEntries() {
        return entries;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }
}
