/*
 * Lets the user type a mobile number for registration and checks it with the server through
 * ApiClient.VerifyTask once it reaches 11 characters. A successful check swaps the login link for
 * the register button. A status or network error instead shows a red message and brings the login
 * link back. The register button hands the number to ActivityVerifyPhone with from set to "reg",
 * the login link hands it to ActivityLogin, and back returns to ActivityLauncher.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.GrpcClient;

public class ActivityRegister extends BaseActivity {

    /**
     * The register button and the login link are kept mutually exclusive: every path that shows
     * one hides the other.
     */
    private View loginLink;
    private View dividerView;
    private TextView errorText;
    private EditText phoneInput;
    private View registerButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Back always starts ActivityLauncher after the default handling, so leaving registration
        // lands on the launcher.
        Intent intent = new Intent(self, ActivityLauncher.class);
        startActivity(intent);

        finish();

    }

    @Override
    protected void onDestroy() {

        // Of the two names passed to ensurePermissions in onCreate, only "user.register.mobile" is
        // passed to grantPermissions here.
        grantPermissions(new String[]{"user.register.mobile"});
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensurePermissions(new String[]{"user.register"});
        ensurePermissions(new String[]{"user.register.mobile"});
        setContentView(R.layout.activity_register);
        this.loginLink = findView(R.id.tv_login);
        this.dividerView = findView(R.id.v_line);
        this.errorText = (TextView) findView(R.id.tv_msg_err);
        this.phoneInput = (EditText) findView(R.id.et_phone);
        this.registerButton = findView(R.id.register_btn);

        View backButton = findView(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A prefilled number is set before the text watcher is attached, so it triggers no server
        // check, and an 11-character prefill shows the register button directly.
        String phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            this.phoneInput.setText(phone);
            if (phone.length() == 11) {
                this.registerButton.setVisibility(View.VISIBLE);
                this.loginLink.setVisibility(View.GONE);
            }
        }

        this.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the previous error, and the text size grows from 17 to 28 dip
                // once anything is typed.
                errorText.setVisibility(View.GONE);
                if (s.length() > 0) {
                    phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                } else {
                    phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                }

                // Exactly 11 characters starts a check. Any other length hides the register button
                // again, even after a successful check.
                if (s.length() == 11) {
                    String enteredPhone = s.toString();
                    checkPhoneRegistered(enteredPhone);
                } else {
                    registerButton.setVisibility(View.GONE);
                    loginLink.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent intent = new Intent(self, ActivityVerifyPhone.class);
                // The "reg" value is the one ActivityResetPassword tests in its from extra to
                // choose register mode.
                intent.putExtra("from","reg");
                intent.putExtra("phone", phoneInput.getText().toString());
                startActivity(intent);
                self.finish();
            }
        });

        this.loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent intent = new Intent(self, ActivityLogin.class);
                intent.putExtra("phone", phoneInput.getText().toString());
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Every 11-character edit starts a new request, and the views show whichever callback runs
     * last.
     */
    private void checkPhoneRegistered(String enteredPhone) {

        new ApiClient.VerifyTask(new GrpcClient.Callback() {
            @Override
            public void onSuccess(Object response) {


                // On success the divider turns the primary color and only the register button is
                // left visible.
                errorText.setVisibility(View.GONE);
                dividerView.setBackgroundResource(R.color.primary);
                loginLink.setVisibility(View.GONE);
                registerButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String error) {

                errorText.setText(getString(R.string.msg_network_timeout_error)+error);
                errorText.setVisibility(View.VISIBLE);
                dividerView.setBackgroundResource(R.color.red);
                loginLink.setVisibility(View.VISIBLE);
                registerButton.setVisibility(View.GONE);

            }

            @Override
            public void onStatusError(int status, String message) {
                // Status 3 maps to the phone-exists message and 4 to the invalid-phone message;
                // any other code shows the unknown-status message.
                int tipResId = R.string.msg_response_un_know_status;
                switch (status) {
                    case 3: tipResId = R.string.msg_register_err_phone_exists; break;
                    case 4: tipResId = R.string.msg_register_err_phone; break;
                }

                errorText.setText(tipResId);
                errorText.setVisibility(View.VISIBLE);
                dividerView.setBackgroundResource(R.color.red);
                loginLink.setVisibility(View.VISIBLE);
                registerButton.setVisibility(View.GONE);

            }
        }).execute(enteredPhone);

    }
}
