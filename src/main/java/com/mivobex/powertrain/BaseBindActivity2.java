/*
 * Checks a phone number with the server through ApiClient.VerifyTask and maps the outcome to
 * subclass hooks. Success calls onLoginSucceeded, status 3 calls onLoginFailed, and every other
 * failure is shown through showPhoneError.
 */
package com.mivobex.powertrain;

import android.text.TextUtils;

import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.GrpcClient.Callback;

public abstract class BaseBindActivity2 extends BaseActivity {

    protected final void submitPhone(final String phone) {
        // Null or empty input returns at once, with no request and no callback.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        new ApiClient.VerifyTask(new Callback<String>() {
            @Override
            public void onSuccess(String o) {
                handleResult(o);
            }

            public void handleResult(String result) {
                onLoginSucceeded(phone);
            }

            @Override
            public void onFailure(String msg) {
                logger.a("check phone err:" + msg);
                showPhoneError(msg);
            }

            @Override
            public void onStatusError(int code, String status) {
                int strId;
                // Status 3 counts as a login failure and is not logged. Status 4 maps to the
                // phone-registration error text, and any other code maps to the unknown-status
                // text; both of these are logged before they are shown.
                switch (code) {
                    case 3:
                        onLoginFailed(phone);
                        return;
                    case 4:
                        strId = R.string.msg_register_err_phone;
                        break;
                    default:
                        strId = R.string.msg_response_un_know_status;
                        break;
                }
                logger.a("check phone status err:" + code + "-" + status);
                showPhoneError(getString(strId));
            }
        }).execute(phone);
    }

    protected abstract void onLoginFailed(String phone);

    protected abstract void onLoginSucceeded(String phone);

    protected abstract void showPhoneError(String msg);
}
