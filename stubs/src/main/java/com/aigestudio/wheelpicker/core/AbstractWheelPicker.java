// Stand-in for WheelPicker 1.0.x (aigestudio, wheel selector view), not served by any registry: holds the items, the current index and the listener, and fires the listener when a drag or selectItem moves the index.
package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelPicker extends View {

    /** Scroll states passed to onWheelScrollStateChanged. */
    protected static final int SCROLL_STATE_IDLE = 0;
    protected static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected List<String> data = new ArrayList<>();
    /** Not clamped when set, so it may be given before the data; readers clamp it. */
    protected int itemIndex;
    protected int itemCount = 5;
    protected int itemSpace = 32;
    protected int textSize = 48;
    protected int textColor = Color.GRAY;
    protected int currentTextColor = Color.BLACK;
    /** How far the items have been dragged along the wheel's axis, in pixels (positive = towards later items). */
    protected float dragOffset;

    private OnWheelChangeListener listener;
    private float lastX, lastY, downPos;

    public AbstractWheelPicker(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        this.data = data;
        requestLayout();
        invalidate();
    }

    /** Moves to the item without notifying the listener. */
    public void setItemIndex(int index) {
        itemIndex = index;
        invalidate();
    }

    public void setItemCount(int count) {
        itemCount = count;
        requestLayout();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        requestLayout();
    }

    public void setTextSize(int size) {
        textSize = size;
        requestLayout();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    /** The item index clamped to the data, or -1 when there is no data. */
    protected int currentIndex() {
        if (data == null || data.isEmpty()) {
            return -1;
        }
        return Math.max(0, Math.min(itemIndex, data.size() - 1));
    }

    /**
     * Selects an item as the user would: moves to it and, when the item changes, tells the
     * listener which index and text are now chosen.
     */
    public void selectItem(int index) {
        int before = currentIndex();
        itemIndex = index;
        int now = currentIndex();
        invalidate();
        if (now != -1 && now != before && listener != null) {
            listener.onWheelSelected(now, data.get(now));
        }
    }

    /** Size of one item along the wheel's axis, text plus spacing. */
    protected abstract float unitSize();

    /** True when the wheel runs left to right, false when it runs top to bottom. */
    protected abstract boolean isHorizontal();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pos = isHorizontal() ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = pos;
                lastX = event.getX();
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = downPos - pos;
                if (listener != null) {
                    listener.onWheelScrolling(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int steps = Math.round(dragOffset / unitSize());
                dragOffset = 0;
                if (listener != null) {
                    listener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                }
                int index = currentIndex();
                if (index != -1) {
                    selectItem(Math.max(0, Math.min(index + steps, data.size() - 1)));
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
