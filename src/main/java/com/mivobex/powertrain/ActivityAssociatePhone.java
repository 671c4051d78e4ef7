/*
 * Collects a phone number, passes it to the inherited submitPhone check, and for either login
 * outcome opens ActivityVerifyPhoneAuth for a result under request code 1000. When that screen
 * returns RESULT_OK with phone and authCode extras, a LoginTask runs with both values. On success
 * the phone is written into the current UserProfile and saved, ActivityAssociatePhoneFinish is
 * started with the same two extras, and this screen finishes. Errors reported through
 * showPhoneError appear under the input until the text is edited.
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

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.GrpcClient;

public class ActivityAssociatePhone extends BaseBindActivity2 {

  /**
   * startPhoneVerify and onActivityResult both use this value, so only the verify screen's reply
   * is handled. The callback parameter of the same name shadows it, which is why the check there
   * reads this.requestCode.
   */
  private final int requestCode = 1000;
  private EditText phoneInput;
  private TextView errorText;
  private View divider;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_bind_phone);

    final TextView titleView = (TextView) findView(R.id.tv_title);
    phoneInput = (EditText) findView(R.id.et_phone);
    divider = findView(R.id.v_line);
    errorText = (TextView) findView(R.id.tv_msg_err);
    View checkButton = findView(R.id.check_btn);
    View backButton = findView(R.id.btn_back);

    titleView.setText(R.string.tip_check_phone);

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
        // Any edit hides the message set by showPhoneError, but the red divider set there stays as
        // it is.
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
   * Both login outcomes lead to the same verify step, so a number whose login check fails is still
   * sent for verification. Neither override calls the superclass version.
   */
  @Override
  protected void onLoginFailed(String phone) {
    startPhoneVerify(phone);
  }

  @Override
  protected void onLoginSucceeded(String phone) {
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

    startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled results and results for any other request code return early, before the reply
    // intent is read.
    if (resultCode != Activity.RESULT_OK || requestCode != this.requestCode) {
      return;
    }

    final String phone = data.getStringExtra("phone");
    final String authCode = data.getStringExtra("authCode");

    // The Boolean result is not inspected, so any onSuccess call goes ahead. On failure the error
    // is only logged and shown as a snackbar, and the user stays on this screen.
    new ApiClient.LoginTask(
        new GrpcClient.Callback<Boolean>() {
          @Override
          public void onSuccess(Boolean result) {
            UserProfile current = UserProfile.getCurrent();
            // The phone number itself is stored in accessToken. If save throws, the exception is
            // printed and the flow still moves on to the finish screen.
            current.accessToken = phone;
            try {
              current.save();
            } catch (Exception e) {
              e.printStackTrace();
            }

            Intent intent = new Intent(self, ActivityAssociatePhoneFinish.class);
            intent.putExtra("phone", phone);
            intent.putExtra("authCode", authCode);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so pressing back on the finish
            // screen does not return here.
            finish();
          }

          @Override
          public void onFailure(String msg) {
            logger.error("associate mobile err:" + msg);
            showSnackbar(msg);
          }

          @Override
          public void onStatusError(int code, String msg) {
            logger.error("associate mobile status err:" + code + "-" + msg);
            showSnackbar(code + "-" + msg);
          }
        }).execute(phone, authCode);
  }
}
