// Stand-in for support-v7's NotificationCompat (removed after 26.x), not served by 28.0.0: the v4 NotificationCompat with a Builder taking only a Context.
package android.support.v7.app;

import android.content.Context;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
