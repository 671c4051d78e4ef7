// Stand-in for the old WeChat SDK (the app's receiver of WeChat's requests and answers), not served/can't run here: only the newer opensdk (another package) is served, and no WeChat app answers under Robolectric.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
