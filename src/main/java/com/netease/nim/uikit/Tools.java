/*
 * Holds, in one static field, the activity class that URLs should open. It stays null until
 * setUrlOpenActivityClass is called.
 */
package com.netease.nim.uikit;

import android.app.Activity;

/**
 * 全局工具方法类
 */
public class Tools {
    // url打开相关的页面
    private static Class<? extends Activity> urlOpenActivityClass = null;

    /**
     * 设置url打开的页面, 由开发者负责创建并设置
     */
    public static void setUrlOpenActivityClass(Class<? extends Activity> urlOpenActivityClass) {
        Tools.urlOpenActivityClass = urlOpenActivityClass;
    }

    public static Class<? extends Activity> getUrlOpenActivityClass() {
        return urlOpenActivityClass;
    }
}
