// Stand-in for the old Sina Weibo SDK (a request to the Weibo app), not served/can't run here: the old 3.x SDK is on no registry (and shipped a native library), and no Weibo app answers under Robolectric.
package com.sina.weibo.sdk.api.share;

public class BaseRequest {
    /** Comes back with the answer. */
    public String transaction;
}
