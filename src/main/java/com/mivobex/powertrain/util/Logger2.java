/*
 * Writes to Android's Log at error, debug, info and warn levels. Each call's string arguments are
 * joined with single spaces by FormatUtils.join. Instance methods use the tag given at
 * construction, and log and a are aliases for error-level output.
 */
package com.mivobex.powertrain.util;

import android.util.Log;

public class Logger2 {

    public String tag;
    
    public Logger2(String tag) {
        this.tag = tag;
    }
    
    private String joinMessage(String... messages) {
        return FormatUtils.join(" ", messages);
    }

    /**
     * Passing the Throwable to Log.e puts its stack trace in the log along with its message.
     */
    public void logError(Throwable e) {
        Log.e(tag, e.getMessage(), e);
    }
    
    public void error(String... messages) {
        Log.e(tag, joinMessage(messages));
    }
    
    public void debug(String... messages) {
        Log.d(tag, joinMessage(messages));
    }
    
    public void info(String... messages) {
        Log.i(tag, joinMessage(messages));
    }
    
    public void warn(String... messages) {
        Log.w(tag, joinMessage(messages));
    }

    // The short forms are static because callers also call them on the class; they log under
    // the class name, not the instance tag.
    public static void a(String... messages) {
        Log.e("Logger2", FormatUtils.join(" ", messages));
    }

    public static void b(String... messages) {
        Log.d("Logger2", FormatUtils.join(" ", messages));
    }

    public static void c(String... messages) {
        Log.i("Logger2", FormatUtils.join(" ", messages));
    }

    public static void d(String... messages) {
        Log.w("Logger2", FormatUtils.join(" ", messages));
    }

    /**
     * This instance overload, unlike the static a(String...), logs under the instance tag and
     * includes the stack trace.
     */
    public void a(Throwable e) {
        logError(e);
    }

    /**
     * log writes at error level, not debug or info.
     */
    public void log(String... messages) {
        error(messages);
    }
}
