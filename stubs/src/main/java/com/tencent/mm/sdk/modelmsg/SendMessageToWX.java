// Stand-in for the old WeChat SDK (share request), not served/can't run here: only the newer opensdk (another package) is served, and no WeChat app answers under Robolectric.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
    static final int TYPE = 2;

    private SendMessageToWX() {
    }

    /**
     * Lacks the real Req's WXSceneSession and WXSceneTimeline constants.
     */
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** Where it is shared: the app passes 0 for a chat, 1 for the timeline. */
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
