// Stand-in for WheelPicker 1.0.x (aigestudio, straight wheel), not served by any registry: lays the items out in a row or column around the current one and draws them as text.
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

public class WheelCrossPicker extends AbstractWheelPicker {

    /** 0 lays the items out left to right, any other value top to bottom (the default). */
    private int orientation = 1;

    public WheelCrossPicker(Context context) {
        super(context);
    }

    public WheelCrossPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    @Override
    protected boolean isHorizontal() {
        return orientation == 0;
    }

    @Override
    protected float unitSize() {
        paint.setTextSize(textSize);
        float text = isHorizontal() ? widestText() : paint.getFontSpacing();
        return Math.max(1f, text + itemSpace);
    }

    private float widestText() {
        paint.setTextSize(textSize);
        float widest = 0;
        if (data != null) {
            for (String s : data) {
                widest = Math.max(widest, paint.measureText(s));
            }
        }
        return widest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float along = unitSize() * itemCount;
        float across = isHorizontal() ? paint.getFontSpacing() : widestText();
        int w = (int) Math.ceil(isHorizontal() ? along : across) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(isHorizontal() ? across : along) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int index = currentIndex();
        if (index == -1) {
            return;
        }
        float unit = unitSize();
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        int half = itemCount / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int i = index + k;
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float distance = k * unit - dragOffset;
            float fraction = Math.min(1f, Math.abs(distance) / (unit * (itemCount / 2f + 0.5f)));
            if (fraction >= 1f) {
                continue;
            }
            paint.setTextSize(textSize * itemScale(fraction));
            paint.setColor(k == 0 ? currentTextColor : textColor);
            paint.setAlpha((int) (255 * itemAlpha(fraction)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baselineShift = -(fm.ascent + fm.descent) / 2f;
            if (isHorizontal()) {
                canvas.drawText(data.get(i), centerX + distance, centerY + baselineShift, paint);
            } else {
                canvas.drawText(data.get(i), centerX, centerY + distance + baselineShift, paint);
            }
        }
    }

    /** Text scale of an item at the given fraction of the way from the centre to the edge. */
    protected float itemScale(float fraction) {
        return 1f;
    }

    /** Opacity of an item at the given fraction of the way from the centre to the edge. */
    protected float itemAlpha(float fraction) {
        return 1f;
    }
}
