/*
 * Changes the background alpha of a FinishViewHolder item as it scrolls sideways, over a fixed
 * green taken from resources. It works the same way as ChangeBgFinishViewHolder.
 */
package com.mivobex.powertrain;

import android.view.View;

import com.mivobex.powertrain.viewholderbinder.viewholder.FinishViewHolder;

class TestBgFinishViewHolder extends FinishViewHolder {
    public int startColor;

    public TestBgFinishViewHolder(View itemView) {
        super(itemView);
        // The resource colour's alpha bits are cleared so the scroll position alone decides
        // opacity.
        startColor = itemView.getResources().getColor(R.color.green) & 0xFFFFFF;
    }

    @Override
    public void onScrollShow(int position, float ratio, int offsetX, float offsetRatioX) {
        super.onScrollShow(position, ratio, offsetX, offsetRatioX);
        float ratioX = offsetRatioX;
        // Non-negative offsets invert the ratio: offsetRatioX 0.6 gives alpha (int)(255 * 0.4) =
        // 102 when offsetX >= 0, and 153 otherwise.
        if (offsetX >= 0) {
            ratioX = 1.0f - ratioX;
        }
        itemView.setBackgroundColor(startColor | (((int) (0xFF * ratioX)) << 24));
    }
}
