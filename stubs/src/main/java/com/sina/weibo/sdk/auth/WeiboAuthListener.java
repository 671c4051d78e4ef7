// Stand-in for the old Sina Weibo SDK (receives a sign-in's outcome), not served/can't run here: the old 3.x SDK is on no registry (and shipped a native library), and no Weibo app answers under Robolectric.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public interface WeiboAuthListener {
    /** The sign-in went through; values are what the answer carried. */
    void onComplete(Bundle values);

    void onCancel();
}
