/*
 * Finds the views of the finish item and, during the show phase, fades its title and scroll icon
 * out as the scroll distance grows.
 */
package com.mivobex.powertrain.viewholderbinder.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.powertrain.R;

public class FinishViewHolder
        extends BaseCustomViewHolder {
    public ImageView ico1, ico2;
    public ViewGroup resultView;
    public TextView tv1, tv2, tv3;

    public FinishViewHolder(View itemView) {
        super(itemView);
        ico1 = itemView.findViewById(R.id.iv_item_challenge_scroll_ico);
        ico2 = itemView.findViewById(R.id.iv_item_challenge_finish_ico);
        tv1 = itemView.findViewById(R.id.tv_item_challenge_h1);
        resultView = itemView.findViewById(R.id.ll_item_challenge_result);
        tv2 = itemView.findViewById(R.id.tv_item_challenge_h2);
        tv3 = itemView.findViewById(R.id.tv_item_challenge_h3);
    }

    @Override
    public void onScrollShow(int scrollDirection, float scrollIndex, int adapterPos, float dis) {
        // Alpha falls linearly with dis: 0 leaves them opaque, 0.5 half transparent and 1
        // invisible.
        tv1.setAlpha(1 - dis);
        ico1.setAlpha(1 - dis);
    }
}
