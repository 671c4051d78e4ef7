package com.mivobex.powertrain.location;

import android.graphics.Bitmap;

/**
 * 截屏回调
 */
public interface ScreenshotCallback {

    /**
     * 截屏完成
     *
     * @param bitmap
     */
    void onScreenshot(Bitmap bitmap);
}
