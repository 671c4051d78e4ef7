/*
 * Account-binding settings screen with back enabled; it shows the number passed in the phone
 * extra.
 */
package com.mivobex.powertrain;

import android.os.Bundle;
import android.widget.TextView;

public class ActivityBindAccount extends BaseActivity3 {
  @Override
  protected boolean isBackEnabled() {
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_bind_account;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.tip_setting_account_bind);
    ((TextView)findView(R.id.tv_mobile)).setText(getIntent().getStringExtra("phone"));
  }
}
