/*
 * Wraps two server calls for SMS codes. requestCode asks for a code for the phone formed from the
 * iso prefix and number. verifyCode checks a code for a full mobile string and reports through
 * showCodeOk or showError. A successful request does nothing, and its failures go to a snackbar.
 */
package com.mivobex.powertrain;

import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.GrpcClient.Callback;

public abstract class VerifyCodeActivity extends BaseActivity {

    protected void requestCode(String iso, String phone) {
        // The two parts are joined without a separator, so "AB" and "123" give "AB123".
        String mobile = iso + phone;
        new ApiClient.DeleteTask(new Callback<String>() {
            @Override
            public void onSuccess(String o) {
                handleResult(o);
            }

            public void handleResult(String result) {

            }

            @Override
            public void onFailure(String msg) {
                logger.a("send message code err:" + msg);
                showSnackbar(msg);
            }

            @Override
            public void onStatusError(int code, String status) {
                logger.a("send message code status err:" + "[" + code + "]" + status);
                showSnackbar("err:" + "[" + code + "]" + status);
            }
        }).execute(mobile);
    }

    protected void verifyCode(String mobile, String code) {
        new ApiClient.UpdateTask(new Callback<String>() {
            @Override
            public void onSuccess(String o) {
                handleResult(o);
            }

            public void handleResult(String result) {
                showCodeOk(result);
            }

            @Override
            public void onFailure(String msg) {
                logger.a("check sms code err:" + msg);
                showError(msg);
            }

            // Any status error shows the fixed wrong-code text instead of the server status, which
            // is only logged at debug level.
            @Override
            public void onStatusError(int code, String status) {
                logger.d("check sms code status err:" + code + "-" + status);
                showError(getString(R.string.msg_verify_err_code));
            }
        }).execute(mobile, code);
    }

    protected abstract void showCodeOk(String username);

    protected abstract void showError(String msg);
}
