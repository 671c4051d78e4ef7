// Stand-in for the old WeChat SDK (the app's handle on WeChat), not served/can't run here: only the newer opensdk (another package) is served, and no WeChat app answers under Robolectric.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /**
     * registerApp and handleIntent return boolean in the real SDK, void here.
     */
    void registerApp(String appId);

    /** Hands the answer carried by an intent WeChat started to the handler's onResp. */
    void handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Sends a request; its answer comes back as an intent for handleIntent. */
    boolean sendReq(BaseReq req);
}
