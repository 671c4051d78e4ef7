// Stand-in for the old WeChat SDK (a request to WeChat), not served/can't run here: only the newer opensdk (another package) is served, and no WeChat app answers under Robolectric.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Set by the sender; the answer carries it back. */
    public String transaction;

    public abstract int getType();
}
