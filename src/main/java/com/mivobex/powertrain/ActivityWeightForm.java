/*
 * Collects a weight and a date-time, converts the weight to grams in saveWeight, and stores it
 * through the body-measurement DAO before starting the upload service. The save menu item is the
 * only way to save. The calendar field starts at now, is handed to the date-time picker and is
 * where saveWeight reads the time. Any input, even blank or unparseable, ends the screen with
 * RESULT_OK.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivobex.powertrain.actionui.DateTimePicker;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.BodyMeasurement;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Records the weight alone, in the unit the settings choose, as a type 8 BodyMeasurement in grams,
 * the way ActivityBodyPhoto records it with a photo, and returns RESULT_OK.
 */
public class ActivityWeightForm extends BaseActivity3 {

    private EditText weightEdit;
    private TextView timeText;
    /**
     * Its time becomes the record's createTime and, cut to midnight, the record's date.
     */
    private Calendar calendar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weight_form;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_action_save) {
            // Saving finishes the activity; the item is still passed on to super.
            saveWeight();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("体重");
        weightEdit = (EditText) findView(R.id.et_weight);
        timeText = (TextView) findView(R.id.tv_time);
        ((TextView) findView(R.id.tv_weight_type)).setText(AppSettings.getCurrent().weightUseKilogram ? "千克" : "斤");
        calendar = new GregorianCalendar();
        updateTimeText(calendar);
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DateTimePicker(self, calendar, new DateTimePicker.DateTimeCallback() {
                    @Override
                    public void onPicked(Calendar c) {
                        // Only the text is set from c; saveWeight reads the time from the calendar
                        // field.
                        updateTimeText(c);
                    }
                }).show();
            }
        });
    }

    private void saveWeight() {
        String s = weightEdit.getText().toString();
        float weight;
        try {
            // Blank or unparseable text becomes 0, which the check below turns into saving
            // nothing; "NaN" parses but also fails weight >= 1.
            weight = TextUtils.isEmpty(s) ? 0 : Float.valueOf(s);
        } catch (NumberFormatException e) {
            weight = 0;
        }
        // As the girth form: a value below 1 saves nothing.
        if (weight >= 1) {
            // The value is stored in grams: 65.5 kilograms and 131 jin both store 65500, and the
            // int cast drops any fraction of a gram.
            BodyMeasurement record = new BodyMeasurement();
            record.type = BodyMeasurement.Type.Weight;
            // grams, from kilograms or from jin (half a kilogram)
            record.value = (int) (AppSettings.getCurrent().weightUseKilogram ? weight * 1000 : weight * 500);
            record.userID = UserProfile.getCurrent().userId;
            record.createTime = calendar.getTime();
            // createTime keeps the picked minute, while date holds only the day, at midnight.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            record.date = calendar.getTime();
            DatabaseHelper.BodyMeasurementDAO dao = DatabaseHelper.BodyMeasurementDAO.getInstance();
            try {
                dao.create(record);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dao.close();
            }
            // Started only when a record was created.
            startService(new Intent(self, IntentServiceUploadMeasurement.class));
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void updateTimeText(Calendar c) {
        // formatDate takes seconds, hence the division of the milliseconds by 1000.
        timeText.setText(FormatUtils.formatDate("yyyy年MM月dd日 HH:mm", c.getTimeInMillis() / 1000));
    }
}
