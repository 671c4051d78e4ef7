/*
 * Returns a path's last segment without its last extension. With no slash, the index is -1 + 1 = 0
 * and the whole path is kept; with no dot, the whole name is kept.
 */
package com.mivobex.powertrain.util;

public class FileNameUtils {
    /**
     * The name without directories and extension: "/a/b/photo.1.jpg" gives "photo.1".
     */
    public static String getBaseName(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }
}
