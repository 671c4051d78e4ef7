// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, entry point), not served: the served AAR needs Android-only native libraries; every service is the one in-memory IM of this process.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class NIMClient {

    private static final InMemoryIM im = new InMemoryIM();

    /** Keeps the context its notifications are posted with, and the options' notification settings. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        // The info argument is ignored here, while the SDK uses a non-null LoginInfo to log in
        // automatically at start-up.
        im.context = context.getApplicationContext();
        im.notificationConfig = options.statusBarNotificationConfig;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        im.notificationConfig = config;
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(im);
    }

    /** The logged-in account, null while nobody is logged in. */
    public static String getCurrentAccount() {
        return im.account;
    }

    /**
     * Not in the SDK: the IM server's part, for tests. A text that another account sends to a peer
     * (P2P) or to a team reaches this process's IM, as the server would push it.
     */
    public static void receiveText(String fromAccount, String sessionId, SessionTypeEnum sessionType, String text) {
        im.receive(new MessageBuilder.TextMessage(sessionId, sessionType, fromAccount, text));
    }
}
