// Stand-in for MPAndroidChart 3.0.x (bar chart view), not served by any registry: draws each bar data set as bars one x unit apart, with optional value labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends BarLineChartBase<BarData> {

    /** Width of a bar, as a share of the distance between two x values. */
    private static final float BAR_WIDTH = 0.85f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        return 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (com.github.mikephil.charting.interfaces.datasets.IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                float left = px(e.getX() - BAR_WIDTH / 2);
                float right = px(e.getX() + BAR_WIDTH / 2);
                float top = py(Math.max(e.getY(), baseY()));
                float bottom = py(Math.min(e.getY(), baseY()));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, top, right, bottom, paint);
                if (set.getValueTextSize() > 0) {
                    textPaint.setTextSize(set.getValueTextSize());
                    // Value labels take the bar's colour here; the library uses the data set's
                    // value text colour, which is black by default.
                    textPaint.setColor(set.getColor(i));
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(formatValue(e.getY()), (left + right) / 2, top - textPaint.getTextSize() / 3, textPaint);
                }
            }
        }
    }
}
