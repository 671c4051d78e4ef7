/*
 * Challenge-end screen built only from intent extras. "success" picks the success or the plain
 * finish headline, and the finish headline is used when the extra is absent. "logoUrl" is loaded
 * into the logo and "name" fills the congratulation text. The confirm button just closes the
 * screen.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.powertrain.util.ImageLoader;

/**
 *  挑战完成页面
 */
public class ActivityFinishChallenge extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_challeneg);
        ImageView challengeLogo = findView(R.id.iv_challenge_logo);
        TextView challengeStatus = findView(R.id.tv_challenge_status);
        TextView challengeMessage = findView(R.id.tv_challenge_finish_msg);
        View sureBtn = findView(R.id.btn_sure);
        Intent intent = getIntent();
        String logoUrl = intent.getStringExtra("logoUrl");
        String name = intent.getStringExtra("name");
        boolean isSuccess = intent.getBooleanExtra("success", false);
        if (isSuccess) {
            challengeStatus.setText(R.string.msg_challenge_success);
        } else {
            challengeStatus.setText(R.string.msg_challenge_finish);
        }
        ImageLoader.load(logoUrl, challengeLogo, 0);
        // name is the format argument of the string resource; when the extra is missing,
        // getStringExtra returns null and that null becomes the format argument.
        challengeMessage.setText(getString(R.string.msg_challenge_congratulation, name));
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
