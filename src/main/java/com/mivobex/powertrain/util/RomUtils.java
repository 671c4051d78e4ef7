/*
 * Detects the device's ROM family from system build properties, or for SmartBar from reflection on
 * Build; every check returns false instead of throwing.
 */
package com.mivobex.powertrain.util;

import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Method;

public class RomUtils {
    public static boolean isMiui() {
        boolean result = false;
        try {
            final BuildProperties prop = BuildProperties.getInstance();
            // Any one of three MIUI properties being present is enough; an IOException while
            // reading properties gives false.
            result = prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null;
        } catch (IOException e) {
            //ignore
        }
        return result;
    }

    public static boolean isEmui() {
        boolean result = false;
        try {
            final BuildProperties prop = BuildProperties.getInstance();
            // Same approach with two EMUI properties, but any exception yields false.
            result = prop.getProperty("ro.build.version.emui", null) != null
                    || prop.getProperty("ro.confg.hw_systemversion", null) != null;
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    /**
     * <p>是否存在SmartBar<p/>
     */
    public static boolean hasSmartBar() {
        boolean result = false;
        try {
            // getMethod throws NoSuchMethodException when Build has no public hasSmartBar method,
            // so absence lands in the catch and returns false; the method itself is never invoked.
            Method method = Build.class.getMethod("hasSmartBar"); //反射
            if (method != null) {
                result = Boolean.TRUE;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
