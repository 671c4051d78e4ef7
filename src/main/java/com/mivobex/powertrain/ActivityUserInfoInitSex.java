/*
 * Lets the user pick a gender from two icons, confirms the choice in a dialog, submits it as a
 * profile edit and on success moves on to the birth screen. selectMale and selectFemale set the
 * shared selectedMale flag, swap the icon and text highlighting and enable the finish button.
 * submitSex reads that flag, sends the request, then saves the new gender locally. The initial
 * selection comes from the current profile's stored gender.
 */
package com.mivobex.powertrain;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.proto.EditProfileRequest;

public class ActivityUserInfoInitSex extends BaseActivity {

    private ImageView ivSexMale;
    private ImageView ivSexFemale;
    private TextView tvSexMale;
    private TextView tvSexFemale;
    private Button btnFinish;
    /**
     * Read by submitSex; it only reflects a choice after selectMale or selectFemale has run, and
     * the finish button stays disabled until then.
     */
    private boolean selectedMale = false;

    @Override
    public void onBackPressed() {
        // Opens the avatar screen explicitly and finishes this one instead of using the default
        // back behaviour.
        startActivity(new Intent(self, ActivityUserInfoInitAvatar.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_init_sex);

        ivSexMale = (ImageView) findView(R.id.iv_sex_male);
        ivSexFemale = (ImageView) findView(R.id.iv_sex_female);
        tvSexMale = (TextView) findView(R.id.tv_sex_male);
        tvSexFemale = (TextView) findView(R.id.tv_sex_female);
        Button btnFront = (Button) findView(R.id.btn_front);
        btnFinish = (Button) findView(R.id.btn_finish);

        btnFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        UserProfile userProfile = UserProfile.getCurrent();
        // A stored gender of 2 preselects female and 1 preselects male; a null profile or any
        // other value leaves nothing selected and the finish button disabled.
        if (userProfile != null && userProfile.gender == 2) {
            selectFemale();
        } else if (userProfile != null && userProfile.gender == 1) {
            selectMale();
        } else {
            btnFinish.setEnabled(false);
        }

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is confirmed before it is sent; the negative button's handler is
                // empty, so it only closes the dialog.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(self);
                alertDialog.setMessage(R.string.msg_gender_once)
                        .setPositiveButton(R.string.tip_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitSex();
                            }
                        })
                        .setNegativeButton(R.string.tip_return, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                AlertDialog alert = alertDialog.create();
                alert.show();
            }
        });

        ivSexMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMale();
            }
        });
        ivSexFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFemale();
            }
        });
    }

    private void submitSex() {
        final EditProfileRequest request = new EditProfileRequest();
        // true maps to 1 and false to 2, the same codes used to preselect in onCreate.
        request.gender = selectedMale ? 1 : 2;
        // Kept in a final local so the success callback applies exactly the value that was sent.
        final int gender = request.gender;
        new ApiClient.ReportTask(new GrpcClient.Callback<String>() {
            @Override
            public void onSuccess(String successHint) {
                final UserProfile userProfile = UserProfile.getCurrent();
                // Navigation to the birth screen happens only when a current profile exists;
                // without one a successful submit leaves the user on this screen.
                if (userProfile != null) {
                    userProfile.gender = gender;
                    // A failed save is only printed; the flow still advances to the birth screen.
                    try {
                        userProfile.save();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(self, ActivityUserInfoInitBirth.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }

            @Override
            public void onStatusError(int status, String msg) {
                int tipRes;
                // Same status-to-message mapping as the birth screen; unlisted codes get the
                // generic unknown-status text.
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

    /**
     * Besides highlighting the male icon, this enables the finish button with its blue background,
     * which the preselect path in onCreate relies on.
     */
    private void selectMale() {
        btnFinish.setEnabled(true);
        btnFinish.setBackgroundResource(R.drawable.shape_bg_blue_1);

        selectedMale = true;
        ivSexMale.setImageResource(R.mipmap.icon_avatar_male_sel);
        tvSexMale.setTextColor(0xff1adbff);
        ivSexFemale.setImageResource(R.mipmap.icon_avatar_female_grey);
        tvSexFemale.setTextColor(0xffcfd2d4);
    }

    private void selectFemale() {
        btnFinish.setEnabled(true);
        btnFinish.setBackgroundResource(R.drawable.shape_bg_blue_1);

        selectedMale = false;
        ivSexMale.setImageResource(R.mipmap.icon_avatar_male_grey);
        tvSexMale.setTextColor(0xffcfd2d4);
        ivSexFemale.setImageResource(R.mipmap.icon_avatar_female_sel);
        tvSexFemale.setTextColor(0xffe57b7b);
    }
}
