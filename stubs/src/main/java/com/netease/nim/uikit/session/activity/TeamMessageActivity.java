// Stand-in for the NetEase IM SDK (NIM UIKit, team chat screen), not served: the UIKit was a source module, never an artifact; the session id is the team id, and only members can send.
package com.netease.nim.uikit.session.activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public abstract class TeamMessageActivity extends BaseMessageActivity {

    public TeamMessageActivity() {
        super(SessionTypeEnum.Team);
    }
}
