/*
 * Builds the settings screen and wires each row: logout, the voice and about pages, a kilogram/jin
 * weight toggle, a warm-up switch, phone binding for third-party logins, and a debug list for
 * logged-in users. The toggles write straight to AppSettings and save on each change. The
 * permission key "me.settings.enter" is ensured in onCreate and granted in onDestroy.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.GrpcClient;

public class ActivitySetting extends BaseActivity3 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Uses the same key that onCreate passes to ensurePermissions.
        grantPermissions(new String[] {
                "me.settings.enter"
        });

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ensurePermissions(new String[] {
                "me.settings.enter"
        });

        setTitle(R.string.tip_me_setting);

        Switch swarmUpSwitch = (Switch) findViewById(R.id.switch_warm_up);
        /*
         * 退出
         */
        findView(R.id.v_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored profile, then broadcasts the logout action so receivers can
                // react, opens the launcher and closes this screen.
                if (UserProfile.getCurrent() != null) {
                    UserProfile.getCurrent().clear();
                }
                sendBroadcast(new Intent("com.mivobex.powertrain.logout"));
                startActivity(new Intent(self, ActivityLauncher.class));
                finish();
            }
        });

        /*
         * 语音设置
         */
        findView(R.id.v_setting_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(self, ActivityVoice.class));
            }
        });

        /*
         * 关于
         */
        findView(R.id.v_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(self, ActivityAbout.class));
            }
        });

        /*
         * 公斤or市斤单位
         */
        ImageView ivWeightType = findView(R.id.iv_weight_type);
        // The icon shows the current unit; a tap flips the flag, swaps the icon to match the new
        // unit and saves.
        if (AppSettings.getCurrent().weightUseKilogram) {
            ivWeightType.setImageResource(R.mipmap.icon_setting_kg);
        } else {
            ivWeightType.setImageResource(R.mipmap.icon_setting_jin);
        }
        ivWeightType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView imageView = (ImageView)view;
                AppSettings appSettings = AppSettings.getCurrent();
                // Reads the flag before changing it, so the icon set is for the new unit:
                // kilograms becomes jin and the reverse.
                if (AppSettings.getCurrent().weightUseKilogram) {
                    imageView.setImageResource(R.mipmap.icon_setting_jin);
                    appSettings.weightUseKilogram = false;
                } else {
                    imageView.setImageResource(R.mipmap.icon_setting_kg);
                    appSettings.weightUseKilogram = true;
                }
                appSettings.save();
            }
        });

        /*
         * 是否热身
         */
        if (AppSettings.getCurrent().warmUpBeforeTrain) {
            swarmUpSwitch.setChecked(true);
        } else {
            swarmUpSwitch.setChecked(false);
        }

        // The switch is set from the saved value before this listener is attached, so that initial
        // setChecked does not trigger a save.
        swarmUpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getCurrent().warmUpBeforeTrain = isChecked ? true : false;
                AppSettings.getCurrent().save();
            }
        });

        /*
         * 手机号绑定：仅第三方登录时显示
         */
        if (TextUtils.isEmpty(UserProfile.getCurrent().loginPlatform)) {
            // An empty loginPlatform, meaning no third-party login, hides the phone-binding row.
            findView(R.id.v_setting_bind_account).setVisibility(View.GONE);
        } else {
            findView(R.id.v_setting_bind_account).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requests the bound mobile number, passing DeviceInfo.remark; on success the
                    // response is cast to a String and passed to ActivityBindAccount as the
                    // "phone" extra.
                    new ApiClient.TokenRequestTask(new GrpcClient.Callback() {
                        @Override
                        public void onSuccess(Object response) {
                            openBindAccount((String) response);
                        }

                        public void openBindAccount(String mobile) {
                            Intent intent = new Intent(self, ActivityBindAccount.class);
                            intent.putExtra("phone", mobile);
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            // The failure message is logged and also shown to the user.
                            logger.error("get bind mobile err:" + errMsg);
                            showSnackbar(errMsg);
                        }

                        @Override
                        public void onStatusError(int errStatus, String errMsg) {
                            // Status 2 opens ActivityBindPhone instead; any other status is logged
                            // and shown as "status-message".
                            if (errStatus == 2) {
                                Intent intent = new Intent(self, ActivityBindPhone.class);
                                startActivity(intent);
                            } else {
                                logger.error("get bind mobile status err:" + errStatus + "-" + errMsg);
                                showSnackbar(errStatus + "-" + errMsg);
                            }
                        }
                    }).execute(DeviceInfo.remark);
                }
            });
        }

        /*
         * 测试页面列表（仅登录用户使用）
         */
        View vDebug = findView(R.id.v_debug);
        // For logged-in users the debug list is started by its class name as a string, so no
        // compile-time reference to it is needed; for others the row is hidden.
        if (UserProfile.getCurrent().loggedIn) {
            vDebug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent().setClassName(self, "com.mivobex.powertrain.debug.ActivityList"));
                }
            });
        } else {
            vDebug.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button acts as back, and the call still falls through to the superclass
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                self.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
