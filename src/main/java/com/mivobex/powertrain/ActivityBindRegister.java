/*
 * Second step of registration: takes the phone number and verification code passed in through
 * intent extras, asks for a password, and sends all three in one register request. If either extra
 * is empty, setup stops after showing an indefinite snackbar whose action closes the screen, and
 * no button or text listener is attached. The finish button appears only while the password is
 * longer than five characters, and any edit hides the inline error. A successful response closes
 * the screen with RESULT_OK. A failure goes to a snackbar, and a status error marks the field red
 * and hides the button until the next edit.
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

import com.mivobex.proto.RegisterResponse;
import com.mivobex.proto.StringTripleMessage;
import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.GrpcClient;

/**
 * Verify phone, then set password while register
 *
 * Status codes 2 to 5 are shown inline under the password field;
 * any other status is logged and shown as unknown.
 */
public class ActivityBindRegister extends BaseActivity {
    /**
     * Shown or hidden by the password watcher and hidden again by a status error; its first state
     * comes from the layout.
     */
    private View finishButton;
    private EditText passwordInput;
    private View dividerLine;
    private TextView errorText;

    /**
     * Read once from the launching intent; both this and authCode must be non-empty before any
     * listener is attached.
     */
    private String phone;
    private String authCode;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_register);

        passwordInput = (EditText)findViewById(R.id.et_password);
        finishButton = findViewById(R.id.btn_finish);
        dividerLine = findViewById(R.id.v_line);
        errorText = (TextView)findViewById(R.id.tv_msg_err);
        android.view.View backButton = findViewById(R.id.btn_back);

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        authCode = intent.getStringExtra("authCode");
        // Returning here leaves the back and finish buttons without click listeners, so the
        // snackbar action is the only control this screen wires up.
        if (TextUtils.isEmpty(phone)) {
            logger.error("invalid phone!");
            showSnackbarLength(getString(R.string.msg_sys_error)+": Mobile",
                    -2, // indefinite duration
                    new SnackbarAction(getString(R.string.tip_return),
                            new View.OnClickListener() {
                                @Override public void onClick(View view) {
                                    finish();
                                }
                            }));
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            logger.error("invalid code!");
            showSnackbarLength(getString(R.string.msg_sys_error)+": Code",
                    -2, // indefinite duration
                    new SnackbarAction(getString(R.string.tip_return),
                            new View.OnClickListener() {
                                @Override public void onClick(View view) {
                                    finish();
                                }
                            }));
            return;
        }

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit, deletions included, clears a previous status error so the user can
                // correct the field and try again.
                errorText.setVisibility(View.GONE);
                // The length is checked on each change: "abcde" keeps the button hidden, and
                // "abcdef" shows it; deleting back to five characters hides it again.
                if (charSequence.length() > 5) {
                    finishButton.setVisibility(View.VISIBLE);
                } else {
                    finishButton.setVisibility(View.GONE);
                }
            }

            @Override public void afterTextChanged(Editable editable) {}
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(android.view.View view) {
                onBackPressed();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                hideKeyboard();

                // The text is sent exactly as typed, with no trimming, and is not checked again
                // beyond the length rule above.
                String password = passwordInput.getText().toString();

                // The request carries the phone, the password and the verification code.
                StringTripleMessage request = new StringTripleMessage();
                request.phone = phone;
                request.password = password;
                request.code = authCode;
                new ApiClient.RecordTask(new GrpcClient.Callback<RegisterResponse>() {
                    @Override public void onSuccess(RegisterResponse info) {
                        // Hands the launching intent back unchanged, so the caller receives the
                        // same phone and authCode extras it sent along with RESULT_OK.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }

                    // Network or transport errors only raise a snackbar; the button stays visible,
                    // so the same request can be sent again.
                    @Override public void onFailure(String err) {
                        logger.error("register err:"+err);
                        showSnackbar(err);
                    }

                    @Override public void onStatusError(int status, String msg) {
                        int statusMsgId;
                        // For example, status 3 shows the verification-code message, and status 7
                        // falls through to default, which both logs it and shows the
                        // unknown-status text.
                        switch (status) {
                            case 2:
                                statusMsgId = R.string.msg_register_err_phone_exists;
                                break;
                            case 3:
                                statusMsgId = R.string.msg_verify_err_code;
                                break;
                            case 4:
                                statusMsgId = R.string.msg_register_err_phone;
                                break;
                            case 5:
                                statusMsgId = R.string.msg_register_err_password;
                                break;
                            default:
                                statusMsgId = R.string.msg_response_un_know_status;
                                logger.error("register status err:"+status+"-"+msg);
                                break;
                        }
                        errorText.setText(statusMsgId);
                        errorText.setVisibility(View.VISIBLE);
                        dividerLine.setBackgroundResource(R.color.red);
                        // Hiding the button blocks resubmission until the next edit runs
                        // onTextChanged and applies the length rule again.
                        finishButton.setVisibility(View.GONE);
                    }
                })
                        .execute(request);
            }
        });
    }
}
