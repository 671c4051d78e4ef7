// Stand-in for the old WeChat SDK (makes the app's handle on WeChat), not served/can't run here: only the newer opensdk (another package) is served, and no WeChat app answers under Robolectric.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * The handle plays WeChat's part: sendReq answers at once by starting the app's
 * &lt;package&gt;.wxapi.WXEntryActivity with the answer in the intent, and handleIntent reads it back into
 * a BaseResp for the handler. No sign-in or share is rebuilt: every answer is ERR_USER_CANCEL unless
 * nextAnswer says otherwise.
 */
public class WXAPIFactory {
    /**
     * What the next request is answered with (its errCode, errStr and, for a sign-in, SendAuth.Resp.code);
     * taken by one request, then back to null. Null answers ERR_USER_CANCEL.
     */
    public static BaseResp nextAnswer;

    /**
     * appId and checkSignature are ignored here, unlike the real factory, which keeps the app id
     * and, when checkSignature is true, checks the signature of the installed WeChat app.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext());
    }

    private static class Api implements IWXAPI {
        private static final String KEY_TYPE = "wxapi_resp_type";
        private static final String KEY_TRANSACTION = "wxapi_resp_transaction";
        private static final String KEY_ERR_CODE = "wxapi_resp_err_code";
        private static final String KEY_ERR_STR = "wxapi_resp_err_str";
        private static final String KEY_CODE = "wxapi_resp_code";
        private final Context context;
        private String appId;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public void registerApp(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Nothing reaches WeChat: unlike the real SDK, where WeChat starts WXEntryActivity
            // later with its own answer, this starts it at once with nextAnswer and always returns
            // true.
            BaseResp answer = nextAnswer;
            nextAnswer = null;
            String packageName = context.getPackageName();
            Intent intent = new Intent()
                    .setClassName(packageName, packageName + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(KEY_TYPE, req.getType())
                    .putExtra(KEY_TRANSACTION, req.transaction)
                    .putExtra(KEY_ERR_CODE, answer == null ? BaseResp.ErrCode.ERR_USER_CANCEL : answer.errCode);
            if (answer != null) {
                intent.putExtra(KEY_ERR_STR, answer.errStr);
                if (answer instanceof SendAuth.Resp) {
                    intent.putExtra(KEY_CODE, ((SendAuth.Resp) answer).code);
                }
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(KEY_TYPE)) {
                return;
            }
            final int type = intent.getIntExtra(KEY_TYPE, 0);
            SendAuth.Resp auth = new SendAuth.Resp();
            BaseResp resp;
            if (type == auth.getType()) {
                auth.code = intent.getStringExtra(KEY_CODE);
                resp = auth;
            } else {
                resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
            }
            resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
            resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.errStr = intent.getStringExtra(KEY_ERR_STR);
            handler.onResp(resp);
        }
    }
}
