/*
 * A ListView whose height is measured from all of its rows instead of from the height its parent
 * offers.
 */
package com.mivobex.powertrain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {
    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 重写onMeasure，改变测量策略。
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // AT_MOST with a huge size lets the list grow to its full content height. Shifting right
        // by two keeps that size within the bits a MeasureSpec reserves for it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}
