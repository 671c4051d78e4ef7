// Stand-in for the chanven pull-to-refresh library (cptr) (pull-to-refresh layout), not served by any registry: a FrameLayout whose content can be pulled down past its header to start a refresh, held open until refreshComplete().
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {

    /** Pulls move the content by this share of the finger's travel. */
    private static final float RESISTANCE = 0.5f;

    private View header;
    private PtrDefaultHandler handler;
    private boolean refreshing;
    /** How far the content is pulled down, in pixels. */
    private int offset;
    private float downY;
    private boolean pulling;
    private final int touchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Puts the view above the content, shown while the content is pulled down. */
    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        this.handler = handler;
    }

    /** Starts a refresh as a long enough pull would. */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setOffset(header == null ? 0 : header.getMeasuredHeight());
        if (handler != null) {
            handler.onRefreshBegin(this);
        }
    }

    /** Ends the refresh and lets the content spring back. */
    public void refreshComplete() {
        // The content jumps back to the top at once here, unlike the library, which scrolls it
        // back with an animation over its close duration.
        refreshing = false;
        setOffset(0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = content();
        if (content != null) {
            content.offsetTopAndBottom(offset);
        }
        if (header != null) {
            header.offsetTopAndBottom(offset - header.getMeasuredHeight());
        }
    }

    private boolean canPull() {
        return !refreshing && handler != null && handler.checkCanDoRefresh(this, content(), header);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - downY > touchSlop && canPull()) {
                    pulling = true;
                }
                return pulling;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                // The content follows half of the finger's travel here; the library divides the
                // travel by its resistance, 1.7 by default.
                setOffset((int) Math.max(0, (event.getY() - downY) * RESISTANCE));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A refresh starts here once the pull reaches the header's height; the library's
                // default trigger is 1.2 times that height.
                if (header != null && offset >= header.getMeasuredHeight() && offset > 0) {
                    autoRefresh();
                } else {
                    setOffset(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
