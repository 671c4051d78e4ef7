/*
 * Loads an action resource's image into an ImageView, first from its local path in resource.data
 * and, if that load fails, by downloading the resource and loading the downloaded file.
 * ImageLoader makes the first attempt and reports back through an anonymous LoadCallback. Its
 * onError starts a ResourceDownloadManager.ImageDownloadTask, whose onDownloaded repeats the load
 * with the new file's absolute path.
 */
package com.mivobex.powertrain.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.mivobex.powertrain.model.orm.ActionResource;

import java.io.File;

public class ActionResourceImages {
    private static Logger2 logger = new Logger2("ActionResourceImageLoader");
    
    public static void loadImage(ActionResource resource, final ImageView view, int phId) {
    	loadImageWithSize(resource, view, phId, phId);
    }
    
    public static void loadImageWithSize(final ActionResource resource, 
    		final ImageView view, final int w, final int h) {

        // With no resource or an empty URL nothing is loaded or downloaded; h is set directly as
        // the view's image resource.
        if(resource == null || TextUtils.isEmpty(resource.url)) {
            view.setImageResource(h);
            return;
        }

        ImageLoader.LoadCallback callback = new ImageLoader.LoadCallback() {
            @Override public void onError(String error) {
                logger.warn("load img fail:", error);
                
                // The error text is used as a path: if it names an existing file or directory,
                // that entry is deleted before the fresh download.
                if(!TextUtils.isEmpty(error)) {
                    File file = new File(error);
                    if(file.isFile() || file.isDirectory()) {
                        file.delete();
                    }
                }

                new ResourceDownloadManager.ImageDownloadTask(resource, 
                    new ResourceDownloadManager.DownloadCallback() {
                        @Override public void onDownloaded(ResourceDownloadManager.DownloadTask task, File file) {
                            ImageLoader.load(file.getAbsolutePath(), view, w, h);
                        }

                        @Override public void onFailed(ResourceDownloadManager.DownloadTask task, String error) {
                            logger.error("download img err:", error);
                        }
                    }).start();
            }

            @Override public void onSuccess() {
                //nothing
            }
        };

        ImageLoader.load(resource.data, view, w, h, callback);
    }
}
