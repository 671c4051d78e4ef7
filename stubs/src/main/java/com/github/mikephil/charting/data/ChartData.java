// Stand-in for MPAndroidChart 3.0.x (chart data base), not served by any registry: the data sets of a chart and the range their entries span.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class ChartData<T extends IDataSet> {

    private final List<T> dataSets;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** Number of entries over all data sets. */
    public int getEntryCount() {
        int n = 0;
        for (T set : dataSets) {
            n += set.getEntries().size();
        }
        return n;
    }

    /** {minX, maxX, minY, maxY} over all entries; only meaningful when there are entries. */
    public float[] getRange() {
        // Scanned afresh on each call; MPAndroidChart computes these bounds once when the data is
        // built.
        float[] r = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (T set : dataSets) {
            for (Entry e : set.getEntries()) {
                r[0] = Math.min(r[0], e.getX());
                r[1] = Math.max(r[1], e.getX());
                r[2] = Math.min(r[2], e.getY());
                r[3] = Math.max(r[3], e.getY());
            }
        }
        return r;
    }
}
