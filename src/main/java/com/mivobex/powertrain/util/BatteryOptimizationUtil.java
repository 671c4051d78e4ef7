/*
 * Opens the system settings screen that lists apps exempt from battery optimization. The screen is
 * started for a result, so the caller's onActivityResult gets requestCode when the user returns.
 */
package com.mivobex.powertrain.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * 忽略电池优化工具类.
 * 
 * 用于打开"忽略电池优化"的设置页面.
 *
 */
public class BatteryOptimizationUtil {

    /**
     * The context is typed as Object so that one entry point serves an Activity or either Fragment
     * class; the helper picks the matching startActivityForResult.
     */
    public static void requestIgnoreBatteryOptimization(Object context, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        startIntentForResult(context, intent, requestCode);
    }

    /**
     * 跳到"忽略电池优化"的设置页面,并通过startActivityForResult启动.
     *
     * @param context     发起跳转的Activity、support Fragment或android.app.Fragment,其他类型不做处理.
     * @param requestCode 发起请求的code
     */
    @TargetApi(11)
    private static void startIntentForResult(Object context, Intent intent, int requestCode) {
        // The result is delivered to whichever object started the intent, so that same component
        // must handle requestCode.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else if (context instanceof Fragment) {
            ((Fragment) context).startActivityForResult(intent, requestCode);
        } else if (context instanceof android.app.Fragment) {
            ((android.app.Fragment) context).startActivityForResult(intent, requestCode);
        }
    }

}
