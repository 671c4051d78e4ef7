/*
 * Derives internal paths from DeviceInfo.channel and external ones from DeviceInfo.source. When
 * the class is first initialised, it creates the folders those paths need and fixes the set of
 * allowed hosts from the settings current at that moment.
 */
package com.mivobex.powertrain;

import com.mivobex.powertrain.model.AppSettings;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class StoragePaths {
    public static final String rootDir = DeviceInfo.channel;

    public static final String tmpDir = rootDir + "/tmp";
    public static final String resourceDir = rootDir + "/resource";
    public static final String photosDir = resourceDir + "/photos";

    public static final String externalRootDir = DeviceInfo.source;
    public static final String externalTmpDir = externalRootDir + "/tmp";
    public static final String externalResourceDir = externalRootDir + "/resource";
    public static final String videosDir = externalResourceDir + "/videos";
    public static final String externalPhotosDir = externalResourceDir + "/photos";

    public static final String bodyPhotosDir = externalPhotosDir + "/body";
    public static final String foodPhotosDir = externalPhotosDir + "/food";

    public static final Set<String> allowedHosts;

    static {
        // mkdirs also creates missing parents, so the resource folders come into being through
        // their photos, body, food and videos subfolders; its boolean result is not checked.
        File tmpDirFolder = new File(tmpDir);
        if (!tmpDirFolder.exists()) {
            tmpDirFolder.mkdirs();
        }
        File externalTmpDirFolder = new File(externalTmpDir);
        if (!externalTmpDirFolder.exists()) {
            externalTmpDirFolder.mkdirs();
        }

        File photoDirFolder = new File(photosDir);
        if (!photoDirFolder.exists()) {
            photoDirFolder.mkdirs();
        }
        File bodyPhotosDirFolder = new File(bodyPhotosDir);
        if (!bodyPhotosDirFolder.exists()) {
            bodyPhotosDirFolder.mkdirs();
        }
        File foodPhotosDirFolder = new File(foodPhotosDir);
        if (!foodPhotosDirFolder.exists()) {
            foodPhotosDirFolder.mkdirs();
        }

        File videosDirFolder = new File(videosDir);
        if (!videosDirFolder.exists()) {
            videosDirFolder.mkdirs();
        }

        // Read once at class initialisation, so later changes to webHost leave this set as it was.
        allowedHosts = new HashSet<>(Arrays.asList(AppSettings.getCurrent().webHost));
    }
}
