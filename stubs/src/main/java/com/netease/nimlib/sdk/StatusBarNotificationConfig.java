// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, notification settings), not served: the served AAR needs Android-only native libraries; holds the do-not-disturb hours ("H:M") and whether they apply.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {

    public boolean downTimeToggle;

    public String downTimeBegin;

    public String downTimeEnd;
}
