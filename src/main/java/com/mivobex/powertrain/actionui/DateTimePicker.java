/*
 * Chains a date dialog and a 24-hour time dialog so the user picks a full date-time into one
 * Calendar. show() opens the date dialog. Choosing a date writes year, month and day into the
 * calendar and opens the time dialog. Its listener writes hour and minute, and the callback fires
 * when the time dialog is dismissed.
 */
package com.mivobex.powertrain.actionui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Date+Time选择器,应该呼唤出DatePickerDialog之后，根据选择的年月日接着显示
 * TimePickerDialog
 */
public class DateTimePicker {
    private DatePickerDialog dateDialog;
    private TimePickerDialog timeDialog;
    private Calendar calendar;

    public DateTimePicker(Context context, Calendar defCal, final DateTimeCallback callback) {
        // The caller's Calendar is kept and changed in place, and it also supplies both dialogs'
        // initial values, which are read once here.
        calendar = defCal;
        dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);

                timeDialog.show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        timeDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);

        // TimePicker在选择完后关闭时再进行回调,以保证时间已经全部设定
        timeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal also happens when the time dialog is cancelled, so the callback can
                // receive a calendar whose date was updated but whose hour and minute are
                // unchanged.
                callback.onPicked(calendar);
            }
        });
    }

    public void show() {
        dateDialog.show();
    }

    public interface DateTimeCallback {
        void onPicked(Calendar calendar);
    }
}
