/*
 * Draws a horizontal bar split into five coloured levels, with a row of text labels under it,
 * inside a given container. The constructor converts the fixed piece sizes from dp to pixels and
 * works out how many middle-sized units fit in the given width. showEnergy turns the five values
 * into a share of those units each and builds each level from a start image, middle images and an
 * end image. It then adds one label per drawn level and fades the pieces in from left to right.
 * Every call appends a new bar row and a new label row to the container.
 */
package com.mivobex.powertrain.actionui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.powertrain.R;
import com.mivobex.powertrain.util.DensityUtil;

public class EnergyBarView {
    private Context context;
    
    private ViewGroup container;
    private LinearLayout barLayout;
    private LinearLayout labelLayout;
    /**
     * Available width in pixels, as passed in.
     */
    private int width;
    /**
     * Number of middle pieces that fit into width; integer division drops the remainder.
     */
    private int unitWidth;
    private int startBarWidth;
    private int midBarWidth;
    private int rowHeight;
    
    /**
     * Images for the start, middle and end piece of each of the five levels, picked by index in
     * addBarSegments.
     */
    private final int level0StartRes = R.mipmap.energy0a;
    private final int level0MidRes = R.mipmap.energy0b;
    private final int level0EndRes = R.mipmap.energy0c;
    private final int level1StartRes = R.mipmap.energy1a;
    private final int level1MidRes = R.mipmap.energy1b;
    private final int level1EndRes = R.mipmap.energy1c;
    private final int level2StartRes = R.mipmap.energy2a;
    private final int level2MidRes = R.mipmap.energy2b;
    private final int level2EndRes = R.mipmap.energy2c;
    private final int level3StartRes = R.mipmap.energy3a;
    private final int level3MidRes = R.mipmap.energy3b;
    private final int level3EndRes = R.mipmap.energy3c;
    private final int level4StartRes = R.mipmap.energy4a;
    private final int level4MidRes = R.mipmap.energy4b;
    private final int level4EndRes = R.mipmap.energy4c;
    
    public EnergyBarView(ViewGroup ctn, int width) {
        container = ctn;
        this.width = width;
        context = container.getContext();
        startBarWidth = DensityUtil.dpToPx(context, 8);
        midBarWidth = DensityUtil.dpToPx(context, 10);
        rowHeight = DensityUtil.dpToPx(context, 12);
        // For example, a width of 300 px on a screen where 10 dp is 10 px gives a unitWidth of 30.
        unitWidth = this.width / midBarWidth;
    }
    
    public void showEnergy(int L0, int text_L0, int L1, int text_L1, int L2,
                                int text_L2, int L3, int text_L3, int L4,  int text_L4) {
        barLayout = new LinearLayout(context);
        barLayout.setOrientation(LinearLayout.HORIZONTAL);
        barLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , rowHeight);
        // The bar row is 12 dp high, with a 10 dp gap below it before the label row.
        params.setMargins(0, 0, 0, DensityUtil.dpToPx(context, 10));
        barLayout.setLayoutParams(params);
        container.addView(barLayout);
        
        labelLayout = new LinearLayout(context);
        labelLayout.setOrientation(LinearLayout.HORIZONTAL);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        labelLayout.setLayoutParams(params);
        container.addView(labelLayout);
        
        // Each level gets its share of unitWidth, truncated. With unitWidth 30 and values 1, 2, 3,
        // 4, 0 (total 10), the units are 3, 6, 9, 12 and 0. If all values are zero, each division
        // gives NaN, which casts to 0, so nothing is drawn.
        int total = L0 + L1 + L2 + L3 + L4;
        int units0 = (int) (L0 * 1f / total * unitWidth);
        int units1 = (int) (L1 * 1f / total * unitWidth);
        int units2 = (int) (L2 * 1f / total * unitWidth);
        int units3 = (int) (L3 * 1f / total * unitWidth);
        int units4 = (int) (L4 * 1f / total * unitWidth);
        // A share of exactly 1 is raised to 2 because every drawn level needs both a start and an
        // end piece. After truncation and this bump, the units need not add up to unitWidth.
        if (units0 == 1) {
            units0 = 2;
        }
        if (units1 == 1) {
            units1 = 2;
        }
        if (units2 == 1) {
            units2 = 2;
        }
        if (units3 == 1) {
            units3 = 2;
        }
        if (units4 == 1) {
            units4 = 2;
        }
        
