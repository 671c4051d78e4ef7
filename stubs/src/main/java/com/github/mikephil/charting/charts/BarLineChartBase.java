// Stand-in for MPAndroidChart 3.0.x (chart view base), not served by any registry: holds the data and the axis/legend settings and draws the grid, labels and a no-data text; subclasses draw the entries.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class BarLineChartBase<D extends ChartData<? extends IDataSet>> extends View {

    protected D data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean drawMarkers = true;
    private boolean clipValuesToContent;
    private boolean keepPositionOnRotation;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float labelTextSize;
    private float minX, maxX, minY, maxY;
    protected final RectF content = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        labelTextSize = 10 * getResources().getDisplayMetrics().density;
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public D getData() {
        return data;
    }

    /** Drops the data, so the no-data text shows. */
    public void clear() {
        data = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
        invalidate();
    }

    /** Kept for the caller; this chart does not zoom. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Kept for the caller; this chart does not zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    /** Kept for the caller; this chart has no touch highlight to put markers on. */
    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    /** Whether value labels are cut off at the edges of the chart area. */
    public void setClipValuesToContent(boolean enabled) {
        clipValuesToContent = enabled;
        invalidate();
    }

    /** Kept for the caller; this chart does not pan, so there is no position to keep. */
    public void setKeepPositionOnRotation(boolean enabled) {
        keepPositionOnRotation = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** How far the x range reaches beyond the first and last entry, in x units. */
    protected float xPadding() {
        return 0f;
    }

    /** Draws the entries inside {@link #content}. */
    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        if (maxX == minX) {
            return content.centerX();
        }
        return content.left + (x - minX) / (maxX - minX) * content.width();
    }

    protected float py(float y) {
        return content.bottom - (y - minY) / (maxY - minY) * content.height();
    }

    /** The y value bars grow from: 0, or the axis minimum when 0 is below it. */
    protected float baseY() {
        return Math.max(minY, Math.min(0f, maxY));
    }

    protected static String formatValue(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setTextSize(labelTextSize);
        float textHeight = textPaint.getFontSpacing();
        if (data == null || data.getEntryCount() == 0) {
            if (noDataText != null && noDataText.length() > 0) {
                textPaint.setColor(noDataTextColor);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        float[] range = data.getRange();
        minX = range[0] - xPadding();
        maxX = range[1] + xPadding();
        // With no minimum set, the axis starts at 0 or at the data minimum, whichever is lower;
        // the library's axis by default instead leaves 10% of the data range below the lowest
        // value.
        minY = Float.isNaN(axisLeft.axisMinimum) ? Math.min(0f, range[2]) : axisLeft.axisMinimum;
        // The axis ends at the data maximum, or one unit above the minimum when all values are
        // equal; the library by default adds 10% of the range above the highest value.
        maxY = Math.max(range[3], minY + 1f);

        String widestLabel = formatValue(maxY);
        float labelWidth = textPaint.measureText(widestLabel);
        content.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (axisLeft.isEnabled()) {
            content.left += labelWidth + axisLeft.labelOffset;
        }
        if (axisRight.isEnabled()) {
            content.right -= labelWidth + axisRight.labelOffset;
        }
        if (xAxis.isEnabled() && xAxis.drawLabels) {
            if (xAxis.position == XAxis.XAxisPosition.TOP) {
                content.top += textHeight;
            } else {
                content.bottom -= textHeight;
            }
        }
        if (legend.isEnabled()) {
            content.bottom -= textHeight;
        }
        content.top += textHeight / 2;

        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas, textHeight);

        canvas.save();
        if (clipValuesToContent) {
            canvas.clipRect(content);
        }
        drawData(canvas);
        canvas.restore();
        textPaint.setTextSize(labelTextSize);

        drawLegend(canvas, textHeight);
        if (description.isEnabled() && description.text.length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.text, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), textPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        int count = Math.max(2, axis.labelCount);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axis.gridColor);
        paint.setStrokeWidth(axis.gridLineWidth);
        textPaint.setColor(axis.textColor);
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float labelX = left ? content.left - axis.labelOffset : content.right + axis.labelOffset;
        for (int i = 0; i < count; i++) {
            // Labels are spread evenly between the two ends here, so they can fall on uneven
            // numbers; the library picks rounded label steps instead.
            float value = minY + (maxY - minY) * i / (count - 1);
            float y = py(value);
            canvas.drawLine(content.left, y, content.right, y, paint);
            canvas.drawText(formatValue(value), labelX, y + textPaint.getTextSize() / 3, textPaint);
        }
        if (axis.drawAxisLine) {
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, float textHeight) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean top = xAxis.position == XAxis.XAxisPosition.TOP;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1f);
        if (xAxis.drawAxisLine) {
            float y = top ? content.top : content.bottom;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        textPaint.setColor(xAxis.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        int first = (int) Math.ceil(minX);
        int last = (int) Math.floor(maxX);
        int step = Math.max(1, (last - first + 1) / 8);
        for (int x = first; x <= last; x += step) {
            float cx = px(x);
            if (xAxis.drawGridLines) {
                canvas.drawLine(cx, content.top, cx, content.bottom, paint);
            }
            if (xAxis.drawLabels) {
                float y = top ? content.top - textHeight / 2 : content.bottom + textHeight;
                canvas.drawText(String.valueOf(x), cx, y, textPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas, float textHeight) {
        if (!legend.isEnabled()) {
            return;
        }
        float x = getPaddingLeft();
        float y = getHeight() - getPaddingBottom();
        float box = textPaint.getTextSize();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        List<? extends IDataSet> sets = data.getDataSets();
        for (IDataSet set : sets) {
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, y - box, x + box, y, paint);
            x += box * 1.5f;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, y, textPaint);
            x += textPaint.measureText(label) + box;
        }
    }
}
