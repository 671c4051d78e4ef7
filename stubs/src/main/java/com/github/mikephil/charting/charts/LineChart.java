// Stand-in for MPAndroidChart 3.0.x (line chart view), not served by any registry: draws each line data set as segments between its points, with optional dots, fill and value labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float radius = 3 * getResources().getDisplayMetrics().density;
        for (ILineDataSet set : data.getDataSets()) {
            List<? extends Entry> entries = set.getEntries();
            for (int i = 0; i + 1 < entries.size(); i++) {
                int color = set.getColor(i);
                if (Color.alpha(color) == 0) {
                    continue;
                }
                Entry a = entries.get(i);
                Entry b = entries.get(i + 1);
                if (set.isDrawFilledEnabled()) {
                    Path fill = new Path();
                    fill.moveTo(px(a.getX()), py(baseY()));
                    fill.lineTo(px(a.getX()), py(a.getY()));
                    fill.lineTo(px(b.getX()), py(b.getY()));
                    fill.lineTo(px(b.getX()), py(baseY()));
                    fill.close();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    // The fill takes the segment's colour at a quarter of its alpha, unlike
                    // MPAndroidChart, which fills with the data set's own fill colour and fill
                    // alpha.
                    paint.setAlpha(Color.alpha(color) / 4);
                    canvas.drawPath(fill, paint);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(color);
                paint.setStrokeWidth(set.getLineWidth());
                canvas.drawLine(px(a.getX()), py(a.getY()), px(b.getX()), py(b.getY()), paint);
            }
            for (int i = 0; i < entries.size(); i++) {
                int color = set.getColor(i);
                if (Color.alpha(color) == 0) {
                    continue;
                }
                Entry e = entries.get(i);
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    // Dots share the segment colour here; MPAndroidChart takes them from the data
                    // set's circle colours.
                    paint.setColor(color);
                    canvas.drawCircle(px(e.getX()), py(e.getY()), radius, paint);
                }
                if (set.isDrawValuesEnabled() && set.getValueTextSize() > 0) {
                    textPaint.setTextSize(set.getValueTextSize());
                    textPaint.setColor(color);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(formatValue(e.getY()), px(e.getX()), py(e.getY()) - radius * 2, textPaint);
                }
            }
        }
    }
}
