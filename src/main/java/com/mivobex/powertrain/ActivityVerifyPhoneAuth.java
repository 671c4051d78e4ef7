/*
 * Runs the same code-entry and countdown flow as ActivityVerifyPhone, but on Next it returns the
 * verified code to the caller as an activity result instead of opening another screen. The
 * countdown calls requestCode, typing four characters calls verifyCode, and the result arrives
 * through showCodeOk or showError. This screen has no registration mode and reports no events.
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

public class ActivityVerifyPhoneAuth extends VerifyCodeActivity {

    /**
     * Set only by showCodeOk; it is what Next returns to the caller.
     */
    private String authCode;
    private String phone;
    private String resendFormat;
    private EditText etCode;
    private View btnNext;
    private View vLine;
    private TextView tvResend;
    private TextView tvError;
    private Handler handler;
    private Runnable countdownTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_auth);

        // A phone number is required, since both requestCode and verifyCode use it.
        phone = getIntent().getStringExtra("phone");
        if (TextUtils.isEmpty(phone)) {
            Logger2.a("invalid phone!");
            finish();
            return;
        }
        etCode = (EditText) findViewById(R.id.et_code);
        tvResend = (TextView) findViewById(R.id.tv_resent);
        btnNext = findViewById(R.id.btn_next);
        vLine = findViewById(R.id.v_line);
        tvError = (TextView) findViewById(R.id.tv_msg_err);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default back behaviour sets no result, so the caller receives
                // RESULT_CANCELED.
                onBackPressed();
            }
        });

        resendFormat = getString(R.string.msg_verify_code_can_resend);
        handler = new Handler();
        countdownTask = new Runnable() {
            // Counter state shared across reposts of this Runnable and reset to 60 when it reaches
            // 0.
            int secondsLeft = 60;

            @Override
            public void run() {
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
                    // As in ActivityVerifyPhone, the third run, about two seconds after posting,
                    // sees 58 and sends the request; each restart from the resend click sends one
                    // again.
                    if (secondsLeft == 58) { // Request the code shortly after the countdown starts.
                        requestCode("", phone);
                    }
                    tvResend.setText(String.format(resendFormat, secondsLeft--));
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.post(countdownTask);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launching Intent is reused as the result data, so its extras, such as phone,
                // go back together with authCode.
                Intent data = getIntent();
                data.putExtra("authCode", authCode);
                setResult(RESULT_OK, data);
                finish();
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
                // Four characters start verification; Next stays hidden until showCodeOk reveals
                // it.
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
    protected void showCodeOk(String authCode) {
        this.authCode = authCode;
        tvError.setVisibility(View.GONE);
        vLine.setBackgroundResource(R.color.primary);
        btnNext.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showError(String errMsg) {
        tvError.setText(errMsg);
        tvError.setVisibility(View.VISIBLE);
        vLine.setBackgroundResource(R.color.red);
        btnNext.setVisibility(View.GONE);
        tvResend.setVisibility(View.VISIBLE);
    }
}
