/*
 * Collects a birth year and month on two wheel pickers, shows the current profile's avatar and
 * nick, and submits the date as a profile edit. Both wheel listeners write the shared selectedYear
 * and selectedMonth strings and switch the finish button through disableFinishButton and
 * enableFinishButton. The finish click builds an EditProfileRequest, and on success it writes the
 * date into the local UserProfile, saves it and closes the screen. The back key and the front
 * button both return to the gender screen. A current UserProfile is required; without one the
 * screen closes before any listener is attached.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.powertrain.util.Logger2;
import com.mivobex.proto.BirthDate;
import com.mivobex.proto.EditProfileRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ActivityUserInfoInitBirth extends BaseActivity {

    /**
     * Text of the year wheel's current item; "0" is the placeholder entry meaning no choice yet,
     * and onCreate sets it before the wheels are filled.
     */
    private String selectedYear;
    private String selectedMonth;
    private Button btnFront;
    private Button btnFinish;

    @Override
    public void onBackPressed() {
        // Opens the gender screen explicitly and finishes this one instead of using the default
        // back behaviour.
        startActivity(new Intent(self, ActivityUserInfoInitSex.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_init_birth);

        final WheelCurvedPicker wheelPickerYear = (WheelCurvedPicker) findView(R.id.wheel_picker_year);
        final WheelCurvedPicker wheelPickerMonth = (WheelCurvedPicker) findView(R.id.wheel_picker_month);
        final ImageView ivAvatar = (ImageView) findView(R.id.iv_avatar);
        final TextView tvNick = (TextView) findView(R.id.tv_nick);
        btnFront = (Button) findView(R.id.btn_front);
        btnFinish = (Button) findView(R.id.btn_finish);

        // Avatar, nick and gender all come from this profile, so without one the screen finishes
        // and no listeners are wired.
        final UserProfile userProfile = UserProfile.getCurrent();
        if (userProfile == null) {
            Logger2.d("invalid user. Please login!");
            finish();
            return;
        }

        int icoDefault;
        // Gender 1 picks the male default icon; any other value, including an unset one, gets the
        // female icon.
        if (userProfile.gender == 1) {
            icoDefault = R.mipmap.icon_avatar_male_sel;
        } else {
            icoDefault = R.mipmap.icon_avatar_female_sel;
        }
        // A local avatarPath takes precedence over avatarUrl; the default icon is set directly
        // when both are empty and is otherwise passed to ImageLoader as its fallback.
        if (TextUtils.isEmpty(userProfile.avatarPath)) {
            if (TextUtils.isEmpty(userProfile.avatarUrl)) {
                ivAvatar.setImageResource(icoDefault);
            } else {
                ImageLoader.load(userProfile.avatarUrl, ivAvatar, icoDefault);
            }
        } else {
            ImageLoader.load(userProfile.avatarPath, ivAvatar, icoDefault);
        }
        tvNick.setText(userProfile.nick);

        btnFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects the "0" placeholder even though the button is normally disabled in that
                // state.
                if ("0".equals(selectedYear) || "0".equals(selectedMonth)) {
                    showToastRes(R.string.msg_user_info_birth_invalid);
                    return;
                }

                final EditProfileRequest request = new EditProfileRequest();
                request.birthday = new BirthDate();
                // The strings come from the wheel lists, which hold only decimal digit strings, so
                // parsing succeeds.
                request.birthday.year = Integer.valueOf(selectedYear);
                request.birthday.month = Integer.valueOf(selectedMonth);
                // Only year and month are chosen, so the day is fixed to 1: year 1990 and month 7
                // are sent as 1990-7-1.
                request.birthday.day = 1;

                new ApiClient.ReportTask(new GrpcClient.Callback<String>() {
                    @Override
                    public void onSuccess(String successHint) {
                        final UserProfile userProfile = UserProfile.getCurrent();
                        if (userProfile == null) {
                            return;
                        }

                        if (request.birthday != null) {
                            // Stored locally as unpadded year-month-day text, e.g. "1990-7-1".
                            userProfile.birth = request.birthday.year + "-" + request.birthday.month + "-" + request.birthday.day;
                        }
                        // A failed save is only printed; the screen still finishes as if it had
                        // succeeded.
                        try {
                            userProfile.save();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onStatusError(int status, String msg) {
                        int tipRes;
                        // Maps the server's status codes to messages as the case comments
                        // describe; any other code gets a generic unknown-status text.
                        switch (status) {
                            case 2: // Nick name invalid.
                                tipRes = R.string.msg_user_info_nick_invalid;
                                break;
                            case 3: // Birthday invalid.
                                tipRes = R.string.msg_user_info_birth_invalid;
                                break;
                            case 6: // Name already exists.
                                tipRes = R.string.msg_user_info_nick_exists;
                                break;
                            default:
                                tipRes = R.string.msg_response_un_know_status;
                                break;
                        }
                        showToastRes(tipRes);
                    }
                }).execute(request);
            }
        });

        // Both start at the placeholder so the finish button stays disabled until each wheel has a
        // real value.
        selectedYear = "0";
        selectedMonth = "0";

        Calendar calendar = new GregorianCalendar();
        // maxYear is the oldest bound (current year − 60) and minYear the youngest (current year −
        // 12); with current year Y the loop adds Y−12 down to Y−59, so the list has 49 entries
        // including "0".
        int maxYear = calendar.get(Calendar.YEAR) - 60;
        int minYear = calendar.get(Calendar.YEAR) - 12;

        List<String> yearList = new ArrayList<>();
        yearList.add("0");
        for (int i = minYear; i > maxYear; i--) {
            yearList.add(String.valueOf(i));
        }
        wheelPickerYear.setData(yearList);
        // The selected text is used as an index here; "0" maps to index 0, which is the
        // placeholder entry.
        wheelPickerYear.setItemIndex(Integer.valueOf(selectedYear));

        List<String> monthList = new ArrayList<>();
        // Months "0" to "12", so each index equals its month number and index 0 is the
        // placeholder.
        for (int i = 0; i < 13; i++) {
            monthList.add(String.valueOf(i));
        }
        wheelPickerMonth.setData(monthList);
        wheelPickerMonth.setItemIndex(Integer.valueOf(selectedMonth));

        wheelPickerYear.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float x, float y) {
            }

            @Override
            public void onWheelSelected(int position, String data) {
                // Both values are checked because the other wheel may still be on its placeholder.
                selectedYear = data;
                if ("0".equals(selectedYear) || "0".equals(selectedMonth)) {
                    disableFinishButton();
                } else {
                    enableFinishButton();
                }
            }

            @Override
            public void onWheelScrollStateChanged(int position) {
            }
        });
        wheelPickerMonth.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float x, float y) {
            }

            @Override
            public void onWheelSelected(int position, String data) {
                selectedMonth = data;
                if ("0".equals(selectedMonth) || "0".equals(selectedYear)) {
                    disableFinishButton();
                } else {
                    enableFinishButton();
                }
            }

            @Override
            public void onWheelScrollStateChanged(int position) {
            }
        });

        // The button starts disabled; only the wheel callbacks enable it.
        disableFinishButton();
    }

    /**
     * The grey background accompanies the disabled state so it is visible; enableFinishButton
     * switches back to blue.
     */
    private void disableFinishButton() {
        btnFinish.setEnabled(false);
        btnFinish.setBackgroundResource(R.drawable.shape_bg_gray_1);
    }

    private void enableFinishButton() {
        btnFinish.setEnabled(true);
        btnFinish.setBackgroundResource(R.drawable.shape_bg_blue_1);
    }
}
