// Stand-in for the old Sina Weibo SDK (sign-in through the Weibo app), not served/can't run here: the old 3.x SDK is on no registry (and shipped a native library), and no Weibo app answers under Robolectric.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * authorize starts the sign-in request for a result on the activity; the activity hands that result to
 * authorizeCallBack, which tells the listener: RESULT_OK with data completes with the data's extras,
 * anything else (the user backing out) cancels. No Weibo app answers here: under Robolectric the
 * request is recorded among the started activities and a test gives the result.
 */
public class SsoHandler {
    private static final String ACTION_AUTHORIZE = "com.sina.weibo.sdk.action.AUTHORIZE";
    private static final int REQUEST_CODE = 5700;
    private final Activity activity;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        WeiboAuthListener answered = listener;
        listener = null;
        // Here any RESULT_OK with data completes, even data that carries an error, which the SDK
        // reports as a failure instead.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle values = data.getExtras();
            answered.onComplete(values != null ? values : new Bundle());
        } else {
            answered.onCancel();
        }
    }
}
