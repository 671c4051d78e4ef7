/*
 * Screen for entering a four-character SMS code during registration or password reset. A
 * Handler-driven countdown shows the resend timer and calls requestCode early in each run of the
 * countdown. Typing four characters calls verifyCode, whose result arrives through showCodeOk or
 * showError. Next passes the phone and the verified code to ActivityResetPassword. A "from" extra
 * of "reg" selects registration mode, which changes the title, the back target and the reported
 * events.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivobex.powertrain.util.Logger2;

public class ActivityVerifyPhone extends VerifyCodeActivity {

    private boolean isRegister = false;
    private String phone;
    /**
     * Set only by showCodeOk, so it stays null until a verification succeeds.
     */
    private String code;
    private String resendFormat;
    private EditText etCode;
    private View btnNext;
    private View vLine;
    private TextView tvResend;
    private TextView tvError;
    private Handler handler;
    private Runnable countdownTask;

    @Override
    public void onBackPressed() {
        // After the default back handling, the previous screen is opened explicitly with the phone
        // and "from" extras carried back.
        super.onBackPressed();

        final Intent intent;
        if (isRegister) {
            intent = new Intent(self, ActivityRegister.class);
            // Leaving by back in registration mode is reported as an unsuccessful code step.
            reportEvent("user.register.message_code", "is_success", "false");
        } else {
            intent = new Intent(self, ActivityCheckPhone.class);
        }
        intent.putExtra("phone", phone);
        intent.putExtra("from", getIntent().getStringExtra("from"));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subscribes to the event name that reportEvent uses later on this screen.
        subscribe(new String[]{"user.register.message_code"});

        setContentView(R.layout.activity_code_check);
        String from = getIntent().getStringExtra("from");
        phone = getIntent().getStringExtra("phone");
        // A phone number is required, since both requestCode and verifyCode use it.
        if (TextUtils.isEmpty(phone)) {
            Logger2.a("invalid phone!");
            finish();
            return;
        }
        if ("reg".equals(from)) {
            isRegister = true;
        }
        TextView tvTop = (TextView) findViewById(R.id.tv_top);
        if (isRegister) {
            tvTop.setText(R.string.tip_register);
        } else {
            tvTop.setText(R.string.tip_reset_password);
        }
        etCode = (EditText) findViewById(R.id.et_code);
        tvResend = (TextView) findViewById(R.id.tv_resent);
        btnNext = findViewById(R.id.btn_next);
        vLine = findViewById(R.id.v_line);
        tvError = (TextView) findViewById(R.id.tv_msg_err);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        resendFormat = getString(R.string.msg_verify_code_can_resend);
        handler = new Handler();
        countdownTask = new Runnable() {
            // The counter lives in the Runnable, so it survives each repost and is reset to 60
            // when it runs out.
            int secondsLeft = 60;

            @Override
            public void run() {
                // When the count reaches 0, the resend text is shown and a click reposts this
                // task, which restarts the countdown from 60.
                if (secondsLeft <= 0) {
                    secondsLeft = 60;
                    tvResend.setText(R.string.tip_verify_code_can_resend);
                    tvResend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.post(countdownTask);
                        }
                    });
                } else {
                    // The value is printed and then decremented, so runs one and two show 60 and
                    // 59 and the third run, about two seconds after posting, sees 58 and sends the
                    // request; each restart sends one again.
                    if (secondsLeft == 58) { // Request the code shortly after the countdown starts.
                        requestCode("", phone);
                    }
                    // The last value shown is 1; the next run sees 0 and switches to the resend
                    // state.
                    tvResend.setText(String.format(resendFormat, secondsLeft--));
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.post(countdownTask);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code passed on is the one stored by showCodeOk.
                Intent intent = new Intent(self, ActivityResetPassword.class);
                intent.putExtra("phone", phone);
                intent.putExtra("code", code);
                intent.putExtra("from", getIntent().getStringExtra("from"));
                startActivity(intent);
                if (isRegister) {
                    reportEvent("user.register.message_code", "is_success", "true");
                }
                self.finish();
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvError.setVisibility(View.GONE);
                if (s.length() > 0) {
                    etCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                } else {
                    etCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                }
                // Verification starts at exactly four characters; at that length Next stays hidden
                // until showCodeOk reveals it, and at any other length it is hidden here.
                if (s.length() == 4) {
                    verifyCode(phone, s.toString());
                    tvResend.setVisibility(View.GONE);
                    return;
                }
                btnNext.setVisibility(View.GONE);
                tvResend.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void showCodeOk(String code) {
        this.code = code;
        tvError.setVisibility(View.GONE);
        vLine.setBackgroundResource(R.color.primary);
        btnNext.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the message, hides Next and brings the resend timer back so the user can retry.
     */
    @Override
    protected void showError(String errMsg) {
        tvError.setText(errMsg);
        tvError.setVisibility(View.VISIBLE);
        vLine.setBackgroundResource(R.color.red);
        btnNext.setVisibility(View.GONE);
        tvResend.setVisibility(View.VISIBLE);
    }
}
