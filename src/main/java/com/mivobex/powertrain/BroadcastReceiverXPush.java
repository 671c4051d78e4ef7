/*
 * Turns pushes that carry avoscloud extras into a notification or a direct screen launch. The Data
 * extra is parsed as JSON, and its "mgm" value is copied into an intent for
 * ActivityOnXPushNotificationEnter. If the JSON has "alert", a notification is posted with the app
 * name as its title, and tapping it opens that intent. Without "alert", only the
 * mi_notification_action broadcast starts the intent directly. Pushes that arrive while
 * TrainingState.isTraining is set are dropped.
 */
package com.mivobex.powertrain;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivobex.powertrain.util.NotificationUtils;
import com.mivobex.powertrain.util.Logger2;

import org.json.JSONObject;

public class BroadcastReceiverXPush extends BroadcastReceiver {
    private Logger2 logger;

    public BroadcastReceiverXPush() {
        logger = new Logger2(getClass().getSimpleName());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // A broadcast without extras has no payload and is ignored.
            if (intent.getExtras() == null) {
                return;
            }
            String channel = intent.getExtras().getString("com.avos.avoscloud.Channel");
            String data = intent.getExtras().getString("com.avos.avoscloud.Data");
            if (!TextUtils.isEmpty(data)) {
                // While training is active the push is logged at debug level and dropped, with no
                // notification.
                if (TrainingState.isTraining) {
                    logger.debug("It is training, push msg will be ignore! ----", data);
                    return;
                }
                JSONObject json = null;
                try {
                    // Data that is not a JSON object is logged and dropped.
                    json = new JSONObject(data);
                } catch (Exception e) {
                    logger.error("json format err:" + data);
                    return;
                }
                Intent enter = new Intent(context, ActivityOnXPushNotificationEnter.class);
                if (json.has("mgm")) {
                    enter.putExtra("mgm", json.getString("mgm"));
                }
                if (json.has("alert")) {
                    String title = context.getString(R.string.app_name);
                    String content = json.getString("alert");
                    // The current time in milliseconds, cut to an int, is both the notification id
                    // and the request code, so pushes a millisecond or more apart do not replace
                    // each other; FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the
                    // same code.
                    NotificationUtils.show(context, (int) System.currentTimeMillis(),
                            NotificationUtils.buildNotification(
                                    context,
                                    PendingIntent.getActivity(context, (int) System.currentTimeMillis(), enter, PendingIntent.FLAG_CANCEL_CURRENT),
                                    null, true,
                                    title, content).build()
                    );
                } else if ("com.avos.avoscloud.mi_notification_action".equals(action)) {
                    // 小米推送，兼容处理
                    enter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_ACTIVITY_NEW_TASK, added just above, is required to start an activity
                    // from a receiver's context.
                    context.startActivity(enter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
