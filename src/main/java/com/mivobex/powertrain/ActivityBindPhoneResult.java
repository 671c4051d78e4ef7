/*
 * Shows the account chosen in ActivityBindChoice and performs the binding in the background.
 * ConfigTask sends a Preference holding the phone, auth code and choice. When that succeeds,
 * QueryTask runs with the current profile's phone, its Record2 is mapped into UserProfile, and a
 * reloadFragment broadcast is sent. Whether or not that mapping throws, the screen fades out and
 * finishes after about three seconds, and a ListTask maps a further profile result in. Failures of
 * the first two calls only log and show a snackbar, leaving the screen open.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.proto.Preference;
import com.mivobex.proto.Record2;
import com.mivobex.proto.EditProfileRequest;
import com.mivobex.proto.TypedValue2;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.powertrain.util.ModelMapper;

public class ActivityBindPhoneResult extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_bind_phone_result);

    Intent starter = getIntent();

    // Defaults to false, so a missing extra counts as keeping the open-platform account, which is
    // level 2 in bindMobile.
    final boolean chooseMobileAccount = starter.getBooleanExtra("chooseMobileAccount", false);
    final String phone = starter.getStringExtra("phone");
    final String authCode = starter.getStringExtra("authCode");

    // A null or empty phone or code ends the screen before any request is sent.
    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(authCode)) {
      logger.debug("invalid phone or authCode");
      finish();
      return;
    }

    String platformNick = starter.getStringExtra("platformNick");
    String nick = starter.getStringExtra("nick");
    String avatarURL = starter.getStringExtra("avatarURL");
    String currentExercise = starter.getStringExtra("currentExercise");
    String lastExerciseTime = starter.getStringExtra("lastExerciseTime");

    ImageView avatarView = (ImageView) findView(R.id.iv_avatar);
    TextView nickView = (TextView) findView(R.id.tv_nick);
    TextView mobileView = (TextView) findView(R.id.tv_mobile);
    TextView openNameView = (TextView) findView(R.id.tv_open_name);
    TextView planInfoView = (TextView) findView(R.id.tv_plan_info);
    TextView planLastTimeView = (TextView) findView(R.id.tv_plan_last_time);

    ImageLoader.load(avatarURL, avatarView, R.mipmap.blank_head);
    nickView.setText(nick);
    mobileView.setText(getString(R.string.tip_phone) + ": " + phone);

    // Uses the same platform mapping as ActivityBindChoice. For Wechat and platform nick Ann, the
    // label is the tip_weixin text followed by ": Ann".
    String openPlatform = UserProfile.getCurrent().loginPlatform;

    openNameView.setText(
        new StringBuilder()
            .append(
                "SinaWeibo".equals(openPlatform) ? getString(R.string.tip_twitter) : ("Wechat"
                    .equals(openPlatform) ? getString(R.string.tip_weixin) : openPlatform))
            .append(": ")
            .append(platformNick)
            .toString());

    // With no current exercise, the whole parent row is hidden.
    if (TextUtils.isEmpty(currentExercise)) {
      ((View)planInfoView.getParent()).setVisibility(View.GONE);
    } else {
      planInfoView.setText(currentExercise);
      planLastTimeView.setText(lastExerciseTime);
    }

    // The bind request starts only after every view has been filled, so the chosen account is on
    // screen while it runs.
    bindMobile(phone, authCode, chooseMobileAccount);
  }

  /**
   * The request is packed into a Preference with phone, code = authCode, and level giving
   * the chosen account.
   */
  private void bindMobile(final String phone, String authCode, boolean chooseMobileAccount) {
    // Choosing the mobile account gives level 1 and choosing the open-platform account gives level
    // 2. For example, chooseMobileAccount true sends level 1.
    Preference preference = new Preference();
    preference.code = authCode;
    preference.phone = phone;
    preference.level = chooseMobileAccount ? 1 : 2;

    // Bind the mobile, then log in again with the token and refresh the profile
    new ApiClient.ConfigTask(
        new GrpcClient.Callback<TypedValue2>() {
          @Override
          public void onSuccess(TypedValue2 result) {
            // QueryTask is nested inside ConfigTask's success callback, so it runs only after the
            // bind succeeded. It is passed the phone stored on the current profile, not the phone
            // argument.
            new ApiClient.QueryTask(new GrpcClient.Callback<Record2>() {
              @Override
              public void onSuccess(Record2 result) {
                try {
                  UserProfile currentUser = UserProfile.getCurrent();
                  // The phone is written into accessToken first, and fillModel then copies the
                  // Record2 into the same profile object.
                  currentUser.accessToken = phone;

                  ModelMapper.fillModel(currentUser, result);

                  // The broadcast is reached only if the steps above did not throw.
                  sendBroadcast(new Intent("com.mivobex.powertrain.reloadFragment"));
                } catch (Exception e) {
                  e.printStackTrace();
                  // This return still runs the finally block. A mapping error therefore skips only
                  // the broadcast, and the fade-out and profile refresh happen in either case.
                  return;
                } finally {
                  fadeOutAndFinish();

                  // The EditProfileRequest is mapped into the current profile whenever it arrives,
                  // possibly after this activity has finished. Its errors are only logged.
                  new ApiClient.ListTask(new GrpcClient.Callback<EditProfileRequest>() {
                    @Override
                    public void onSuccess(EditProfileRequest result) {
                      try {
                        ModelMapper.fillModel(UserProfile.getCurrent(), result);
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    }

                    @Override
                    public void onFailure(String msg) {
                      logger.debug("get user profile err::::::" + msg);
                    }

                    @Override
                    public void onStatusError(int code, String msg) {
                      logger.debug("get user profile status err:::::" + code + "?" + msg);
                    }
                  }).execute();
                }
              }

              @Override
              public void onFailure(String msg) {
                // When the query fails, fadeOutAndFinish is never called, so the screen stays open
                // showing a snackbar.
                logger.error("token login err:" + msg);
                showSnackbar(msg);
              }

              @Override
              public void onStatusError(int code, String msg) {
                logger.error("token login status err:" + code + "-" + msg);
                showSnackbar(code + "-" + msg);
              }
            }).execute(UserProfile.getCurrent().phone);
          }

          @Override
          public void onFailure(String msg) {
            // When binding fails, no query or fade-out follows.
            logger.error("bind mobile err:" + msg);

            showSnackbar(msg);
          }

          @Override
          public void onStatusError(int code, String msg) {
            logger.error("bind mobile status err:" + code + "-" + msg);
            showSnackbar(code + "-" + msg);
          }
        }).execute(preference);
  }

  private void fadeOutAndFinish() {
    // Waits 2000 ms, then fades v_root from opaque to transparent over 1000 ms. setFillAfter keeps
    // the view invisible until finish runs at the end of the animation, about 3 seconds after this
    // call.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        View rootView = self.findView(R.id.v_root);

        AlphaAnimation animation = new AlphaAnimation(1,0);

        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            ActivityBindPhoneResult.this.finish();
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
        });

        rootView.startAnimation(animation);
      }
    }, 2000);
  }
}
