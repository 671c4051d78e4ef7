/*
 * Finds the waiting item's five text views, two icons and control area. Its scroll callbacks fade
 * the first text and wait icon and push the control's bottom padding. WaitingViewHolderBinder
 * restores both on every bind.
 */
package com.mivobex.powertrain.viewholderbinder.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivobex.powertrain.R;

public class WaitingViewHolder
        extends BaseCustomViewHolder {
    public TextView[] tvs;
    public ImageView ico1, ico2;
    public RelativeLayout ctrl;

    public WaitingViewHolder(View itemView) {
        super(itemView);
        // Five fixed slots matching the binder's five arguments; the fifth is the start label.
        tvs = new TextView[5];
        tvs[0] = itemView.findViewById(R.id.tv_challenge_item_waiting_h0);
        tvs[1] = itemView.findViewById(R.id.tv_challenge_item_waiting_h1);
        tvs[2] = itemView.findViewById(R.id.tv_challenge_item_waiting_h2);
        tvs[3] = itemView.findViewById(R.id.tv_challenge_item_waiting_h3);
        tvs[4] = itemView.findViewById(R.id.tv_challenge_item_waiting_start);
        ctrl = itemView.findViewById(R.id.item_waiting_ctrl);
        ico1 = itemView.findViewById(R.id.iv_item_challenge_wait_ico);
        ico2 = itemView.findViewById(R.id.iv_item_challenge_scroll_ico);
    }

    @Override
    public void onScrollShow(int scrollDirection, float scrollIndex, int adapterPos, float dis) {
        // A non-negative adapterPos fades out as dis grows; a negative one fades in. For example,
        // dis 0.3 gives alpha 0.7 or 0.3.
        float alpha = adapterPos >= 0 ? 1 - dis : dis;
        ico1.setAlpha(alpha);
        tvs[0].setAlpha(alpha);
    }

    @Override
    public void onScrollFadeOut(int scrollDirection, float scrollIndex, int adapterPos, float dis) {
        // Both stay fully hidden for the whole fade-out phase.
        ico1.setAlpha(0f);
        tvs[0].setAlpha(0f);
        float distance = ctrl.getResources().getDimension(R.dimen.waiting_foot_distance);
        // For a non-negative adapterPos, the bottom padding grows from the base distance to three
        // times it. With a distance of 40 px and dis 0.5, it becomes 80. A negative position keeps
        // the base distance.
        if (adapterPos >= 0)
            ctrl.setPadding(ctrl.getPaddingLeft(), ctrl.getPaddingTop(), ctrl.getPaddingRight(), (int) (distance * (1 + 2 * dis)));
        else ctrl.setPadding(ctrl.getPaddingLeft(), ctrl.getPaddingTop(), ctrl.getPaddingRight(), (int) distance);

    }
}
