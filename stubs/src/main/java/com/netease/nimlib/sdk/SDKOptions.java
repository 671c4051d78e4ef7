// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, start-up options), not served: the served AAR needs Android-only native libraries; only the notification settings are read.
package com.netease.nimlib.sdk;

public class SDKOptions {

    public StatusBarNotificationConfig statusBarNotificationConfig;
}
