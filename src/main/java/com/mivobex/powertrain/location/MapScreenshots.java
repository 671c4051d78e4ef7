/*
 * Merges a map screenshot with the drawing caches of overlay views into one bitmap the size of the
 * container. captureAsync composes on the calling thread, then calls back on a new thread and
 * recycles the source map bitmap afterwards. composeScreenshot does the drawing.
 */
package com.mivobex.powertrain.location;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;

/**
 * 对地图的截图与合成.
 */
public class MapScreenshots {

    /**
     * 异步截图
     *
     * @param screenshot
     * @param container
     * @param mapView
     * @param callback
     * @param views
     */
    public static void captureAsync(final Bitmap screenshot, final ViewGroup container,
                             final MapView mapView, final ScreenshotCallback callback,
                             final View... views) {
        // The views' drawing caches are read here, on the UI thread that draws them.
        final Bitmap merge = composeScreenshot(screenshot, container, mapView, views);
        // The callback runs off the UI thread. The merged bitmap is not recycled here, while the
        // map screenshot is recycled once the callback returns, so callers must not keep that one.
        new Thread() {
            public void run() {
                callback.onScreenshot(merge);
                screenshot.recycle();
            }
        }.start();
    }

    /**
     * 将地图截图和各个view的绘制缓存合成到一张容器大小的图上
     */
    public static Bitmap composeScreenshot(Bitmap bitmap, ViewGroup container, MapView mapView, View... views) {
        // The container must already be laid out; a zero width or height makes createBitmap throw.
        int width = container.getWidth();
        int height = container.getHeight();
        Canvas canvas;
        Bitmap screenshot = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        //绘制地图和图层
        canvas = new Canvas(screenshot);
        canvas.drawBitmap(bitmap, mapView.getLeft(), mapView.getTop(), null);

        for (View view : views) {
            // getLeft and getTop are relative to each view's own parent, so views line up with the
            // map only when they are direct children of the container.
            view.setDrawingCacheEnabled(true);
            canvas.drawBitmap(view.getDrawingCache(), view.getLeft(), view.getTop(), null);
        }

        return screenshot;
    }
}
