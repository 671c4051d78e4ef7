/*
 * Outcome of one WeChat request: success with optional values, an error code with message, or user
 * cancellation.
 */
package com.mivobex.powertrain.wechat;

public interface ShareCallback {

    void onSuccess(String... params);

    void onError(int errCode, String errMsg);

    void onCancel();
}
