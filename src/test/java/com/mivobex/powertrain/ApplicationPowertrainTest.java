/*
 * Fakes connectivity changes by swapping the active network and broadcasting the connectivity
 * action. It then checks that the application's receiver updates DeviceInfo.isVip and notifies
 * registered StateListener objects. The listener maps each callback to a network label, so the
 * order of notifications can be compared as one string.
 */
package com.mivobex.powertrain;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivobex.powertrain.util.ListenerRegistry;
import com.mivobex.powertrain.util.StateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up's network receiver: the Wi-Fi flag and the network listeners follow the network. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationPowertrainTest {

    private static void networkChangesTo(int type) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        // The receiver reads the active network when the broadcast arrives, so the network has to
        // be set first.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the main looper so the registered receiver actually gets the broadcast before the
        // assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void wifiFlagAndListenersFollowTheNetwork() {
        final List<String> heard = new ArrayList<>();
        StateListener listener = new StateListener() {
            @Override public void onReady() { heard.add("wifi"); }
            @Override public void onProgress() { heard.add("mobile"); }
            @Override public void onFinish() { heard.add("none"); }
        };
        ListenerRegistry.addListener(listener);
        try {
            networkChangesTo(ConnectivityManager.TYPE_WIFI);
            assertTrue(DeviceInfo.isVip);
            networkChangesTo(ConnectivityManager.TYPE_MOBILE);
            assertFalse(DeviceInfo.isVip);
            // Expects exactly one callback per change and no onFinish: wifi maps to onReady and
            // mobile to onProgress.
            assertEquals("[wifi, mobile]", heard.toString());
        } finally {
            // The registry is static, so a listener left behind would keep recording in later
            // tests.
            ListenerRegistry.removeListener(listener);
        }
    }
}
