/*
 * Builds and posts status-bar notifications. buildNotification returns a builder preset with the
 * app's icon, default sound, vibration and lights, and the same text as content and ticker, so
 * callers can still change it before building. show posts the result under an id.
 */
package com.mivobex.powertrain.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class NotificationUtils {
    public static NotificationCompat.Builder buildNotification(Context context, PendingIntent contentIntent,
                                                               PendingIntent deleteIntent, boolean autoCancel,
                                                               String title, String content) {
        return new NotificationCompat.Builder(context)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setAutoCancel(autoCancel)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content);
    }

    public static void show(Context context, int id, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the notification already shown under it.
        manager.notify(id, notification);
    }
}
