/*
 * Screen that takes a phone number, prefilled from the "phone" intent extra, and hands the typed
 * text to submitPhone when the check button is tapped. The outcome comes back through the
 * overridden hooks. onLoginFailed moves on to ActivityVerifyPhone with the number.
 * onLoginSucceeded and showPhoneError show a red message and a red underline under the field.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 *  检测手机号是否已经被注册
 */
public class ActivityCheckPhone extends BaseBindActivity2 {
    private EditText phoneInput;
    private View errorLine;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);
        phoneInput = findView(R.id.et_phone);
        errorLine = findView(R.id.v_line);
        errorText = findView(R.id.tv_msg_err);
        View nextBtn = findView(R.id.check_btn);
        findView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the number hides only the message; errorLine keeps the red background
                // from the last error until another hook sets it.
                errorText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPhone(phoneInput.getText().toString());
            }
        });
        // A missing extra makes getStringExtra return null, which setText shows as empty; the
        // cursor is then placed after any prefilled digits so typing continues at the end.
        phoneInput.setText(getIntent().getStringExtra("phone"));
        phoneInput.setSelection(phoneInput.getText().length());
    }

    @Override
    protected void onLoginFailed(String phone) {
        // The number goes on as "phone" with "from" set to "restPassword". finish() takes this
        // screen off the back stack, so Back from the verify screen does not return here.
        Intent intent = new Intent(self, ActivityVerifyPhone.class);
        intent.putExtra("phone", phone);
        intent.putExtra("from", "restPassword");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onLoginSucceeded(String phone) {
        // Same red message and underline as showPhoneError, but with a fixed string resource.
        errorText.setText(R.string.msg_reset_password_err_phone_not_exists);
        errorText.setVisibility(View.VISIBLE);
        errorLine.setBackgroundResource(R.color.red);
    }

    @Override
    protected void showPhoneError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
        errorLine.setBackgroundResource(R.color.red);
    }
}