        addBarSegments(0, units0);
        addBarSegments(1, units1);
        addBarSegments(2, units2);
        addBarSegments(3, units3);
        addBarSegments(4, units4);
        
        // A label's minimum width is units times the middle piece width. The drawn segment is two
        // startBarWidth end pieces plus units − 2 middle pieces. A level with 0 units gets no
        // label.
        addLabel(text_L0, units0 * midBarWidth);
        addLabel(text_L1, units1 * midBarWidth);
        addLabel(text_L2, units2 * midBarWidth);
        addLabel(text_L3, units3 * midBarWidth);
        addLabel(text_L4, units4 * midBarWidth);
        
        // Fading starts only when at least one piece was added.
        if (barLayout.getChildCount() > 0) {
            revealBar(0);
        }
    }
    
    /**
     * Each piece fades in over 200 ms and stays at full alpha. When a piece's fade starts, it
     * makes that piece visible and starts the next piece's fade. The fades therefore begin one
     * after another from left to right, without waiting for the previous fade to finish.
     */
    private void revealBar(final int index) {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setFillAfter(true);
        animation.setDuration(200);
        
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                barLayout.getChildAt(index).setVisibility(View.VISIBLE);
                if (index + 1 < barLayout.getChildCount()) {
                    revealBar(index + 1);
                }
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {}
            
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        barLayout.getChildAt(index).startAnimation(animation);
    }
    
    /**
     * Levels with a minWidth below 1 are skipped, so the labels stay in step with the segments
     * actually drawn.
     */
    private void addLabel(int textRes, int minWidth) {
        if (minWidth >= 1) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText(textRes);
            text.setTextColor(Color.WHITE);
            text.setMinWidth(minWidth);
            text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));
            labelLayout.addView(text);
        }
    }
    
    /**
     * Adds a start piece, units − 2 middle pieces and an end piece, all invisible until revealBar
     * fades them in. For units 3 that is start, one middle, end. Zero or fewer units add nothing.
     * Index 4, and any index outside 0–3, uses the level 4 images.
     */
    private void addBarSegments(int index, int units) {
        if (units >= 1) {
            int startRes;
            int midRes;
            int endRes;
            
            switch (index) {
                case 0:
                    startRes = level0StartRes;
                    midRes = level0MidRes;
                    endRes = level0EndRes;
                    break;
                case 1:
                    startRes = level1StartRes;
                    midRes = level1MidRes;
                    endRes = level1EndRes;
                    break;
                case 2:
                    startRes = level2StartRes;
                    midRes = level2MidRes;
                    endRes = level2EndRes;
                    break;
                case 3:
                    startRes = level3StartRes;
                    midRes = level3MidRes;
                    endRes = level3EndRes;
                    break;
                default:
                    startRes = level4StartRes;
                    midRes = level4MidRes;
                    endRes = level4EndRes;
            }
            
            ViewGroup.LayoutParams startParams = new ViewGroup.LayoutParams(startBarWidth
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams midParams = new ViewGroup.LayoutParams(midBarWidth
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            
            ImageView barA = new ImageView(context);
            barA.setLayoutParams(startParams);
            barA.setVisibility(View.INVISIBLE);
            barA.setImageResource(startRes);
            barLayout.addView(barA);
            
            for (int i = 0; i < units - 2; i++) {
                ImageView barB = new ImageView(context);
                barB.setLayoutParams(midParams);
                barB.setVisibility(View.INVISIBLE);
                barB.setImageResource(midRes);
                barLayout.addView(barB);
            }
            
            ImageView barC = new ImageView(context);
            // The end piece reuses the start piece's layout, so it is startBarWidth wide.
            barC.setLayoutParams(startParams);
            barC.setVisibility(View.INVISIBLE);
            barC.setImageResource(endRes);
            barLayout.addView(barC);
        }
    }
}
