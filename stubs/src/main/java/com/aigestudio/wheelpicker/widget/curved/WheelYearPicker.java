// Stand-in for WheelPicker 1.0.x (aigestudio, year wheel), not served by any registry: a curved wheel pre-filled with the years from 1900 to the current one, index 0 being the first.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelYearPicker extends WheelCurvedPicker {

    public WheelYearPicker(Context context) {
        super(context);
        init();
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        List<String> items = new ArrayList<>();
        for (int i = 1900; i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
            items.add(String.valueOf(i));
        }
        setData(items);
    }
}
