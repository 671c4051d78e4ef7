// Stand-in for the old WeChat SDK (sign-in request and answer), not served/can't run here: only the newer opensdk (another package) is served, and no WeChat app answers under Robolectric.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    /** The type of a sign-in request and of its answer. */
    static final int TYPE = 1;

    private SendAuth() {
    }

    /**
     * Lacks the state field of the real SDK's Req.
     */
    public static class Req extends BaseReq {
        public String scope;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        /** The sign-in code, on success. */
        public String code;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
