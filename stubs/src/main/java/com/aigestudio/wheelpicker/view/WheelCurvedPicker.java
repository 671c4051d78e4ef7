// Stand-in for WheelPicker 1.0.x (aigestudio, curved wheel), not served by any registry: the straight wheel with items shrinking and fading towards the edges, as on a drum.
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.util.AttributeSet;

public class WheelCurvedPicker extends WheelCrossPicker {

    public WheelCurvedPicker(Context context) {
        super(context);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float itemScale(float fraction) {
        return (float) Math.cos(fraction * Math.PI / 3);
    }

    @Override
    protected float itemAlpha(float fraction) {
        return 1f - 0.7f * fraction;
    }
}
