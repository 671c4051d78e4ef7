/*
 * Holds the views of a list item that shows two lines of text over a background image, with a
 * curved wheel for picking a count. The constructor finds each view, styles the wheel and fills it
 * with the strings "0" to "199".
 */
package com.mivobex.powertrain;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.mivobex.powertrain.util.DensityUtil;
import com.mivobex.powertrain.viewholderbinder.viewholder.BaseCustomViewHolder;

import java.util.ArrayList;
import java.util.List;

class ChoiceViewHolder extends BaseCustomViewHolder {
    ImageView background;
    TextView[] tvs = new TextView[2];
    WheelCurvedPicker picker;

    public ChoiceViewHolder(View view) {
        super(view);
        tvs[0] = (TextView) view.findViewById(R.id.tv_test_action_name);
        tvs[1] = (TextView) view.findViewById(R.id.tv_test_question);

        background = (ImageView) view.findViewById(R.id.iv_test_action_background);

        picker = (WheelCurvedPicker) view.findViewById(R.id.wheel_picker_count);
        picker.setOrientation(0);
        picker.setCurrentTextColor(Color.WHITE);
        picker.setTextColor(Color.GRAY);
        picker.setItemCount(3);
        // The 104 dp text size is converted to pixels for this device's screen density before it
        // reaches the wheel.
        picker.setTextSize(DensityUtil.dpToPx(view.getContext(), 104.0F));
        // counts 0..199 to choose from
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            data.add(String.valueOf(i));
        }
        picker.setData(data);
        // Selection starts at index 0, which holds the string "0".
        picker.setItemIndex(0);
    }
}
