/*
 * Static entry points for WeChat login and sharing. Each call goes through the shared WeChatApi
 * singleton, created on first use with signature checking on. Scene 0 sends to a chat session and
 * scene 1 to the timeline.
 */
package com.mivobex.powertrain.wechat;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

public class WeChatShare {

    public static WeChatApi getApi(Context context) {
        // Only the first call creates the instance, keeping the context it was given; later
        // contexts are ignored.
        return WeChatApi.getInstance(context, "YOUR_WECHAT_APP_ID", true);
    }


    public static void authorize(Context context, ShareCallback callback) {
        getApi(context).authorize(callback);
    }


    public static void shareToSession(Context context, WXMediaMessage message, ShareCallback callback) {

        send(context, message, callback, 0);
    }


    public static void shareToTimeline(Context context, WXMediaMessage message, ShareCallback callback) {

        send(context, message, callback, 1);
    }


    private static void send(Context context, WXMediaMessage message, ShareCallback callback, int scene) {
        getApi(context).sendMessage(message, scene, callback);
    }
}
