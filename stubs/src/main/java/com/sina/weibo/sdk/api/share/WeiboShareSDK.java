// Stand-in for the old Sina Weibo SDK (makes the app's handle on Weibo sharing), not served/can't run here: the old 3.x SDK is on no registry (and shipped a native library), and no Weibo app answers under Robolectric.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

/**
 * sendRequest starts the Weibo app's share screen (under Robolectric the intent is only recorded
 * among the started activities); Weibo answers by starting the sending activity with
 * ACTION_SDK_REQ_ACTIVITY and the answer in the extras below, which handleWeiboResponse reads back.
 */
public class WeiboShareSDK {
    public static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";
    public static final String EXTRA_TRANSACTION = "_weibo_transaction";
    private static final String ACTION_WEIBO_SHARE = "com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY";

    /**
     * The context and appKey are ignored here, while the SDK registers the app and sends its
     * requests under that key.
     */
    public static IWeiboShareAPI createWeiboAPI(android.content.Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                activity.startActivity(new Intent(ACTION_WEIBO_SHARE).putExtra(EXTRA_TRANSACTION, request.transaction));
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
