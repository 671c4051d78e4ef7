/*
 * Takes a phone number, passes it to submitPhone, and sends every login outcome to
 * ActivityVerifyPhoneAuth after the superclass handler has run. A verified number then goes
 * through ActivityBindRegister when phoneFirst is set, or straight to checkMobileBinding. A
 * successful return from the register screen also leads to checkMobileBinding. Two request codes
 * keep the two replies apart in onActivityResult.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ActivityBindPhone extends BaseBindActivity {

  /**
   * onActivityResult branches on these two values, 1000 and 1001. If they were equal, a register
   * reply would be taken down the verify branch.
   */
  private final int verifyRequestCode = 1000;
  private final int registerRequestCode = 1001;
  private EditText phoneInput;
  private TextView errorText;
  private View divider;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_bind_phone);

    phoneInput = (EditText) findView(R.id.et_phone);
    divider = findView(R.id.v_line);
    errorText = (TextView) findView(R.id.tv_msg_err);
    View checkButton = findView(R.id.check_btn);
    View backButton = findView(R.id.btn_back);

    backButton.setOnClickListener(new View.OnClickListener() {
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
        // Editing hides the error message; the divider keeps the red set by showPhoneError.
        errorText.setVisibility(View.GONE);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    checkButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String phone = phoneInput.getText().toString();
        submitPhone(phone);
      }
    });
  }

  /**
   * The superclass handler runs first, and verification then starts whatever the login outcome
   * was.
   */
  @Override
  protected void onLoginFailed(String phone) {
    super.onLoginFailed(phone);
    startPhoneVerify(phone);
  }

  @Override
  protected void onLoginSucceeded(String phone) {
    super.onLoginSucceeded(phone);
    startPhoneVerify(phone);
  }

  @Override
  protected void showPhoneError(String errMsg) {
    errorText.setText(errMsg);
    errorText.setVisibility(View.VISIBLE);
    divider.setBackgroundResource(R.color.red);
  }

  private void startPhoneVerify(String phone) {
    Intent intent = new Intent(self, ActivityVerifyPhoneAuth.class);
    intent.putExtra("phone", phone);

    startActivityForResult(intent, verifyRequestCode);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only RESULT_OK replies are handled. In both branches, phone and authCode are read from the
    // reply intent rather than from this screen's input.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }

    String phone = data.getStringExtra("phone");
    String authCode = data.getStringExtra("authCode");

    if (requestCode == verifyRequestCode) {
      if (phoneFirst) {
        Intent intent = new Intent(self, ActivityBindRegister.class);
        intent.putExtra("phone", phone);
        intent.putExtra("authCode", authCode);
        startActivityForResult(intent, registerRequestCode);
      } else {
        checkMobileBinding(phone, authCode);
      }
    } else if (requestCode == registerRequestCode) {
      checkMobileBinding(phone, authCode);
    }
  }
}
