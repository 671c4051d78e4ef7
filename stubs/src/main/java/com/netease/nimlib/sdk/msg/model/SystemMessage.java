// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, a system message), not served: the served AAR needs Android-only native libraries; targetId is the team of an invite, or the requesting account of a friend request.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;

public class SystemMessage {

    private static long lastId;

    private final long messageId = ++lastId;
    private SystemMessageStatus status = SystemMessageStatus.init;
    private final SystemMessageType type;
    private final String targetId;
    private final String fromAccount;

    public SystemMessage(SystemMessageType type, String targetId, String fromAccount) {
        this.type = type;
        this.targetId = targetId;
        this.fromAccount = fromAccount;
    }

    public SystemMessageType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public long getMessageId() {
        return messageId;
    }

    public SystemMessageStatus getStatus() {
        return status;
    }

    public void setStatus(SystemMessageStatus status) {
        this.status = status;
    }
}
