/*
 * Holds process-wide settings and identifiers as public static fields that any code can read or
 * overwrite, with no methods around them. Only serial is filled in by the class itself, from
 * Build.SERIAL when the class is first loaded; every other field keeps its declared default until
 * other code assigns it.
 */
package com.mivobex.powertrain;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
    public static String serial = Build.SERIAL;

    public static String deviceToken;
    public static String buildTag;
    public static String appVersion, packageName, appName;
    public static String userId = null;
    public static String channel = null;
    public static String source = null;

    public static String remark = "";
    public static boolean isDebug = false;
    public static boolean isTest = false;

    public static boolean autoRefresh = true;

    public static boolean isVip = false;
    public static boolean enableStats = true;

    public static String region = "";
    public static String language = "";

    public static final Map<String, String> cache = new HashMap<String, String>();

    public static String extraInfo = "";
    public static String extraLabel = "";
    public static String extraTag = "";

    public static boolean initialized = false;

    public static int retryCount;
}
