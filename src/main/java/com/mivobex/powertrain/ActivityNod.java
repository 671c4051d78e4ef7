/*
 * Edits the IM status-bar notification down time: a switch turns it on or off, and four wheel
 * pickers set the start and end hour and minute. onCreate loads the StatusBarNotificationConfig
 * from TeamUtils and parses downTimeBegin and downTimeEnd as "hour:minute" strings into four int
 * fields, falling back to 22:30 and 8:00. It then pushes those values into the switch and the
 * pickers. Every switch toggle or wheel selection updates its field and calls saveConfig, which
 * writes all five values back into the same config object and saves it right away, so there is no
 * separate save step.
 */
package com.mivobex.powertrain;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelHourPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMinutePicker;
import com.mivobex.powertrain.util.TeamUtils;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class ActivityNod extends BaseActivity3 {
    /**
     * Holds the four pickers; it is shown only while the switch is on.
     */
    private LinearLayout pickerContainer;
    private WheelHourPicker startHour;
    private WheelMinutePicker startMinute;
    private WheelHourPicker endHour;
    private WheelMinutePicker endMinute;

    /**
     * Current selections, seeded from the config and then updated by the wheels; saveConfig always
     * writes all four together.
     */
    private int startHourValue;
    private int startMinuteValue;
    private int endHourValue;
    private int endMinuteValue;
    private boolean open;

    /**
     * Loaded once in onCreate and changed in place by saveConfig, so it must be non-null before
     * any listener fires.
     */
    private StatusBarNotificationConfig imConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nod;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    private void saveConfig() {
        // Numbers are joined without zero padding, so 8:05 is saved as "8:5"; the parser in
        // onCreate reads that back through Integer.valueOf as 8 and 5.
        imConfig.downTimeBegin = startHourValue + ":" + startMinuteValue;
        imConfig.downTimeEnd = endHourValue + ":" + endMinuteValue;
        imConfig.downTimeToggle = open;
        TeamUtils.saveImConfig(imConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.tip_setting_nod);

        Switch openSwitch = (Switch) findView(R.id.switch_nod_open);
        pickerContainer = (LinearLayout) findView(R.id.ll_picker_container);
        startHour = (WheelHourPicker) findView(R.id.wheel_picker_hour_start);
        startMinute = (WheelMinutePicker) findView(R.id.wheel_picker_minute_start);
        endHour = (WheelHourPicker) findView(R.id.wheel_picker_hour_end);
        endMinute = (WheelMinutePicker) findView(R.id.wheel_picker_minute_end);

        imConfig = TeamUtils.getImConfig();
        // A null config throws here, so the screen never runs with listeners that would
        // dereference it in saveConfig.
        if (imConfig == null) {
            throw new RuntimeException("IM Config invalid!");
        }

        // A null downTimeBegin, a missing colon or a non-numeric part all land in the catch; for
        // example "23" splits into one element and falls back to 22:30.
        try {
            String[] time = imConfig.downTimeBegin.split(":");
            if (time.length > 1) {
                startHourValue = Integer.valueOf(time[0]);
                startMinuteValue = Integer.valueOf(time[1]);
            } else {
                // Throwing sends the single-part case into the same default branch as a number
                // format error.
                throw new RuntimeException();
            }
        } catch (Exception e) {
            startHourValue = 22;
            startMinuteValue = 30;
        }

        try {
            // The end time is parsed the same way, with a fallback of 8:00.
            String[] time = imConfig.downTimeEnd.split(":");
            if (time.length > 1) {
                endHourValue = Integer.valueOf(time[0]);
                endMinuteValue = Integer.valueOf(time[1]);
            } else {
                throw new RuntimeException();
            }
        } catch (Exception e) {
            endHourValue = 8;
            endMinuteValue = 0;
        }

        // The switch and the picker visibility start from the stored toggle.
        open = imConfig.downTimeToggle;
        if (open) {
            openSwitch.setChecked(true);
            pickerContainer.setVisibility(View.VISIBLE);
        } else {
            openSwitch.setChecked(false);
            pickerContainer.setVisibility(View.GONE);
        }

        // Initial positions are set before any listener is attached, so they cannot trigger
        // saveConfig.
        startHour.setCurrentHour(startHourValue);
        startMinute.setCurrentMinute(startMinuteValue);
        endHour.setCurrentHour(endHourValue);
        endMinute.setCurrentMinute(endMinuteValue);

        // Toggling also saves the current times, so the first enable stores the defaults if none
        // were stored before.
        openSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pickerContainer.setVisibility(View.VISIBLE);
                    open = true;
                } else {
                    pickerContainer.setVisibility(View.GONE);
                    open = false;
                }
                saveConfig();
            }
        });

        startHour.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float velocity, float distance) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int position, String id) {
                // The selected position is stored as the hour itself, which is correct only if
                // position n on the wheel is hour n.
                startHourValue = position;
                saveConfig();
            }
        });

        endHour.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float velocity, float distance) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int position, String id) {
                // The end hour follows the same position-as-value rule.
                endHourValue = position;
                saveConfig();
            }
        });

        startMinute.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float velocity, float distance) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                // Minutes use the same rule: the wheel position is stored as the minute.
                startMinuteValue = position;
                saveConfig();
            }
        });

        endMinute.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float velocity, float distance) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                endMinuteValue = position;
                saveConfig();
            }
        });
    }
}
