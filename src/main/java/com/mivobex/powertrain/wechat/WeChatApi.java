/*
 * Singleton wrapper around the WeChat SDK's IWXAPI that pairs each outgoing request with a
 * ShareCallback. sendRequest stamps the request with a transaction built from its type and the
 * current time, and stores the callback under that key. When the app passes WeChat's result intent
 * to handleIntent, the SDK calls onResp. onResp removes the callback by transaction and dispatches
 * on the error code. authorize and sendMessage only build requests for sendRequest, and the static
 * builders assemble share messages with a PNG thumbnail.
 */
package com.mivobex.powertrain.wechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WeChatApi {

    private IWXAPI api;

    private IWXAPIEventHandler eventHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq req) {
            // 微信主动请求，不处理
        }

        @Override
        public void onResp(BaseResp resp) {
            ShareCallback callback = null;
            // Responses with an empty transaction, or with no stored callback, are ignored.
            // Removing the entry means each callback fires at most once.
            if (!TextUtils.isEmpty(resp.transaction)) {
                callback = callbacks.remove(resp.transaction);
            }

            if (callback != null) {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        // A response of type 1 is cast to SendAuth.Resp and its code is passed on;
                        // every other success gets an empty string.
                        callback.onSuccess(1 == resp.getType() ? ((SendAuth.Resp) resp).code : "");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        callback.onCancel();
                        break;
                    default:
                        callback.onError(resp.errCode, resp.errStr);
                        break;
                }
            }
        }
    };
    /**
     * Keyed by transaction string. An entry is removed only when a response carrying that
     * transaction arrives.
     */
    private Map<String, ShareCallback> callbacks = new HashMap<String, ShareCallback>();

    private WeChatApi(Context context, String appId, boolean checkSignature)
    {
        api = WXAPIFactory.createWXAPI(context, appId, checkSignature);
        api.registerApp(appId);
    }

    private static WeChatApi instance;
    /**
     * Only the first call's context, appId and checkSignature are used; later arguments are
     * ignored once the instance exists.
     */
    public static WeChatApi getInstance(Context context, String appId, boolean checkSignature) {
        if (instance == null) {
            instance = new WeChatApi(context, appId, checkSignature);
        }
        return instance;
    }

    /**
     * 调用结果回调
     */
    public void handleIntent(Intent intent) {
        api.handleIntent(intent, eventHandler);
    }


    //*************************************************分割线：请求授权*****************************************************

    public void authorize(ShareCallback callback) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        sendRequest(req, callback);
    }


    //*************************************************分割线：分享Message******************************************************

    public static WXMediaMessage buildWebpageMessage(String title, String desc, String url, Bitmap imageData) {
        return WeChatApi.buildMessage(new WXWebpageObject(url), title, desc, imageData);
    }


    public static WXMediaMessage buildMessage(WXMediaMessage.IMediaObject mediaObject, String title, String desc, Bitmap imageData) {

        WXMediaMessage message = new WXMediaMessage(mediaObject);
        message.title = title;
        message.description = desc;
        // The thumbnail bitmap is recycled after encoding, so callers must not use it again; a
        // null bitmap leaves thumbData null.
        message.thumbData = BitmapUtil.toPngBytes(imageData, true);

        return message;
    }


    /**
     * 会调用 onResp ，通过 errCode 返回成功、失败、取消
     * @param scene 0 分享到会话 session，1 朋友圈 timeline
     */
    public void sendMessage(WXMediaMessage wxMediaMessage, int scene, ShareCallback callback) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = wxMediaMessage;
        req.scene = scene;
        sendRequest(req, callback);
    }


    //**********************************************分割线：请求***********************************************

    public boolean sendRequest(BaseReq req, ShareCallback callback) {
        // For a request of type 2 the key reads "2:" followed by the current milliseconds; onResp
        // looks the callback up by this same string.
        req.transaction = req.getType() + ":" + System.currentTimeMillis();
        callbacks.put(req.transaction, callback);
        // 发送消息
        return api.sendReq(req);
    }
}
