// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, message factory), not served: the served AAR needs Android-only native libraries; a message is sent from the logged-in account and carries no push text or payload.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new TextMessage(sessionId, sessionType, NIMClient.getCurrentAccount(), text);
    }

    /** Public for the IM's server part, which builds the messages other accounts send. */
    public static class TextMessage implements IMMessage {
        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private final String fromAccount;
        private final String content;

        public TextMessage(String sessionId, SessionTypeEnum sessionType, String fromAccount, String content) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.fromAccount = fromAccount;
            this.content = content;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public String getPushContent() {
            return null;
        }

        @Override
        public Map<String, Object> getPushPayload() {
            return null;
        }
    }
}
