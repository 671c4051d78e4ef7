// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, notification settings), not served: the served AAR needs Android-only native libraries; holds the do-not-disturb hours ("H:M") and whether they apply, and the screen a notification's tap opens.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {

    public boolean downTimeToggle;

    public String downTimeBegin;

    public String downTimeEnd;

    public Class<? extends Activity> notificationEntrance;
}
