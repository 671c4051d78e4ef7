/*
 * A RelativeLayout that fires its click listener as soon as a finger goes down, rather than on
 * release.
 */
package com.mivobex.powertrain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

    private View.OnClickListener clickListener;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 按下即触发点击，且不消费触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            if(clickListener !=null){
                clickListener.onClick(this);
            }
        }
        // Returning false on ACTION_DOWN means the rest of that gesture is not delivered to this
        // view.
        return false;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is kept here and never passed to super, so the standard click handling
        // stays unset.
        this.clickListener = l;
    }
}
