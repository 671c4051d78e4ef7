/*
 * Starts Weibo single sign-on as soon as it is created and keeps the SsoHandler that WeiboManager
 * returns. The activity result is forwarded to that handler before the activity closes.
 */
package com.mivobex.powertrain.sinaapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivobex.powertrain.thirdpart.WeiboManager;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 新浪微博认证Activity,继承Activity
 */
public class WeiBoAuthActivity extends Activity {
    private SsoHandler ssoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is read as a long, and is 0 when the extra is absent.
        long callBack = getIntent().getLongExtra("callback",0L);
        ssoHandler=WeiboManager.getInstance(this).authorize(this, callBack);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ssoHandler is only assigned in onCreate, so this relies on onCreate having run first.
        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

}
