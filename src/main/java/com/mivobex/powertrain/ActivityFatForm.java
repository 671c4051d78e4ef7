/*
 * Three-step skinfold form that estimates a body-fat percentage and uploads the measurements. Each
 * tap of the next button stores one positive whole number and moves the highlighted label and
 * guide picture along. After the third value the form is swapped for the result layout, the save
 * menu item is enabled and calculateFatResult fills the result views from the sum, the profile's
 * birth date, gender and weight. Saving sends the three values, profile data and selectedDate
 * through FitnessClient.FetchUserTask. On success it stores the server's value locally as a
 * BodyMeasurement and finishes with RESULT_OK.
 */
package com.mivobex.powertrain;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.powertrain.actionui.DateTimePicker;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.BodyMeasurement;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.proto.UpdateCalipersBodyFatResponse;
import com.mivobex.proto.Wrapper2;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ActivityFatForm extends BaseActivity3 {

    private View formLayout;
    private View resultLayout;

    private TextView part1Label;
    private TextView part2Label;
    private TextView part3Label;
    private TextView part4Label;

    private TextView sizeInput;  // 尺寸输入框
    private ImageView bodyPartImage;
    private View nextButton;

    private TextView fatResultText;
    private TextView timeText;
    private TextView weightText;
    private TextView fatWeightText;
    private ImageView fatSelectFat;
    private ImageView fatSelectGood;
    private ImageView fatSelectBest;
    private ImageView fatSelectSuper;
    private ImageView fatSelectBase;

    private int measureOne;
    private int measureTwo;
    private int measureThree;
    /**
     * Number of values entered so far; the switch reads it before incrementing, so 0, 1 and 2 pick
     * the first, second and third measurement and any later value matches no case.
     */
    private int measureStep = 0;
    /**
     * Set only after the third value; onCreateOptionsMenu inflates the save item only while this
     * is true.
     */
    private boolean resultReady = false;
    /**
     * Time of the record: starts as now and is passed to the date picker; saveFatRecord sends it
     * and its success callback later truncates it to midnight.
     */
    private Calendar selectedDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fat_form;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt by invalidateOptionsMenu after the third step, which is when the
        // save item first appears.
        if (resultReady) {
            getMenuInflater().inflate(R.menu.save, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_action_save) {
            saveFatRecord();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("体脂率");
        formLayout = findView(R.id.ll_form);
        resultLayout = findView(R.id.ll_result);
        part1Label = findView(R.id.tv_part1);
        part2Label = findView(R.id.tv_part2);
        part3Label = findView(R.id.tv_part3);
        part4Label = findView(R.id.tv_part4);
        sizeInput = findView(R.id.tv_size);
        bodyPartImage = findView(R.id.iv_body_part);
        nextButton = findView(R.id.btn_next);

        fatResultText = findView(R.id.tv_fat);
        timeText = findView(R.id.tv_time);
        weightText = findView(R.id.tv_weight);
        fatWeightText = findView(R.id.tv_fat_weight);
        fatSelectFat = findView(R.id.iv_fat_select_fat);
        fatSelectGood = findView(R.id.iv_fat_select_good);
        fatSelectBest = findView(R.id.iv_fat_select_best);
        fatSelectSuper = findView(R.id.iv_fat_select_super);
        fatSelectBase = findView(R.id.iv_fat_select_base);

        TextView weightUnit1 = findView(R.id.tv_weight_type1);
        TextView weightUnit2 = findView(R.id.tv_weight_type2);

        TextView bmiText = findView(R.id.tv_bmi);
        TextView densityFat = findView(R.id.tv_density_fat);
        TextView densityGood = findView(R.id.tv_density_good);
        TextView densityBest = findView(R.id.tv_density_best);
        TextView densitySuper = findView(R.id.tv_density_super);
        TextView densityBase = findView(R.id.tv_density_base);

        if (AppSettings.getCurrent().weightUseKilogram) {
            weightUnit1.setText("千克");
            weightUnit2.setText("千克");
        } else {
            weightUnit1.setText("斤");
            weightUnit2.setText("斤");
        }

        // Gender 2 selects the female labels, pictures and bands; every other value, including 0,
        // gets the male set.
        if (UserProfile.getCurrent().gender == 2) {
            part1Label.setText("肱三头肌");
            part2Label.setText("胯部上方");
            bodyPartImage.setImageResource(R.mipmap.pic_measurement_female_01_arm);
            bmiText.setText("女性体脂标准");
            densityFat.setText("大于31%");
            densityGood.setText("25~31%");
            densityBest.setText("21~24%");
            densitySuper.setText("14~20%");
            densityBase.setText("小于13%");
        } else {
            part1Label.setText("胸部");
            part2Label.setText("腹部");
            bodyPartImage.setImageResource(R.mipmap.pic_measurement_male_01_bust);
            bmiText.setText("男性体脂标准");
            densityFat.setText("大于25%");
            densityGood.setText("18~25%");
            densityBest.setText("14~17%");
            densitySuper.setText("6~13%");
            densityBase.setText("2~5%");
        }

        selectedDate = new GregorianCalendar();
        updateTimeText(selectedDate);
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives selectedDate itself. The callback only refreshes the label
                // from the calendar it is given, and saveFatRecord sends selectedDate, not the
                // label text.
                new DateTimePicker(self, selectedDate, new DateTimePicker.DateTimeCallback() {
                    @Override
                    public void onPicked(Calendar original) {
                        updateTimeText(original);
                    }
                }).show();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sizeString = sizeInput.getText().toString();
                // Empty input is ignored, and so are zero and negative numbers. Integer.valueOf
                // throws NumberFormatException for text that is not a whole number.
                if (!TextUtils.isEmpty(sizeString)) {
                    int size = Integer.valueOf(sizeString);
                    if (size > 0) {
                        // The field is cleared so the next body part starts with an empty entry.
                        sizeInput.setText("");
                        hideKeyboard();
                        switch (measureStep++) {
                            case 0:
                                measureOne = size;
                                // Grey marks the label already measured, black the one now
                                // expected.
                                part1Label.setTextColor(0xff9b9b9b);
                                part2Label.setTextColor(0xff000000);
                                bodyPartImage.setImageResource(UserProfile.getCurrent().gender == 2 ? R.mipmap.pic_measurement_female_02_waist : R.mipmap.pic_measurement_male_02_waist);
                                break;
                            case 1:
                                measureTwo = size;
                                part2Label.setTextColor(0xff9b9b9b);
                                part3Label.setTextColor(0xff000000);
                                bodyPartImage.setImageResource(UserProfile.getCurrent().gender == 2 ? R.mipmap.pic_measurement_female_03_thigh : R.mipmap.pic_measurement_male_03_thigh);
                                break;
                            case 2:
                                measureThree = size;
                                part3Label.setTextColor(0xff9b9b9b);
                                part4Label.setTextColor(0xff000000);
                                // 计算测量结果
                                formLayout.setVisibility(View.GONE);
                                resultLayout.setVisibility(View.VISIBLE);
                                // resultReady must be true before invalidateOptionsMenu, or the
                                // rebuilt menu would still lack the save item.
                                resultReady = true;
                                invalidateOptionsMenu();
                                calculateFatResult();
                                break;
                        }
                    }
                }
            }
        });
    }

    private void updateTimeText(Calendar c) {
        // formatDate is given epoch seconds, hence the division by 1000.
        timeText.setText(FormatUtils.formatDate("yyyy年MM月dd日 HH:mm", c.getTimeInMillis() / 1000));
    }

    private void calculateFatResult() {
        double fat;
        int sum = measureOne + measureTwo + measureThree;
        UserProfile profile = UserProfile.getCurrent();
        String[] date;
        if (profile != null && !TextUtils.isEmpty(profile.birth)) {
            // birth is split on "-" into year, month and day; the month is made zero-based below
            // for GregorianCalendar.
            date = profile.birth.split("-");
        } else {
            date = new String[]{"", "", ""};
        }
        GregorianCalendar birth = new GregorianCalendar(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
        GregorianCalendar now = new GregorianCalendar();
        long millis = now.getTimeInMillis() - birth.getTimeInMillis();
        // 3.1536E10 ms is 365 days of 86,400,000 ms, so leap days are ignored; someone born 30
        // years ago gets an age just over 30.
        float ageYear = millis / 3.1536E10F;
        // 由三处皮褶厚度之和与年龄估算身体密度，再换算为体脂率
        if (UserProfile.getCurrent().gender == 2) {
            // Despite its name, fat holds a body density. Example for a man with sum 60 and age
            // 30: 1.10938 − 0.049602 + 0.00576 − 0.007722 = 1.057816.
            fat = 1.0994921 - 0.0009929 * sum + 0.0000023 * Math.pow(sum, 2) - 0.0001392 * ageYear;
        } else {
            fat = 1.10938 - 0.0008267 * sum + 0.0000016 * Math.pow(sum, 2) - 0.0002574 * ageYear;
        }
        // The density is converted to a percentage, then divided by 100 to give a fraction.
        // Continuing the example: 495 / 1.057816 − 450 ≈ 17.9, stored as 0.179 and shown as
        // "17.9".
        double density = 495 / fat - 450;
        density = density / 100;
        fatResultText.setText(String.format("%.1f", density * 100));
        // The label now shows the current moment; selectedDate is not changed, so a time picked
        // earlier is still what gets saved.
        timeText.setText(FormatUtils.formatDate("yyyy年MM月dd日 HH:mm", System.currentTimeMillis() / 1000));

        float weight;
        // Profile weight divided by 1000 is shown as kilograms; for 斤 it is doubled, as one
        // kilogram is two 斤.
        if (AppSettings.getCurrent().weightUseKilogram) {
            weight = UserProfile.getCurrent().weight / 1000f;
        } else {
            weight = UserProfile.getCurrent().weight / 1000f * 2;
        }
        weightText.setText(String.format("%.1f", weight));
        // Fat mass is the fraction times the weight in the chosen unit, e.g. 0.179 × 70 ≈ 12.5.
        fatWeightText.setText(String.format("%.1f", density * weight));

        // Bands are tested from the highest threshold down, so the first one exceeded wins; the
        // example 0.179 for a man passes 0.17 and marks the good band. Only one marker is made
        // visible here.
        if (UserProfile.getCurrent().gender == 2) {
            if (density > 0.31) {
                fatSelectFat.setVisibility(View.VISIBLE);
            } else if (density > 0.24) {
                fatSelectGood.setVisibility(View.VISIBLE);
            } else if (density > 0.20) {
                fatSelectBest.setVisibility(View.VISIBLE);
            } else if (density > 0.13) {
                fatSelectSuper.setVisibility(View.VISIBLE);
            } else {
                fatSelectBase.setVisibility(View.VISIBLE);
            }
        } else {
            if (density > 0.25) {
                fatSelectFat.setVisibility(View.VISIBLE);
            } else if (density > 0.17) {
                fatSelectGood.setVisibility(View.VISIBLE);
            } else if (density > 0.13) {
                fatSelectBest.setVisibility(View.VISIBLE);
            } else if (density > 0.05) {
                fatSelectSuper.setVisibility(View.VISIBLE);
            } else {
                fatSelectBase.setVisibility(View.VISIBLE);
            }
        }
    }

    private void saveFatRecord() {
        final UserProfile profile = UserProfile.getCurrent();
        Wrapper2 wrapper = new Wrapper2();
        // Gender 0 packs the three values into Counts, any other gender into Sizes; profile weight
        // goes into rank and height into weight.
        if (profile.gender == 0) {
            Wrapper2.Counts counts = new Wrapper2.Counts();
            counts.hits = measureOne;
            counts.misses = measureTwo;
            counts.errors = measureThree;
            wrapper.setCounts(counts);
        } else {
            Wrapper2.Sizes sizes = new Wrapper2.Sizes();
            sizes.width = measureOne;
            sizes.height = measureTwo;
            sizes.depth = measureThree;
            wrapper.setSizes(sizes);
        }
        wrapper.rank = profile.weight;
        wrapper.weight = profile.height;
        wrapper.label = profile.nick;
        String[] date;
        if (profile != null && !TextUtils.isEmpty(profile.birth)) {
            date = profile.birth.split("-");
        } else {
            date = new String[]{"", "", ""};
        }
        GregorianCalendar birth = new GregorianCalendar(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
        // details carries the birth date and meta the selected record time, both as epoch seconds.
        wrapper.details = new com.google.protobuf.nano.Timestamp();
        wrapper.details.seconds = birth.getTimeInMillis() / 1000;
        wrapper.meta = new com.google.protobuf.nano.Timestamp();
        wrapper.meta.seconds = selectedDate.getTimeInMillis() / 1000;
        new FitnessClient.FetchUserTask(new GrpcClient.Callback<UpdateCalipersBodyFatResponse>() {
            @Override
            public void onSuccess(UpdateCalipersBodyFatResponse data) {
                // The stored value is the one the server returns in data.value, not the percentage
                // computed on screen.
                BodyMeasurement record = new BodyMeasurement();
                record.type = BodyMeasurement.Type.BodyFatRatio;
                record.remoteID = data.id;
                record.userID = UserProfile.getCurrent().userId;
                record.value = data.value;
                // getTime returns a new Date, so createTime keeps the full time before
                // selectedDate is cut back to midnight to give the day in record.date.
                record.createTime = selectedDate.getTime();
                selectedDate.set(Calendar.HOUR_OF_DAY, 0);
                selectedDate.set(Calendar.MINUTE, 0);
                selectedDate.set(Calendar.SECOND, 0);
                selectedDate.set(Calendar.MILLISECOND, 0);
                record.date = selectedDate.getTime();
                DatabaseHelper.BodyMeasurementDAO dao = DatabaseHelper.BodyMeasurementDAO.getInstance();
                try {
                    // A failed insert is only printed; the screen still returns RESULT_OK and
                    // closes.
                    dao.create(record);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dao.close();
                }

                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String error) {
                logger.a("update caliper body fat err:" + error);
                // On a transport or status error the screen stays open with the message, so the
                // user can retry saving.
                showSnackbar(error);
            }

            @Override
            public void onStatusError(int error, String message) {
                logger.a("update caliper body fat status err:" + error + "-" + message);
                showSnackbar(error + "-" + message);
            }
        }).execute(wrapper);
    }
}
