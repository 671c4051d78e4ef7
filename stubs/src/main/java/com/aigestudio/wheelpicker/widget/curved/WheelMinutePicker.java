// Stand-in for WheelPicker 1.0.x (aigestudio, minute wheel), not served by any registry: a curved wheel pre-filled with the minutes 00 to 59, index 0 being the first.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelMinutePicker extends WheelCurvedPicker {

    public WheelMinutePicker(Context context) {
        super(context);
        init();
    }

    public WheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            items.add(String.format("%02d", i));
        }
        setData(items);
    }

    /** Shows the given minute (0-59) without notifying the listener. */
    public void setCurrentMinute(int minute) {
        setItemIndex(minute);
    }
}
