// Stand-in for WheelPicker 1.0.x (aigestudio, month wheel), not served by any registry: a curved wheel pre-filled with the months 1 to 12, index 0 being the first.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelMonthPicker extends WheelCurvedPicker {

    public WheelMonthPicker(Context context) {
        super(context);
        init();
    }

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            items.add(String.valueOf(i));
        }
        setData(items);
    }
}
