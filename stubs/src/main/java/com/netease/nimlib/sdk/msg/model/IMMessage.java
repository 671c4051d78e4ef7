// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, a chat message), not served: the served AAR needs Android-only native libraries; serializable, as a notification tap hands messages over in an Intent.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {

    /** The peer's account for a P2P message (as the side holding it sees it), else the team id. */
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    String getContent();

    String getPushContent();

    Map<String, Object> getPushPayload();
}
