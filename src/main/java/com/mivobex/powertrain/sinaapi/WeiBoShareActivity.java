/*
 * Runs a Weibo share through WeiboManager and receives its outcome as an IWeiboHandler.Response.
 * When the activity is recreated, its intent first goes to handleWeiboResponse, and share is
 * called on every create. Later results that arrive through onNewIntent are handled the same way.
 * onResponse passes the outcome on and closes the activity.
 */
package com.mivobex.powertrain.sinaapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivobex.powertrain.thirdpart.WeiboManager;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

/**
 * 新浪微博分享Activity，实现IWeiboHandler.Response接口
 */
public class WeiBoShareActivity extends Activity implements IWeiboHandler.Response {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if(savedInstanceState!=null){
            WeiboManager.getInstance(this).handleWeiboResponse(intent, this);
        }
        // Here the callback extra is read as a String, which is null when absent.
        String callBack = intent.getStringExtra("callback");
        WeiboManager.getInstance(this).share(this, callBack);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WeiboManager.getInstance(this).handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        WeiboManager.getInstance(this).handleShareResponse(baseResponse);
        finish();
    }
}
