/*
 * Collects the user's height and weight with two curved wheel pickers, then saves them locally,
 * reports them to the server in the background and moves on to ActivityTestProject. Tapping a
 * value label toggles its wheel and hides the other wheel. The wheels write their selection back
 * into those labels, so the label text is what the Next button reads. Stored profile values are
 * scaled: height is kept at ten times the shown number, and weight at a thousand times the shown
 * kilogram count, with the shown number doubled when the kilogram setting is off. All setup runs
 * in onStart, so it repeats each time the screen comes back to the foreground.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.DensityUtil;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.proto.EditProfileRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies its layout through createContentView and does all view wiring in onStart rather than at
 * creation.
 */
public class ActivityQuestionBody extends BaseActivity2 {


    @Override
    protected View createContentView() {
        return LayoutInflater.from(self).inflate(R.layout.layout_question_body, null);
    }

    @Override
    protected void onStart() {
        super.onStart();

        setWindowAlpha(1);

        final View nextButton = findView(R.id.btn_next);

        final TextView heightValue = (TextView) findView(R.id.tv_my_height);
        final TextView weightValue = (TextView) findView(R.id.tv_my_weight);
        final WheelCurvedPicker heightPicker = (WheelCurvedPicker) findView(R.id.wheel_picker_height);
        final WheelCurvedPicker weightPicker = (WheelCurvedPicker) findView(R.id.wheel_picker_weight);
        TextView tvWeightType1 = (TextView) findView(R.id.tv_weight_type1);
        TextView tvWeightType2 = (TextView) findView(R.id.tv_weight_type2);

        // The wheels are shown and hidden through their parent views, so anything else inside a
        // parent toggles along with its wheel.
        final View heightPickerParent = (View) heightPicker.getParent();
        final View weightPickerParent = (View) weightPicker.getParent();
        // The primary color marks the label whose wheel is open and black marks a closed one; only
        // the height label starts highlighted.
        final int primaryColor = getResources().getColor(R.color.primary);

        heightValue.setTextColor(primaryColor);
        heightValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on an open wheel closes it, and opening one wheel always closes the
                // other, so at most one wheel is visible after any tap.
                if (heightPickerParent.getVisibility() == View.VISIBLE) {
                    heightPickerParent.setVisibility(View.GONE);
                    heightValue.setTextColor(Color.BLACK);

                } else {
                    heightValue.setTextColor(primaryColor);
                    heightPickerParent.setVisibility(View.VISIBLE);
                    weightPickerParent.setVisibility(View.GONE);
                    weightValue.setTextColor(Color.BLACK);
                }
            }
        });

        weightValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weightPickerParent.getVisibility() == View.VISIBLE) {
                    weightPickerParent.setVisibility(View.GONE);
                    weightValue.setTextColor(Color.BLACK);

                } else {
                    weightValue.setTextColor(primaryColor);
                    weightPickerParent.setVisibility(View.VISIBLE);
                    heightPickerParent.setVisibility(View.GONE);
                    heightValue.setTextColor(Color.BLACK);
                }
            }
        });


        // Only the unit labels switch with the setting here; the number itself is converted
        // further down.
        if (AppSettings.getCurrent().weightUseKilogram) {
            tvWeightType1.setText("千克");
            tvWeightType2.setText("千克");
        } else {
            tvWeightType1.setText("斤");
            tvWeightType2.setText("斤");
        }

        heightPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                // The selected item string becomes the label text, which is the only path by which
                // a wheel choice reaches the saved profile.
                heightValue.setText(data);
            }

            @Override
            public void onWheelScrolling(float degree, float speed) {

            }
        });

        weightPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                weightValue.setText(data);
            }

            @Override
            public void onWheelScrolling(float degree, float speed) {

            }
        });


        UserProfile current = UserProfile.getCurrent();

        // Integer division truncates: a stored height of 1755 shows as 175, and a stored weight of
        // 70500 shows as 70.
        int heightValueInt = current.height / 10;
        int weightValueInt = current.weight /  1000;

        // With the kilogram setting off, the shown weight is twice the kilogram count, so 70
        // becomes 140.
        if (!AppSettings.getCurrent().weightUseKilogram) {
            weightValueInt = weightValueInt * 2;
        }

        // A zero, such as for a profile never filled, leaves the label with its layout text, which
        // the Next button checks later.
        if (heightValueInt > 0) {
            heightValue.setText(String.valueOf(heightValueInt));
        }

        if (weightValueInt > 0) {
            weightValue.setText(String.valueOf(weightValueInt));
        }

        int textSize = DensityUtil.dpToPx(this, 50);
        final int textColor = getResources().getColor(R.color.black);

        // The bounds are parsed from string resources with Integer.valueOf, so a non-numeric
        // resource throws NumberFormatException here. Every whole number from min to max inclusive
        // becomes one item, so index i shows min + i.
        int heightMax = Integer.valueOf(getString(R.string.tip_my_body_height_max));
        int heightMin = Integer.valueOf(getString(R.string.tip_my_body_height_min));
        List<String> heightData = new ArrayList<>();
        for (int i = heightMin; i <= heightMax; i++) {
            heightData.add(String.valueOf(i));
        }

        heightPicker.setItemCount(5);
        heightPicker.setTextSize(textSize);
        heightPicker.setTextColor(textColor);
        heightPicker.setCurrentTextColor(textColor);
        heightPicker.setData(heightData);

        // The default selection is the middle of the range. Only a saved value above heightMin
        // replaces it, with index = value - min; for example, min 100 and value 175 give index 75,
        // which shows "175".
        int pixelHeight = (heightMax - heightMin) / 2;


        if (heightValueInt > heightMin) {
            pixelHeight = heightValueInt - heightMin;
        }

        heightPicker.setItemIndex(pixelHeight);
        heightPicker.setItemSpace(60);

        int weightMax = Integer.valueOf(getString(R.string.tip_my_body_weight_max));
        int weightMin = Integer.valueOf(getString(R.string.tip_my_body_weight_min));
        List<String> weightData = new ArrayList<>();
        for (int i = weightMin; i <= weightMax; i++) {
            weightData.add(String.valueOf(i));
        }

        weightPicker.setItemCount(5);
        weightPicker.setTextSize(textSize);
        weightPicker.setTextColor(textColor);
        weightPicker.setCurrentTextColor(textColor);
        weightPicker.setData(weightData);

        // Without a saved weight the wheel starts a seventh of the way into the range; for
        // example, a range of 30 to 100 gives (100 - 30) / 7 = 10, which shows "40".
        int index = (weightMax - weightMin) / 7;

        if (weightValueInt > weightMin) {
            index = weightValueInt - weightMin;
        }

        weightPicker.setItemIndex(index);

        // Item spacing depends on the unit setting: 60 with kilograms and 120 without.
        if (AppSettings.getCurrent().weightUseKilogram) {
            weightPicker.setItemSpace(60);
        } else {
            weightPicker.setItemSpace(120);
        }


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Next does nothing until both labels hold a value: empty text or "0" returns
                // silently without any message.
                if (TextUtils.isEmpty(heightValue.getText()) || "0".equals(heightValue.getText())) {
                    return;
                }

                if (TextUtils.isEmpty(weightValue.getText()) || "0".equals(weightValue.getText())) {
                    return;
                }

                UserProfile userProfile = UserProfile.getCurrent();
                // This reverses the scaling done at load: shown values of 175 and 140 (kilograms
                // off) store 1750 and 140000 / 2 = 70000. Integer.valueOf throws if a label holds
                // non-numeric text.
                userProfile.height = Integer.valueOf(heightValue.getText().toString()) * 10;
                userProfile.weight = Integer.valueOf(weightValue.getText().toString()) * 1000;

                if (!AppSettings.getCurrent().weightUseKilogram) {
                    userProfile.weight = userProfile.weight / 2;
                }

                // A failed local save is only printed; the server report and the navigation still
                // go ahead.
                try {
                    userProfile.save();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 同步到云端
                EditProfileRequest request = new EditProfileRequest();
                request.height = userProfile.height;
                request.weight = userProfile.weight;
                // The report runs asynchronously and the navigation below does not wait for it, so
                // its error callbacks may run after finish().
                new ApiClient.ReportTask(new GrpcClient.Callback() {
                    @Override
                    public void onSuccess(Object response) {

                    }

                    @Override
                    public void onFailure(String error) {
                        logger.error("update user profile err:"+error);
                        showSnackbar(error);
                    }

                    @Override
                    public void onStatusError(int status, String message) {
                        logger.error("update user profile err status:::"+status+"?"+message);
                        showSnackbar(getString(R.string.msg_sys_error)+":"+status+"-"+message);
                    }
                }).execute(request);


                Intent intent = new Intent(self, ActivityTestProject.class);
                // withPlayingVideo is forwarded unchanged and defaults to true when this screen
                // was started without it.
                intent.putExtra("withPlayingVideo", getIntent().getBooleanExtra("withPlayingVideo", true));
                startActivity(intent);
                finish();
            }
        });


    }
}
