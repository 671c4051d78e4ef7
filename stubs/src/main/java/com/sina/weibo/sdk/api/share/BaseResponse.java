// Stand-in for the old Sina Weibo SDK (Weibo's answer to a share), not served/can't run here: the old 3.x SDK is on no registry (and shipped a native library), and no Weibo app answers under Robolectric.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
