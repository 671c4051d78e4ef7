// Stand-in for the old WeChat SDK (WeChat's answer to a request), not served/can't run here: only the newer opensdk (another package) is served, and no WeChat app answers under Robolectric.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    /** The transaction of the request answered. */
    public String transaction;

    /** The type of the request answered. */
    public abstract int getType();

    /**
     * Only two codes here; the real SDK defines more, such as ERR_AUTH_DENIED.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
