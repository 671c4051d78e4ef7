// Stand-in for WheelPicker 1.0.x (aigestudio, hour wheel), not served by any registry: a curved wheel pre-filled with the hours 00 to 23, index 0 being the first.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelHourPicker extends WheelCurvedPicker {

    public WheelHourPicker(Context context) {
        super(context);
        init();
    }

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            items.add(String.format("%02d", i));
        }
        setData(items);
    }

    /** Shows the given hour (0-23) without notifying the listener. */
    public void setCurrentHour(int hour) {
        setItemIndex(hour);
    }
}
