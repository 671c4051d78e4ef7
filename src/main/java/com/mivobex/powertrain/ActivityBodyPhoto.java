/*
 * Shows a photo file named by the "path" extra in a zoomable view, lets the user set a body weight
 * through a two-wheel dialog, and on "next" crops the part of the photo visible on screen and
 * saves it as a JPEG. After a successful save it stores a body-photo record and a weight
 * measurement, starts the two upload services and finishes with RESULT_OK. The weight lives in one
 * int field; refreshWeightDisplay turns it into wheel positions and a label in kilograms or jin
 * per AppSettings, and the dialog's positive button turns the wheels back into it. The photo
 * view's size is captured on first layout and later bounds the crop.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.BodyMeasurement;
import com.mivobex.powertrain.model.orm.BodyPhotoRecord;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.powertrain.view.TouchableImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ActivityBodyPhoto extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the intent in onCreate, which finishes the activity unless it names an existing
     * regular file.
     */
    private String photoPath;
    private TouchableImageView photoView;
    /**
     * Measured size of the photo view, captured once by the first global layout; both stay 0 until
     * that layout has run.
     */
    private int viewWidth, viewHeight;
    /**
     * Starts as the current profile's weight and changes only when the dialog's positive button is
     * pressed.
     */
    private int weight;
    /**
     * Wheel values in the display unit: the integer part (0 to 400) and the tenths digit (0 to 9).
     * The wheel listeners overwrite them while scrolling and refreshWeightDisplay resets them from
     * weight.
     */
    private int intPart, floatPart;
    private WheelCurvedPicker intPicker, floatPicker;
    private AlertDialog weightDialog;
    private TextView weightText;

    @Override
    public void onBackPressed() {
        // Tells the caller that no photo was saved, for both the system back key and the back
        // button.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_photo);
        photoPath = getIntent().getStringExtra("path");
        // An empty or missing path closes the screen before any view is set up, so the other
        // fields stay unset.
        if (TextUtils.isEmpty(photoPath)) {
            logger.d("invalid file path!");
            finish();
            return;
        }
        File file = new File(photoPath);
        if (!file.isFile()) {
            logger.d("invalid file path: " + photoPath);
            finish();
            return;
        }
        photoView = (TouchableImageView) findView(R.id.iv_photo);
        findView(R.id.btn_back).setOnClickListener(this);
        findView(R.id.btn_next).setOnClickListener(this);
        weightText = (TextView) findView(R.id.tv_weight);
        weight = UserProfile.getCurrent().weight;
        // The listener removes itself so the size is read only once. Before layout, getWidth and
        // getHeight would return 0.
        photoView.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewWidth = photoView.getWidth();
                viewHeight = photoView.getHeight();
            }
        });
        ImageLoader.load(photoPath, photoView, 0);

        View view = getLayoutInflater().inflate(R.layout.layout_number_picker, null);
        intPicker = (WheelCurvedPicker) view.findViewById(R.id.wheel_picker_int);
        floatPicker = (WheelCurvedPicker) view.findViewById(R.id.wheel_picker_float);

        // Each entry's text equals its index, so setItemIndex(intPart) selects the wheel entry for
        // that number.
        List<String> ints = new ArrayList<>();
        for (int i = 0; i < 401; i++) {
            ints.add(String.valueOf(i));
        }

        List<String> floats = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            floats.add(String.valueOf(i));
        }

        intPicker.setData(ints);
        floatPicker.setData(floats);
        AppSettings settings = AppSettings.getCurrent();
        // Places both wheels at the profile weight before the listeners are attached.
        refreshWeightDisplay();
        intPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float x, float y) {

            }

            @Override
            public void onWheelSelected(int i, String s) {
                // The string is one of the digit strings listed above, so parsing it cannot fail.
                intPart = Integer.valueOf(s);
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });
        floatPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float x, float y) {

            }

            @Override
            public void onWheelSelected(int i, String s) {
                floatPart = Integer.valueOf(s);
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });

        // The title's unit is read once here, while the positive button re-reads the setting on
        // every click.
        weightDialog = new AlertDialog.Builder(self)
                .setCancelable(true)
                .setTitle(String.format("请选择你的体重(%s)", settings.weightUseKilogram ? "千克" : "斤"))
                .setView(view, 30, 30, 30, 30)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Scrolling has already overwritten intPart and floatPart, so cancelling
                        // puts the wheels back to the stored weight.
                        refreshWeightDisplay();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // weight is kept in thousandths of a kilogram; one jin is half a kilogram
                        weight = intPart * 1000 + floatPart * 100;
                        // Example: 65 and 3 in kilograms give 65300; 130 and 5 in jin give 130500,
                        // halved to 65250.
                        if (!AppSettings.getCurrent().weightUseKilogram) {
                            weight = weight / 2;
                        }
                        refreshWeightDisplay();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Dismissing with back or a tap outside also discards the unconfirmed
                        // wheel values.
                        refreshWeightDisplay();
                    }
                })
                .create();
        weightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_weight: {
                weightDialog.show();
                break;
            }
            case R.id.btn_next: {
                // The full photo is decoded again from disk. A null result means the file could
                // not be decoded, and the screen stays open.
                Bitmap stock = BitmapFactory.decodeFile(photoPath);
                if (stock == null) {
                    showToast("图片读取失败，请重试！");
                    break;
                }
                boolean saved = true;
                // crop the part of the zoomed image that is visible on screen
                float scale = photoView.getScale();
                // A negative translation means the image has moved left or up, so its size is
                // where the visible area starts inside the scaled image. A positive translation
                // leaves the image edge on screen, so the crop starts at 0.
                float left = photoView.getTranslateX() < 0 ? -photoView.getTranslateX() : 0;
                float top = photoView.getTranslateY() < 0 ? -photoView.getTranslateY() : 0;
                // Converts screen offsets to bitmap pixels. For example, translateX -300 at scale
                // 2 gives left 150.
                left /= scale;
                top /= scale;

                // Scaling the crop by the same zoom makes the saved image match its on-screen
                // size, so a 540-pixel-wide crop at scale 2 comes out 1080 wide.
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);

                // Visible area in bitmap pixels: a 1080-wide view at scale 2 covers 540 pixels of
                // the photo.
                int vw = Math.round(viewWidth / scale);
                int vh = Math.round(viewHeight / scale);
                // When zoomed out far enough that the view is wider than the photo, the crop takes
                // what remains of the photo from left onward.
                if (vw > stock.getWidth()) {
                    vw = stock.getWidth() - (int) left;
                }
                if (vh > stock.getHeight()) {
                    vh = stock.getHeight() - (int) top;
                }

                // createBitmap throws if the rectangle passes the bitmap edge. For example, a
                // 1000-wide photo with left 600 and vw 540 trims vw to 400.
                if (vw + left > stock.getWidth()) {
                    vw = (int) (stock.getWidth() - left);
                }
                if (vh + top > stock.getHeight()) {
                    vh = (int) (stock.getHeight() - top);
                }
                Bitmap cropped = Bitmap.createBitmap(stock, (int) left, (int) top, vw, vh, matrix, true);
                // createBitmap hands back the photo itself when the crop is all of it, unscaled
                if (cropped != stock) {
                    // Otherwise recycling the original would also destroy the cropped bitmap about
                    // to be saved.
                    stock.recycle();
                }

                String storeDir = StoragePaths.bodyPhotosDir;
                // The file name is the current time in milliseconds, so each save gets its own
                // file in the body-photo directory.
                String savePath = storeDir + "/" + System.currentTimeMillis() + ".jpg";
                try {
                    FileOutputStream fos = new FileOutputStream(savePath);
                    cropped.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.flush();
                    fos.close();
                    cropped.recycle();
                    showToast("照片保存成功！");
                } catch (Exception e) {
                    // On any write failure nothing is stored and the screen stays open for another
                    // try.
                    saved = false;
                    e.printStackTrace();
                    showSnackbar("拍照保存失败：" + e.getMessage());
                }

                if (saved) {
                    // The record and the measurement share one creation time. The measurement's
                    // date is that same moment moved back to local midnight.
                    Calendar now = new GregorianCalendar();
                    BodyPhotoRecord record = new BodyPhotoRecord();
                    record.userID = UserProfile.getCurrent().userId;
                    record.createTime = now.getTime();
                    record.weight = weight;
                    record.imgPath = savePath;

                    BodyMeasurement measure = new BodyMeasurement();
                    measure.type = BodyMeasurement.Type.Weight;
                    measure.value = weight;
                    measure.userID = record.userID;
                    measure.createTime = record.createTime;
                    // getTime returns a new Date, so truncating the calendar here does not change
                    // the createTime already taken.
                    now.set(Calendar.HOUR_OF_DAY, 0);
                    now.set(Calendar.MINUTE, 0);
                    now.set(Calendar.SECOND, 0);
                    now.set(Calendar.MILLISECOND, 0);
                    measure.date = now.getTime();

                    DatabaseHelper.BodyPhotoRecordDAO dao = DatabaseHelper.BodyPhotoRecordDAO.getInstance();
                    // Insert failures are only printed. The upload services still start and the
                    // activity still finishes with RESULT_OK.
                    try {
                        dao.create(record);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dao.close();
                    }

                    DatabaseHelper.BodyMeasurementDAO measurementDAO = DatabaseHelper.BodyMeasurementDAO.getInstance();
                    try {
                        measurementDAO.create(measure);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        measurementDAO.close();
                    }

                    startService(new Intent(self, IntentServiceUploadMeasurement.class));
                    startService(new Intent(self, IntentServiceUploadBodyRecord.class));
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the navigation bar in sticky immersive mode, applied again each time the activity
        // comes back to the foreground.
        photoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Splits weight into the display unit. For example, 65300 in kilograms gives 65 and 3 (label
     * 65.3), and 65250 in jin becomes 130500, giving 130 and 5 (label 130.5).
     */
    private void refreshWeightDisplay() {
        AppSettings settings = AppSettings.getCurrent();
        intPart = settings.weightUseKilogram ? weight / 1000 : weight * 2 / 1000;
        floatPart = settings.weightUseKilogram ? weight % 1000 / 100 : weight * 2 % 1000 / 100;
        intPicker.setItemIndex(intPart);
        floatPicker.setItemIndex(floatPart);
        if (settings.weightUseKilogram) {
            weightText.setText(String.format("%.1f千克", weight / 1000f));
        } else {
            weightText.setText(String.format("%.1f斤", weight / 1000f * 2));
        }
    }
}
