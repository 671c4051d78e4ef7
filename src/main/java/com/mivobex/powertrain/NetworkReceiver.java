/*
 * Receives connectivity and Wi-Fi state broadcasts and classifies the active network. It turns the
 * result into a StateListener call and sets the static DeviceInfo.isVip flag. Register it with
 * networkFilter, which holds both actions.
 */
package com.mivobex.powertrain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.mivobex.powertrain.util.StateListener;

public abstract class NetworkReceiver extends BroadcastReceiver implements StateListener{
    public static final IntentFilter networkFilter = new IntentFilter();

    public static enum NetworkType {
        WIFI, MOBILE, NO_CONNECTED
    }

    static {
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Wi-Fi sets isVip and calls onReady. Mobile clears it and calls onProgress. No active
        // network, or any other type, clears it and calls onFinish.
        NetworkType type = getNetworkType(context);
        switch (type) {
            case WIFI:
                DeviceInfo.isVip = true;
                onReady();
                break;
            case MOBILE:
                DeviceInfo.isVip = false;
                onProgress();
                break;
            default:
                DeviceInfo.isVip = false;
                onFinish();
                break;
        }
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Only the active network counts. Types other than Wi-Fi and mobile, such as Ethernet, are
        // reported as NO_CONNECTED.
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.MOBILE;
            }
        }
        return NetworkType.NO_CONNECTED;
    }

}
