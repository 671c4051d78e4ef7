/*
 * Lets the user choose which of two accounts to keep when binding a phone: the one from the
 * current open-platform login, or the one already tied to the phone. Each account's nick, avatar,
 * plan info and plan time come from intent extras and are shown in two cards. Tapping a card
 * highlights it, greys the other and enables submit. Submit forwards phone, authCode, the platform
 * nick, the choice flag and the chosen card's profile to ActivityBindPhoneResult, then finishes.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.ImageLoader;

public class ActivityBindChoice extends BaseActivity {

  /**
   * Only the card click handlers set this flag. Submit stays disabled until one of those handlers
   * runs, so the value submit sends always comes from a click.
   */
  private boolean useMobileAccount;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_bind_choice);

    Intent starter = getIntent();

    final String phone = starter.getStringExtra("phone");
    final String authCode = starter.getStringExtra("authCode");

    // If either value is null or empty, the screen closes before any view is set up.
    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(authCode)) {
      logger.debug("phone or authCode invalid");
      finish();
      return;
    }

    final String openNick = starter.getStringExtra("openNick");
    final String openAvatarURL = starter.getStringExtra("openAvatarURL");
    final String openPlanInfo = starter.getStringExtra("openPlanInfo");
    final String openPlanInfoTime = starter.getStringExtra("openPlanInfoTime");
    final String mobileNick = starter.getStringExtra("mobileNick");
    final String mobileAvatarURL = starter.getStringExtra("mobileAvatarURL");
    final String mobilePlanInfo = starter.getStringExtra("mobilePlanInfo");
    final String mobilePlanInfoTime = starter.getStringExtra("mobilePlanInfoTime");

    final View openAccountView = findView(R.id.ll_open_account);
    final ImageView openAvatarView = (ImageView) findView(R.id.iv_open_avatar);
    final TextView openNameView = (TextView) findView(R.id.tv_open_name);
    final TextView openPlanInfoView = (TextView) findView(R.id.tv_open_plan_info);
    final TextView openPlanTimeView = (TextView) findView(R.id.tv_open_plan_time);

    final View mobileAccountView = findView(R.id.ll_mobile_account);
    final ImageView mobileAvatarView = (ImageView) findView(R.id.iv_mobile_avatar);
    final TextView mobileNameView = (TextView) findView(R.id.tv_mobile_name);
    final TextView mobilePlanInfoView = (TextView) findView(R.id.tv_mobile_plan_info);
    final TextView mobilePlanTimeView = (TextView) findView(R.id.tv_mobile_plan_time);

    final Button submitButton = (Button) findView(R.id.submit);

    submitButton.setEnabled(false);

    // The extras are renamed for ActivityBindPhoneResult: PlanInfo becomes currentExercise and
    // PlanInfoTime becomes lastExerciseTime. The open-platform nick always goes as platformNick,
    // whichever card was chosen.
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(self, ActivityBindPhoneResult.class);

        intent.putExtra("phone", phone);
        intent.putExtra("authCode", authCode);
        intent.putExtra("platformNick", openNick);
        intent.putExtra("chooseMobileAccount", useMobileAccount);

        if (useMobileAccount) {
          intent.putExtra("nick", mobileNick);
          intent.putExtra("avatarURL", mobileAvatarURL);
          intent.putExtra("currentExercise", mobilePlanInfo);
          intent.putExtra("lastExerciseTime", mobilePlanInfoTime);
        } else {
          intent.putExtra("nick", openNick);
          intent.putExtra("avatarURL", openAvatarURL);
          intent.putExtra("currentExercise", openPlanInfo);
          intent.putExtra("lastExerciseTime", openPlanInfoTime);
        }

        startActivity(intent);
        // Finishing here means back from the result screen skips this choice.
        finish();
      }
    });

    findView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        self.onBackPressed();
      }
    });

    ImageLoader.load(openAvatarURL, openAvatarView, R.mipmap.blank_head);

    // The login platform is mapped to a display string: SinaWeibo to tip_twitter, Wechat to
    // tip_weixin, and any other value is shown as it is. For nick Ann on Wechat, the label reads
    // Ann(, then the tip_weixin text, then : Ann).
    String openPlatform = UserProfile.getCurrent().loginPlatform;

    openNameView.setText(openNick + "(" + (
        "SinaWeibo".equals(openPlatform) ? getString(R.string.tip_twitter) : ("Wechat".equals
            (openPlatform) ? getString(R.string.tip_weixin) : openPlatform)) +
        ": "
        + openNick + ")");

    // With no plan info, the text view's parent row is hidden as a whole instead of showing empty
    // text; the mobile card below does the same.
    if (TextUtils.isEmpty(openPlanInfo)) {
      ((View)openPlanInfoView.getParent()).setVisibility(View.GONE);
    } else {
      openPlanInfoView.setText(openPlanInfo);
      openPlanTimeView.setText(openPlanInfoTime);
    }

    ImageLoader.load(mobileAvatarURL, mobileAvatarView, R.mipmap.blank_head);
    mobileNameView.setText(mobileNick + "(" + phone + ")");
    if (TextUtils.isEmpty(mobilePlanInfo)) {
      ((View)mobilePlanInfoView.getParent()).setVisibility(View.GONE);
    } else {
      mobilePlanInfoView.setText(mobilePlanInfo);
      mobilePlanTimeView.setText(mobilePlanInfoTime);
    }

    // Tapping the selected card again changes nothing. Tapping the other card swaps the borders
    // and flips useMobileAccount.
    openAccountView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        v.setBackgroundResource(R.drawable.shape_border_green);
        mobileAccountView.setBackgroundResource(R.drawable.shape_border_grey);

        submitButton.setBackgroundResource(R.color.primary);
        submitButton.setEnabled(true);

        useMobileAccount = false;
      }
    });
    mobileAccountView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        v.setBackgroundResource(R.drawable.shape_border_green);
        openAccountView.setBackgroundResource(R.drawable.shape_border_grey);

        submitButton.setBackgroundResource(R.color.primary);
        submitButton.setEnabled(true);

        useMobileAccount = true;
      }
    });
  }
}
