/*
 * Passes each network state callback on to every StateListener in ListenerRegistry, in the
 * registry's iteration order.
 */
package com.mivobex.powertrain;

import com.mivobex.powertrain.util.ListenerRegistry;
import com.mivobex.powertrain.util.StateListener;

import java.util.Iterator;

/**
 * Registered by the application for NetworkReceiver.networkFilter. NetworkReceiver sets
 * DeviceInfo.isVip; this passes each change on to the listeners in ListenerRegistry.
 */
public class BroadcastReceiverNetwork extends NetworkReceiver {

    @Override
    public void onReady() {
        // With no registered listeners the loop does nothing; each callback walks the registry
        // afresh, so listeners added between changes are reached.
        for (Iterator<StateListener> it = ListenerRegistry.iterator(); it.hasNext(); ) {
            it.next().onReady();
        }
    }

    @Override
    public void onProgress() {
        for (Iterator<StateListener> it = ListenerRegistry.iterator(); it.hasNext(); ) {
            it.next().onProgress();
        }
    }

    @Override
    public void onFinish() {
        for (Iterator<StateListener> it = ListenerRegistry.iterator(); it.hasNext(); ) {
            it.next().onFinish();
        }
    }
}
