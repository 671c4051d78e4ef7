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
}
