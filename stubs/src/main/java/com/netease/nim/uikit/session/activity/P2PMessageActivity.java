// Stand-in for the NetEase IM SDK (NIM UIKit, one-to-one chat screen), not served: the UIKit was a source module, never an artifact; the session id is the peer's account.
package com.netease.nim.uikit.session.activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public abstract class P2PMessageActivity extends BaseMessageActivity {

    public P2PMessageActivity() {
        super(SessionTypeEnum.P2P);
    }
}
