/*
 * Wraps the Weibo SDK for sign-in and sharing behind one lazily made instance. The share API is
 * created and registered once. authorize returns an SSO handler whose listener only logs the
 * outcome with the caller's id. share sends a request tagged with that id, handleWeiboResponse
 * passes the relay's intent back to the SDK, and handleShareResponse logs the reply's code and
 * message.
 */
package com.mivobex.powertrain.thirdpart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mivobex.powertrain.util.Logger2;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Weibo sign-in and share for the relay activities in sinaapi. One instance per process. Each
 * request carries the id its relay got in the extra "callback"; the outcomes are logged under it.
 */
public class WeiboManager {

    private static WeiboManager instance;

    private final Logger2 logger = new Logger2("WeiboManager");

    private final IWeiboShareAPI shareApi;

    private WeiboManager(Context context) {
        // The API is built on the application context, so the long-lived instance keeps no
        // activity alive; registerApp runs once, here.
        shareApi = WeiboShareSDK.createWeiboAPI(context.getApplicationContext(), "YOUR_WEIBO_APP_KEY");
        shareApi.registerApp();
    }

    /**
     * This is synchronized so two threads can't both build the instance; only the first caller's
     * context is used, and later ones are ignored.
     */
    public static synchronized WeiboManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeiboManager(context);
        }
        return instance;
    }

    /** Starts the SSO sign-in; the activity hands its result to the returned handler. */
    public SsoHandler authorize(Activity activity, final long callback) {
        SsoHandler ssoHandler = new SsoHandler(activity);
        ssoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                logger.info("weibo sign-in done:", String.valueOf(callback));
            }

            @Override
            public void onCancel() {
                logger.info("weibo sign-in cancelled:", String.valueOf(callback));
            }
        });
        return ssoHandler;
    }

    /** Asks Weibo to share; Weibo answers by starting the activity again. */
    public void share(Activity activity, String callback) {
        BaseRequest request = new BaseRequest();
        // The caller's id rides in the request's transaction field, and no other request field is
        // set here.
        request.transaction = callback;
        shareApi.sendRequest(activity, request);
    }

    public void handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        shareApi.handleWeiboResponse(intent, handler);
    }

    public void handleShareResponse(BaseResponse response) {
        // This only logs: errCode and errMsg are joined with a space, so success and failure
        // differ in the log only by the code.
        logger.info("weibo share answered:", response.errCode + " " + response.errMsg);
    }
}
