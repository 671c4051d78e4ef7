/*
 * Computes the measured width and height for a video view from the parent's measure specs, the
 * video's pixel size, its sample aspect ratio, its rotation and an aspect mode. Callers set the
 * video values first, then call doMeasure during measurement and read the two getters afterwards.
 * The result is only stored in fields.
 */
package com.mivobex.powertrain.ijkplayer;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewSizer {
    private WeakReference<View> viewRef;

    private int videoWidth;
    private int videoHeight;
    private int sarNum;
    private int sarDen;
    private int videoRotation;
    /**
     * Mode 0 is the default. When both specs are AT_MOST, doMeasure treats 0, 4 and 5 as
     * fit-inside, 1 as fill, and any other value as fit-inside capped at the video's own size.
     * Modes 4 and 5 force 16:9 and 4:3, and 3 passes the raw specs through in every case.
     */
    private int aspectMode = 0;

    private int measuredWidth;
    private int measuredHeight;

    public ViewSizer(View view){
        viewRef = new WeakReference<View>(view);
    }

    public void setVideoSize(int videoWidth, int videoHeight){
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        sarNum = videoSarNum;
        sarDen = videoSarDen;
    }

    public void setVideoRotation(int videoRotationDegree) {
        videoRotation = videoRotationDegree;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // A quarter-turn rotation swaps the specs so the rest of the method measures in the
        // video's unrotated frame. The result is not swapped back.
        if (videoRotation == 90 || videoRotation == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }
        // Fallback for when the branches below do not apply, as when the video size is still zero
        // or negative. It is the spec size for AT_MOST and EXACTLY, and the video dimension for
        // UNSPECIFIED.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        // mode 3: take the raw measure specs as they are
        if (aspectMode == 3) {
            // These are the full encoded specs, mode bits included, not just their sizes.
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        } else if (videoWidth > 0 && videoHeight > 0) {

            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.AT_MOST
                    && heightSpecMode == View.MeasureSpec.AT_MOST) {
                // If heightSpecSize is 0, this float division gives Infinity or NaN rather than
                // throwing.
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                switch (aspectMode) {
                    case 4:
                        displayAspectRatio = 16.0f / 9.0f;
                        // Under a quarter turn the fixed ratio is inverted to match the swapped
                        // specs, so 16:9 becomes 0.5625.
                        if (videoRotation == 90 || videoRotation == 270)
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        break;
                    case 5:
                        displayAspectRatio = 4.0f / 3.0f;
                        if (videoRotation == 90 || videoRotation == 270)
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        break;
                    default:
                        displayAspectRatio = (float) videoWidth / (float) videoHeight;
                        // The display ratio is the pixel ratio scaled by the sample aspect ratio
                        // when both parts are positive. For example, 720x576 with SAR 16:15 gives
                        // 1.25 * 16 / 15 ≈ 1.333.
                        if (sarNum > 0 && sarDen > 0)
                            displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                        break;
                }
                // True when the video is relatively wider than the space offered.
                boolean shouldBeWider = (displayAspectRatio > specAspectRatio);

                switch (aspectMode) {
                    case 0:
                    case 4:
                    case 5:
                        // Example: specs of 1080x1920 and a ratio of 16:9 ≈ 1.778, which exceeds
                        // 0.5625, so the width stays 1080 and the height becomes (int)(1080 /
                        // 1.778) = 607.
                        if (shouldBeWider) {
                            // too wide, fix width
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        } else {
                            // too high, fix height
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                    case 1:
                        // Fill mode fixes the opposite side so the other side overflows the spec.
                        // For example, 1080x1920 with 16:9 gives a height of 1920 and a width of
                        // 3413.
                        if (shouldBeWider) {
                            // fill the height, let the width overflow
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        } else {
                            // fill the width, let the height overflow
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        }
                        break;
                    default:
                        if (shouldBeWider) {
                            // limit the width to the video width
                            width = Math.min(videoWidth, widthSpecSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            // limit the height to the video height
                            height = Math.min(videoHeight, heightSpecSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY
                    && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // the size is fixed
                width = widthSpecSize;
                // The cross-multiplied comparison below checks videoWidth/videoHeight against
                // width/height without float math. The side that is too large shrinks, so the
                // result fits inside the exact size.
                height = heightSpecSize;

                // for compatibility, we adjust size based on aspect ratio
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthSpecSize;
                // Integer division truncates. For example, a width of 1080 for a 1920x1080 video
                // gives 607.
                height = width * videoHeight / videoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightSpecSize;
                width = height * videoWidth / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    width = widthSpecSize;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = videoWidth;
                height = videoHeight;
                // The height cap runs before the width cap, so the width check sees any width
                // already reduced and both limits end up respected.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // too tall, decrease both width and height
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // too wide, decrease both width and height
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        // Every path ends here, so the getters return whatever the last doMeasure computed, and 0
        // before the first call.
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth(){
        return measuredWidth;
    }

    public int getMeasuredHeight(){
        return measuredHeight;
    }

    public void setAspectMode(int aspectMode) {
        this.aspectMode = aspectMode;
    }
}
