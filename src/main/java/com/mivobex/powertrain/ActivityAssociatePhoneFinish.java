/*
 * Final step of phone association. It submits the passed-in phone again, then after 1.5 seconds
 * shows a non-cancellable prompt asking whether to bind it. Confirming either opens
 * ActivityBindRegister (when phoneFirst is set) and calls checkMobileBinding after that screen
 * returns RESULT_OK, or calls checkMobileBinding directly. Declining shows a note about binding
 * later in settings and finishes. An error reported through showPhoneError turns a confirm into an
 * error dialog, and the back key does nothing until the prompt has appeared.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class ActivityAssociatePhoneFinish extends BaseBindActivity {

  private final int requestCode = 1000;
  private String phone, authCode;
  /**
   * Only showPhoneError clears this flag. It is read when the prompt is confirmed, so an error
   * that arrives after the click has no effect on that click.
   */
  private boolean networkOk = true;
  private boolean exitAllowed = false;

  @Override
  public void onBackPressed() {
    // Back is ignored until the bind prompt has been shown
    if (exitAllowed) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_associate_phone_finish);

    Intent starter = getIntent();
    phone = starter.getStringExtra("phone");
    authCode = starter.getStringExtra("authCode");

    // If either extra is null or empty, the screen closes at once and no dialog is ever shown.
    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(authCode)) {
      logger.debug("phone or authCode invalid:" + phone + "-" + authCode);
      finish();
      return;
    }

    submitPhone(phone);

    final AlertDialog.Builder builder = new AlertDialog.Builder(self);

    builder.setMessage(R.string.msg_bind_phone)
        .setCancelable(false)
        .setPositiveButton(R.string.tip_sure, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // This error dialog is cancellable, and back is already unlocked by then. Dismissing
            // it without pressing OK leaves this screen open.
            if (!networkOk) {
              new AlertDialog.Builder(self)
                  .setMessage(getString(R.string.msg_network_error) +
                      "\n" + getString(R.string.msg_bind_phone_in_settings))
                  .setCancelable(true)
                  .setPositiveButton(R.string.tip_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      finish();
                    }
                  }).create().show();
              return;
            }

            if (phoneFirst) {
              Intent intent = new Intent(self, ActivityBindRegister.class);
              intent.putExtra("phone", phone);
              intent.putExtra("authCode", authCode);
              startActivityForResult(intent, requestCode);
            } else {
              checkMobileBinding(phone, authCode);
            }
          }
        }).setNegativeButton(R.string.tip_ignore, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        new AlertDialog.Builder(self)
            .setMessage(R.string.msg_bind_phone_in_settings)
            .setCancelable(true)
            .setPositiveButton(R.string.tip_sure, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                ActivityAssociatePhoneFinish.this.finish();
              }
            }).create().show();
      }
    });

    // The Handler is created in onCreate, so it posts to the main thread. After 1500 ms the back
    // key is unlocked and the prompt built above is shown.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        exitAllowed = true;
        builder.create().show();
      }
    }, 1500);
  }

  @Override
  protected void showPhoneError(String errMsg) {
    // Only the flag is recorded; no message is displayed on this screen.
    networkOk = false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a RESULT_OK return from ActivityBindRegister (code 1000) goes on to check the binding,
    // using the phone and authCode stored in onCreate.
    if (resultCode != Activity.RESULT_OK || requestCode != this.requestCode) {
      return;
    }

    checkMobileBinding(phone, authCode);
  }
}
