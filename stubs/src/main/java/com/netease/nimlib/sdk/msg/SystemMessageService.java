// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, system message calls), not served: the served AAR needs Android-only native libraries; NIMClient.getService hands out the in-memory implementation.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.List;

public interface SystemMessageService {

    /** The logged-in account's system messages, newest first. */
    InvocationFuture<List<SystemMessage>> querySystemMessages(int offset, int limit);

    void setSystemMessageStatus(long messageId, SystemMessageStatus status);
}
