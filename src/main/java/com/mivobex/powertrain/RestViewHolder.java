/*
 * Holds the views of a rest item in a scrolling list and adjusts them as it scrolls. The
 * constructor records the layout text sizes of two titles as maximums and reads minimum sizes from
 * dimension resources. onScrollFadeIn drops both titles to their minimum size and hides the
 * last-action view. onScrollShow grows or shrinks the titles step by step within those bounds.
 * Near the end of the scroll it fades the last-action view in or out.
 */
package com.mivobex.powertrain;

import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.powertrain.viewholderbinder.viewholder.BaseCustomViewHolder;

class RestViewHolder extends BaseCustomViewHolder {
    View vLastAction;
    TextView[] tvs = new TextView[5];
    ImageView background;

    private float maxFontSize1;
    private float maxFontSize2;
    private float minFontSize1;
    private float minFontSize2;

    public RestViewHolder(View view) {
        super(view);
        vLastAction = view.findViewById(R.id.v_rest_last_action);
        background = (ImageView) view.findViewById(R.id.iv_background_img);
        tvs[0] = (TextView) view.findViewById(R.id.tv_test_rest_h0);
        tvs[1] = (TextView) view.findViewById(R.id.tv_test_rest_h1);
        tvs[2] = (TextView) view.findViewById(R.id.tv_test_rest_h2);
        tvs[3] = (TextView) view.findViewById(R.id.tv_test_rest_h3);
        tvs[4] = (TextView) view.findViewById(R.id.tv_test_rest_h4);
        // The last-action view starts hidden and is only shown by the fade-in in onScrollShow.
        vLastAction.setVisibility(View.GONE);
        // These layout sizes are in pixels and act as upper bounds. They are read here, before any
        // scroll callback has resized the text.
        maxFontSize1 = tvs[1].getTextSize();
        maxFontSize2 = tvs[2].getTextSize();
        minFontSize1 = view.getResources().getDimension(R.dimen.challenge_item_title1_min_font_size);
        minFontSize2 = view.getResources().getDimension(R.dimen.challenge_item_title2_min_font_size);
    }

    @Override
    public void onScrollFadeIn(int from, float per, int flag, float offset) {
        // COMPLEX_UNIT_PX matches the pixel values from getTextSize and getDimension. Using the
        // default sp unit would scale them a second time.
        tvs[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, minFontSize1);
        tvs[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, minFontSize2);
        vLastAction.setVisibility(View.GONE);
    }

    @Override
    public void onScrollShow(int from, float per, int flag, float offset) {
        // Each call changes the size by the same fraction of the range. With max 60, min 30 and
        // per 0.1, dt1 is 3.
        float dt1 = (maxFontSize1 - minFontSize1) * per;
        float dt2 = (maxFontSize2 - minFontSize2) * per;
        TextView tv1 = tvs[1];
        TextView tv2 = tvs[2];
        // A positive from adds the step and any other value subtracts it. Starting from 58 with
        // dt1 = 3, from > 0 gives 61, which the clamp below cuts to 60. From 40 with from ≤ 0, it
        // gives 37.
        float newPar = from > 0 ? tv1.getTextSize() + dt1 : tv1.getTextSize() - dt1;
        float newPar2 = from > 0 ? tv2.getTextSize() + dt2 : tv2.getTextSize() - dt2;
        if (newPar > maxFontSize1) {
            newPar = maxFontSize1;
        } else if (newPar < minFontSize1) {
            newPar = minFontSize1;
        }
        if (newPar2 > maxFontSize2) {
            newPar2 = maxFontSize2;
        } else if (newPar2 < minFontSize2) {
            newPar2 = minFontSize2;
        }
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, newPar);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, newPar2);
        // The last-action view only reacts once offset reaches 0.8. A non-negative flag fades it
        // in and a negative flag fades it out.
        if (offset >= 0.8) {
            if (flag >= 0) {
                vLastAction.setVisibility(View.VISIBLE);
                AlphaAnimation fadeinAnimation = new AlphaAnimation(0f, 1f);
                // setFillAfter keeps the final alpha after the 300 ms animation, so the view does
                // not snap back to its previous opacity.
                fadeinAnimation.setFillAfter(true);
                fadeinAnimation.setDuration(300);
                vLastAction.startAnimation(fadeinAnimation);
            } else {
                AlphaAnimation fadeOutAnimation = new AlphaAnimation(1f, 0f);
                fadeOutAnimation.setFillAfter(true);
                fadeOutAnimation.setDuration(300);
                fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The visibility is set to GONE only after the fade-out finishes, so the
                        // view stays visible while it fades.
                        vLastAction.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                vLastAction.startAnimation(fadeOutAnimation);
            }
        }

    }
}
