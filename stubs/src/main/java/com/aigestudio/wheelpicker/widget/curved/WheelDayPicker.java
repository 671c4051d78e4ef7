// Stand-in for WheelPicker 1.0.x (aigestudio, day wheel), not served by any registry: a curved wheel pre-filled with the days 1 to 31, index 0 being the first.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelDayPicker extends WheelCurvedPicker {

    public WheelDayPicker(Context context) {
        super(context);
        init();
    }

    public WheelDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            items.add(String.valueOf(i));
        }
        setData(items);
    }
}
