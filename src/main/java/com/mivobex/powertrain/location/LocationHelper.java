/*
 * Wraps one AMap location client with a single option object that every start reuses. The
 * constructor fixes mode, GPS preference, sensor use and HTTP timeout. startLocation stops any
 * running session, sets one-shot or interval mode, registers the listener and starts. stopLocation
 * stops and unregisters that listener. destroy must be the last call, because it releases and
 * nulls the client.
 */
package com.mivobex.powertrain.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位的工具类 </br>
 */
public class LocationHelper {

    private AMapLocationClient locationClient;
    private AMapLocationClientOption clientOption;
    private Context context;
    private AMapLocationListener listener;

    public LocationHelper(Context context, AMapLocationClientOption.AMapLocationMode locationMode,
                          boolean enableImageUpdate) {
        this.context = context;
        clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(locationMode);
        clientOption.setGpsFirst(true);
        clientOption.setSensorEnable(enableImageUpdate);

        // 设置连接超时时间
        clientOption.setHttpTimeOut(9000);
        locationClient = new AMapLocationClient(context);
    }

    /**
     * 开始定位,locateInterval大于0时按间隔持续定位,否则只定位一次
     *
     * @param listener 定位结果回调
     */
    public void startLocation(int locateInterval, AMapLocationListener listener) {
        // Restarting stops first, so the previous listener is unregistered before the new one is
        // set.
        if (locationClient.isStarted()) {
            stopLocation();
        }

        // Address lookup is always off on this path.
        startLocating(false, locateInterval, listener);
    }

    private void startLocating(boolean provideAddr, int locateInterval,
                               AMapLocationListener al) {

        // 根据需求是否返回地址信息
        clientOption.setNeedAddress(provideAddr);
        // 间隔大于0时设置定位请求的时间间隔,否则只定位一次
        if (locateInterval > 0) {
            clientOption.setOnceLocation(false);
            clientOption.setInterval(locateInterval);
        } else {
            // Both branches set setOnceLocation, because clientOption is shared between calls.
            clientOption.setOnceLocation(true);
        }

        // Kept so stopLocation can unregister exactly this listener.
        listener = al;
        locationClient.setLocationOption(clientOption);
        locationClient.setLocationListener(al);
        locationClient.startLocation();
    }

    /**
     * 停止定位,清空内部回调
     */
    public void stopLocation() {
        locationClient.stopLocation();
        if (listener != null) {
            locationClient.unRegisterLocationListener(listener);
            // 清空引用
            listener = null;
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        stopLocation();
        locationClient.onDestroy();
        // Every method dereferences locationClient, so none of them can be used after this.
        locationClient = null;
    }
}
