/*
 * Hands the intent that started it to the WeChat API handler and finishes at once, so it never
 * shows a screen of its own.
 */
package com.mivobex.powertrain.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.mivobex.powertrain.wechat.WeChatShare;

/**
 * WeChat answers a sign-in or share request by starting this class under this exact name; the
 * answer in its intent goes to WeChatApi, which calls back the request's ShareCallback.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShare.getApi(this).handleIntent(getIntent());
        finish();
    }
}
