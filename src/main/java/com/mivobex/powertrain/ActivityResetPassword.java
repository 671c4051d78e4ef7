/*
 * Lets a user set a password after phone verification, either to finish registering or to reset a
 * forgotten password, depending on the "from" intent extra. The phone number and verification code
 * come in as intent extras; if either is missing, a snackbar that stays until dismissed offers a
 * way out and no input handling is wired. Otherwise the finish button appears only once the typed
 * password is long enough. Clicking it sends the phone, code and password through an ApiClient
 * task, whose callback either moves on or shows a status-specific error. Back navigation returns
 * to the register or phone-check screen, forwarding the phone.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.proto.ChangePasswordRequest;
import com.mivobex.proto.RegisterResponse;
import com.mivobex.proto.StringTripleMessage;

public class ActivityResetPassword extends BaseActivity {

    private EditText passwordInput;

    private View finishButton;
    private View dividerView;
    private TextView errorText;
    private String phone;
    private String code;
    /**
     * Set only in onCreate after both extras pass validation, so an early return leaves it false
     * and back then goes to ActivityCheckPhone.
     */
    private boolean fromRegister = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = null;

        // Leaving the registration flow here is recorded as an incomplete registration before
        // returning to ActivityRegister.
        if (fromRegister) {
            intent = new Intent(self, ActivityRegister.class);
            recordEvent("user.register", "is_complete", "false");
        } else {
            intent = new Intent(self, ActivityCheckPhone.class);
        }

        // Passes the phone and the original "from" value back so the previous screen can keep the
        // number and its mode.
        intent.putExtra("phone", phone);
        intent.putExtra("from", getIntent().getStringExtra("from"));
        startActivity(intent);

        finish();
    }

    @Override
    protected void onDestroy() {

        // Uses the same key that onCreate passes to ensurePermissions, pairing the two calls
        // across the activity's lifetime.
        grantPermissions(new String[]{"user.register.password"});
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensurePermissions(new String[]{"user.register.password"});
        setContentView(R.layout.activity_reset_password);

        this.passwordInput = (EditText) findViewById(R.id.et_password);
        this.finishButton = findViewById(R.id.btn_finish);
        this.dividerView = findViewById(R.id.v_line);
        this.errorText = (TextView) findViewById(R.id.tv_msg_err);

        View backButton = findViewById(R.id.btn_back);

        TextView top = (TextView) findViewById(R.id.tv_top);

        TextView info = (TextView) findViewById(R.id.tv_password_info);

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");

        String from = getIntent().getStringExtra("from");

        // -2: shown until dismissed
        if (TextUtils.isEmpty(phone)) {
            logger.error("invalid phone!");
            showSnackbarLength(getString(R.string.msg_sys_error)+": Mobile", -2, new SnackbarAction(getString(R.string.tip_return), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }));
            return;
        }

        // The code check runs only after the phone check passes, so when both are missing only the
        // phone error is shown.
        if (TextUtils.isEmpty(code)) {
            logger.error("invalid code!");
            showSnackbarLength(getString(R.string.msg_sys_error)+": Code", -2, new SnackbarAction(getString(R.string.tip_return), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }));
            return;
        }

        // Any "from" other than exactly "reg", including null, selects the password-reset wording
        // and submit path.
        if ("reg".equals(from)) {
            fromRegister = true;
            top.setText(R.string.tip_register);
            info.setText(R.string.tip_set_password);
        } else {
            fromRegister = false;
            top.setText(R.string.tip_reset_password);
            info.setText(R.string.tip_set_new_password);
        }

        this.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorText.setVisibility(View.GONE);
                // More than 5 characters are required: "abc12" (5) keeps the button hidden,
                // "abc123" (6) shows it. Any edit also hides a previous error message.
                if (s.length() > 5) {
                    finishButton.setVisibility(View.VISIBLE);
                } else {
                    finishButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Routed through onBackPressed so the on-screen back button gets the same navigation and
        // event recording as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The finish button's listener is chosen once here, so a given instance of this screen
        // only ever registers or only ever resets.
        if (fromRegister) {

            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    hideKeyboard();
                    final String password = passwordInput.getText().toString();

                    // The registration request carries the same three values as the reset request,
                    // but is sent as a StringTripleMessage through RecordTask.
                    StringTripleMessage inputs = new StringTripleMessage();
                    inputs.phone = phone;
                    inputs.password = password;
                    inputs.code = code;

                    new ApiClient.RecordTask(new GrpcClient.Callback<RegisterResponse>() {

                        @Override
                        public void onSuccess(RegisterResponse response) {

                            UserProfile userProfile = new UserProfile();
                            userProfile.accessToken = phone;
                            userProfile.userId = response.userId;
                            userProfile.phone = response.token;

                            // If save or starting an activity throws, the stack trace is printed
                            // and the screen stays open without recording completion.
                            try {
                                userProfile.save();

                                // 注册完成,进入主页
                                startActivity(new Intent(self, ActivityMain.class));

                                // 顺便启动下头像选择~
                                Intent intent = new Intent(self, ActivityUserInfoInitAvatar.class);
                                // Starting the main screen and then the avatar screen puts the
                                // avatar screen on top, with the main screen beneath it once the
                                // avatar screen closes.
                                startActivity(intent);

                                // 标记注册完成
                                recordEvent("user.register", "is_complete", "true");
                                self.finish();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(String error) {
                            showSnackbar(error);
                        }

                        @Override
                        public void onStatusError(int status, String message) {
                            // Unrecognised statuses keep the generic "unknown status" message and
                            // are logged; for example status 3 maps to the verification-code
                            // error, while 7 falls to the default.
                            int tipResId = R.string.msg_response_un_know_status;
                            switch (status) {
                                case 2: tipResId = R.string.msg_register_err_phone_exists; break;
                                case 3: tipResId = R.string.msg_verify_err_code; break;
                                case 4: tipResId = R.string.msg_register_err_phone; break;
                                case 5: tipResId = R.string.msg_register_err_password; break;
                                default: logger.error("register status error:"+status+"-"+tipResId); break;
                            }

                            errorText.setText(tipResId);
                            errorText.setVisibility(View.VISIBLE);
                            dividerView.setBackgroundResource(R.color.red);
                            // Hiding the button forces the user to edit the password, which
                            // re-shows it via the text watcher once the length rule is met, before
                            // retrying.
                            finishButton.setVisibility(View.GONE);
                        }
                    }).execute(inputs);

                }
            });

        } else {

            // Reset path: the request is a ChangePasswordRequest, and status numbers map to
            // different messages than in registration (2 means the phone is not registered, 4 a
            // password error).
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    hideKeyboard();
                    final String password = passwordInput.getText().toString();

                    ChangePasswordRequest request = new ChangePasswordRequest();
                    request.code = code;
                    request.phone = phone;
                    request.password = password;

                    ApiClient.SubmitTask task = new ApiClient.SubmitTask(new GrpcClient.Callback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            // A successful reset just closes this screen; unlike registration, no
                            // profile is saved and no event is recorded.
                            self.finish();
                        }

                        @Override
                        public void onFailure(String error) {
                            showSnackbar(error);
                        }

                        @Override
                        public void onStatusError(int status, String message) {
                            int tipResId = R.string.msg_response_un_know_status;
                            // Status 5, handled in registration, has no case here and falls to the
                            // generic message.
                            switch (status) {
                                case 2: tipResId = R.string.msg_reset_password_err_phone_not_exists; break;
                                case 3: tipResId = R.string.msg_verify_err_code; break;
                                case 4: tipResId = R.string.msg_register_err_password; break;
                                default: logger.error("change password status error:"+status+"-"+tipResId); break;
                            }

                            errorText.setText(tipResId);
                            errorText.setVisibility(View.VISIBLE);
                            dividerView.setBackgroundResource(R.color.red);
                            finishButton.setVisibility(View.GONE);
                        }
                    });

                    // Each click creates and executes a fresh task, since the request is built
                    // from the password typed at that moment.
                    task.execute(request);
                }
            });
        }
    }
}
