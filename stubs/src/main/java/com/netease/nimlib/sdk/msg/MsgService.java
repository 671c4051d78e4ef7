// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, message calls), not served: the served AAR needs Android-only native libraries; NIMClient.getService hands out the in-memory implementation.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgService {

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** The session's messages, oldest first, as the logged-in account sees the session. */
    InvocationFuture<List<IMMessage>> queryMessageList(String sessionId, SessionTypeEnum sessionType);
}
