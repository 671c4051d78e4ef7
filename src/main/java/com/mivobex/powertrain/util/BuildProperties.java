/*
 * Reads the system build.prop file from Android's root directory into a Properties table and
 * returns values by name, or the given default when a name is absent.
 */
package com.mivobex.powertrain.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

class BuildProperties {
    private static Properties properties;
    
    /**
     * Every getInstance call rereads the file into the static field; a missing or unreadable file
     * reaches the caller as an IOException.
     */
    private BuildProperties() throws IOException {
        properties = new Properties();
        properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
    }

    public static BuildProperties getInstance() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }
}
