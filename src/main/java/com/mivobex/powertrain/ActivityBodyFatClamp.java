/*
 * Shows the body-fat clamp layout as a screen that closes only through its Next button, with back
 * navigation disabled.
 */
package com.mivobex.powertrain;

import android.os.Bundle;
import android.view.View;

public class ActivityBodyFatClamp extends BaseActivity3 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findView(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    /**
     * The empty body swallows the back key, leaving btn_next as the only exit.
     */
    @Override
    public void onBackPressed() {}

    @Override
    protected int getLayoutId() {
        return R.layout.activity_body_fat_clamp;
    }
}
