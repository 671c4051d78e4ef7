/*
 * Captures one food photo record. On first layout the screen opens the photo dialog, and a cropped
 * image is stored under the food photos directory and shown. The user may then change the meal
 * type and time and add a description; the meal type starts from the current hour. Save writes the
 * record through the DAO, starts the upload service and returns RESULT_OK, while backing out, or
 * cancelling before any photo is taken, returns RESULT_CANCELED. The record, the calendar and the
 * photoTaken flag are shared between the click handlers and the photo callbacks.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.powertrain.actionui.DateTimePicker;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.FoodPhotoRecord;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.ImageLoader;
import com.widget.dialog.DialogLayoutConfig;
import com.widget.dialog.PhotoDialog;
import com.widget.dialog.PhotoDialogClickListener;
import com.widget.dialog.ShowListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.a.a.a.b;
import org.a.a.a.e;

public class ActivityFoodRecord extends BasePhotoActivity {
    private ImageView photoView;
    private TextView typeView;
    private TextView timeView;
    private Calendar calendar;
    private EditText descEdit;
    /**
     * Built in onCreate and then filled in place by the type dialog, the photo callback and the
     * save handler; it reaches the database only when the user saves.
     */
    private FoodPhotoRecord record;
    /**
     * Lets the anonymous listeners reach the activity, since this inside them would mean the
     * listener itself.
     */
    private ActivityFoodRecord self = this;
    /**
     * Set once a cropped image arrives, and never cleared again; onCropCancelled closes the screen
     * only while it is still false.
     */
    private boolean photoTaken = false;

    @Override
    protected e createPhotoSource() {
        e source = new e(this);
        source.j = true;
        source.k = false;
        source.s = 1024;
        source.r = 1024;
        return source;
    }

    @Override
    protected void onImageReady(final Uri croppedImage) {
        photoTaken = true;
        // The name comes from the current time in milliseconds, so each capture gets its own file,
        // for example 1700000000000.jpg in the food photos directory.
        String newPath = StoragePaths.foodPhotosDir + "/" + System.currentTimeMillis() + ".jpg";
        b.a(croppedImage.getPath(), newPath);
        ImageLoader.load(newPath, photoView, 0);
        // A non-empty imgPath is what enables saving, and a later photo simply replaces this path.
        record.imgPath = newPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_record);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            bar.setCustomView(R.layout.action_bar_lite);
            bar.setElevation(0);
            bar.setDisplayHomeAsUpEnabled(true);
        }

        photoView = (ImageView) findView(R.id.iv_photo);
        typeView = (TextView) findView(R.id.tv_type);
        timeView = (TextView) findView(R.id.tv_time);
        descEdit = (EditText) findView(R.id.et_desc);
        // Starts at the current moment; save later stores this same calendar's time as createTime.
        calendar = new GregorianCalendar();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        record = new FoodPhotoRecord();
        record.userID = UserProfile.getCurrent().userId;
        // Preselect the meal type from the current hour
        if (hour < 11) {
            record.type = FoodPhotoRecord.Type.Breakfast;
        } else if (hour < 15) {
            record.type = FoodPhotoRecord.Type.Lunch;
        } else if (hour < 17) {
            record.type = FoodPhotoRecord.Type.Extra;
        } else if (hour < 21) {
            record.type = FoodPhotoRecord.Type.Dinner;
        } else {
            record.type = FoodPhotoRecord.Type.Extra;
        }
        typeView.setText(record.getTypeName());
        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDialog.newDialog(self).setOnClickListener(new PhotoDialogClickListener() {
                    @Override
                    public void onClick(PhotoDialog dialog, View views) {
                        // The dialog closes first; a tap on a view with none of the four ids
                        // leaves the type unchanged, but the label is still refreshed.
                        dialog.dismiss();
                        switch (views.getId()) {
                            case R.id.tv_choice_food_type_breakfast:
                                record.type = FoodPhotoRecord.Type.Breakfast;
                                break;
                            case R.id.tv_choice_food_type_lunch:
                                record.type = FoodPhotoRecord.Type.Lunch;
                                break;
                            case R.id.tv_choice_food_type_dinner:
                                record.type = FoodPhotoRecord.Type.Dinner;
                                break;
                            case R.id.tv_choice_food_type_extra:
                                record.type = FoodPhotoRecord.Type.Extra;
                                break;
                        }
                        typeView.setText(record.getTypeName());
                    }
                }).setContentHolder(new DialogLayoutConfig(R.layout.layout_food_type_choice)).setGravity(Gravity.CENTER).create().show();
            }
        });
        setTimeText(calendar);
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the shared calendar, and the callback only refreshes the
                // label from the picked value.
                DateTimePicker picker = new DateTimePicker(self, calendar, new DateTimePicker.DateTimeCallback() {
                    @Override
                    public void onPicked(Calendar c) {
                        setTimeText(c);
                    }
                });
                picker.show();
            }
        });

        setShowListener(new ShowListener() {
            @Override
            public void onDialogShown(PhotoDialog dialog) {
                self.onCropCancelled();
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });
        // Open the photo picker once the layout is first drawn
        photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener before opening the dialog means it opens on the first
                // layout pass only, not on every later relayout.
                photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showPhotoDialog();
            }
        });
    }

    @Override
    public void onCropCancelled() {
        if (!photoTaken) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super finishes the activity, so the caller sees a
        // cancel.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_item_action_save:
                // Save is ignored until a photo path exists, so a record is not stored without an
                // image.
                if (record != null && !TextUtils.isEmpty(record.imgPath)) {
                    // Time and description are read only at this point, so all edits made after
                    // the dialogs are captured.
                    record.createTime = calendar.getTime();
                    record.comment = descEdit.getText().toString();
                    DatabaseHelper.FoodPhotoRecordDAO dao = DatabaseHelper.FoodPhotoRecordDAO.getInstance();
                    try {
                        dao.create(record);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed insert keeps the screen open and skips both the upload and
                        // RESULT_OK, while the finally block still closes the DAO.
                        break;
                    } finally {
                        dao.close();
                    }

                    // The upload service is reached only after a successful insert.
                    Intent intent = new Intent(self, IntentServiceUploadFoodRecord.class);
                    startService(intent);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
        // Handled and unhandled items alike still return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    private void setTimeText(Calendar c) {
        // Milliseconds are divided by 1000 so formatDate receives seconds, for example
        // 1700000000123 becomes 1700000000, and the pattern shows year, month, day, hours and
        // minutes.
        timeView.setText(FormatUtils.formatDate("yyyy年MM月dd日 HH:mm", c.getTimeInMillis() / 1000));
    }
}
