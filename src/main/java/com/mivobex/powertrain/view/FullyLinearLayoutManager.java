/*
 * onMeasure binds and measures every item through the recycler, adds up their heights plus the
 * vertical padding, and takes the width straight from the width spec whatever its mode.
 */
package com.mivobex.powertrain.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A vertical LinearLayoutManager that makes its RecyclerView as tall as all of its rows, for a list
 * nested in a scroll view.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            // Every item is bound and measured on each pass, so the cost grows with the item
            // count.
            View child = recycler.getViewForPosition(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Heights are measured UNSPECIFIED so each row reports its full height, while the
            // width follows the row's layout params inside the horizontal padding.
            child.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += child.getMeasuredHeight();
            recycler.recycleView(child);
        }
        // An exact height wins over the sum. Otherwise, even under AT_MOST, the sum plus padding
        // is used uncapped: three 40px rows with 8px top and bottom padding give 136.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            height = View.MeasureSpec.getSize(heightSpec);
        } else {
            height += getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }
}
