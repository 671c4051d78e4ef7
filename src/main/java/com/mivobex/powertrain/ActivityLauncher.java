/*
 * Decides at start whether the landing page is shown at all, and otherwise wires its three buttons
 * to the next screens. Every exit, to main, register or log-in, finishes this activity, so back
 * never returns to it. A failed WeChat log-in shows the error text in a snackbar, and a cancelled
 * one leaves the landing as it was.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.WechatLoginHelper;
import com.mivobex.powertrain.wechat.ShareCallback;

/**
 * The app's entry (MAIN/LAUNCHER), also opened by register's back, logout and push clicks. With a
 * saved profile it goes straight on to ActivityMain; otherwise it is the landing with the register,
 * log-in and WeChat choices.
 */
public class ActivityLauncher extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView so a signed-in user never sees the landing layout; the
        // return keeps the buttons from being wired on an activity that is already finishing.
        if (UserProfile.getCurrent() != null) {
            startActivity(new Intent(self, ActivityMain.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_launcher);

        findView(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(self, ActivityRegister.class));
                finish();
            }
        });

        findView(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(self, ActivityLogin.class));
                finish();
            }
        });

        findView(R.id.btn_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WechatLoginHelper.loginWithWechat(self, new ShareCallback() {
                    @Override
                    public void onSuccess(String... params) {
                        // a WeChat account with no phone yet is offered to associate one
                        startActivity(new Intent(self, ActivityMain.class));
                        if (TextUtils.isEmpty(UserProfile.getCurrent().accessToken)) {
                            // Started after ActivityMain so it sits on top of it, and backing out
                            // of it lands on the main screen.
                            startActivity(new Intent(self, ActivityAssociatePhone.class));
                        }
                        finish();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        showSnackbar(errMsg);
                    }

                    // Cancelling does nothing, so the landing stays open for another choice.
                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }
}
