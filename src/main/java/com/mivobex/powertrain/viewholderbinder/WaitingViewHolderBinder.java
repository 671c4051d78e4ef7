/*
 * Maps five constructor arguments, in order, onto the waiting item's five text views, then copies
 * the wait settings and resets what WaitingViewHolder's scroll callbacks change. Those are the
 * first text's alpha, the wait icon's alpha and the control's bottom padding.
 */
package com.mivobex.powertrain.viewholderbinder;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.mivobex.powertrain.R;
import com.mivobex.powertrain.viewholderbinder.viewholder.WaitingViewHolder;

public class WaitingViewHolderBinder
        extends ViewHolderBinder<WaitingViewHolder> {
    private Object[] args;

    /**
     * Fewer than five arguments throws. Extra arguments are ignored, because the loop stops at the
     * holder's five text views.
     */
    public WaitingViewHolderBinder(Object... args) {
        this.args = args;
        if (args.length < 5)
            throw new RuntimeException("args length must be 5");
    }

    @Override
    protected void bindContent(ViewGroup parent, WaitingViewHolder viewHolder) {
        for (int i = 0; i < viewHolder.tvs.length; i++) {
            Object arg = args[i];
            // Each slot is made visible first, because a recycled holder may still have it GONE
            // from an earlier zero.
            viewHolder.tvs[i].setVisibility(View.VISIBLE);
            // A String is shown as is. An Integer is passed to setText as a string resource id,
            // with 0 meaning the slot is cleared and hidden. Anything else is shown via toString,
            // so a null entry throws NullPointerException. For example, ("Go", 0, ...) leaves the
            // second slot GONE.
            if (arg instanceof String)
                viewHolder.tvs[i].setText((String) arg);
            else if (arg instanceof Integer) {
                if ((Integer) arg == 0) {
                    viewHolder.tvs[i].setText("");
                    viewHolder.tvs[i].setVisibility(View.GONE);
                } else viewHolder.tvs[i].setText((Integer) arg);
            } else viewHolder.tvs[i].setText(arg.toString());
        }
        // The third slot is always forced to 42dp.
        viewHolder.tvs[2].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
        viewHolder.setWaitSecond(getWaitSecond());
        viewHolder.setLeaveWhileEndWait(getLeaveWhileEndWait());
        // The wait icon is opaque only when the first slot has text, and fully transparent
        // otherwise.
        if (viewHolder.tvs[0].getText().length() > 0)
            viewHolder.ico1.setImageAlpha(255);
        else viewHolder.ico1.setImageAlpha(0);
        // Restores full alpha, because onScrollShow and onScrollFadeOut fade this text.
        viewHolder.tvs[0].setAlpha(1);
        // Resets the bottom padding to the base distance, which onScrollFadeOut enlarges.
        int waitingFootPadding = (int) viewHolder.ctrl.getResources().getDimension(R.dimen.waiting_foot_distance);
        viewHolder.ctrl.setPadding(viewHolder.ctrl.getPaddingLeft(), viewHolder.ctrl.getPaddingTop(), viewHolder.ctrl.getPaddingRight(), waitingFootPadding);
    }
}
