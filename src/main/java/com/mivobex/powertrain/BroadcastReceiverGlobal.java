/*
 * Dispatches broadcasts by action to handler classes kept in a static map. register binds an
 * action string to an ActionHandler class. onReceive looks up the intent's action, creates a new
 * handler instance for that broadcast and calls handle. Actions that were never registered are
 * ignored.
 */
package com.mivobex.powertrain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class BroadcastReceiverGlobal extends BroadcastReceiver {
    public interface ActionHandler {
        void handle(Context context, Intent intent);
    }

    /**
     * Calling register again for the same action replaces the earlier class.
     */
    private static Map<String, Class<? extends ActionHandler>> receivers = new HashMap<>();

    public static void register(String action, Class<? extends ActionHandler> actionHandler) {
        receivers.put(action, actionHandler);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Class<? extends ActionHandler> handler = receivers.get(intent.getAction());
        if (handler == null) {
            return;
        }
        try {
            // Handlers need an accessible no-argument constructor; errors from creating or running
            // them are printed, never thrown.
            handler.newInstance().handle(context, intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
