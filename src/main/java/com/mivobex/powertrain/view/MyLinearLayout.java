/*
 * A LinearLayout that takes a touch gesture away from its children once the finger has moved
 * mainly vertically. Taps and horizontal drags stay with the children.
 */
package com.mivobex.powertrain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Description:拦截垂直滑动的嵌套布局
 */

public class MyLinearLayout extends LinearLayout {


    private int downX;
    private int downY;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercaled = false;

        int currentX = (int) ev.getX();
        int currentY = (int) ev.getY();
        // Only down and move are examined, and any other action returns false. The down point is
        // stored so that each later move is compared with the gesture's start.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = currentX;
                downY = currentY;
                intercaled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int diffx = Math.abs(currentX - downX);
                int diffy = Math.abs(currentY - downY);
                // Example: down at (0,0) and a move to (5,20) gives 5 <= 10, so the gesture is
                // intercepted; a move to (5,12) gives 5 <= 2, which is false.
                if (diffx <= diffy - 10) {
                    intercaled = true;//纵向位移比横向位移至少大10时，认为是上下滑动，拦截事件
                } else {
                    intercaled = false;
                }
                break;
        }
        return intercaled;
    }
}
