/*
 * An image view that lets the user drag the picture with one finger and pinch-zoom it with two, by
 * rewriting its image matrix on every touch event. Each gesture copies the view's matrix at its
 * start into savedMatrix. Each move then rebuilds currentMatrix from that copy plus the offset or
 * scale since the start, so changes never compound within a gesture. The getters read scale and
 * offset back from the applied matrix.
 */
package com.mivobex.powertrain.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchableImageView extends AppCompatImageView {

    // 用于记录开始时候的坐标位置
    private PointF startPoint = new PointF();
    // 当前要应用到图片上的矩阵
    private Matrix currentMatrix = new Matrix();
    // 开始拖拉或缩放时图片的矩阵
    private Matrix savedMatrix = new Matrix();

    /** 拖拉照片模式 */
    private static final int MODE_DRAG = 1;
    /** 放大缩放照片模式 */
    private static final int MODE_ZOOM = 2;

    // 用于记录拖拉图片移动的模式
    private int mode = 0;// 初始状态
    // 两个手指的开始距离
    private float oldDist = 0f;
    // 两个手指的中间点
    private PointF midPoint;

    public TouchableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index, so a second finger's down and up arrive as
        // POINTER_DOWN and POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                mode = MODE_DRAG;
                // 设置初始图片
                savedMatrix.set(getImageMatrix());
                startPoint.set(event.getX(), event.getY()); // 记录按下时的触点位置
                break;
            case MotionEvent.ACTION_UP:
                /** 离开后清空模式 */
                mode = 0;
                break;
            // 当有两个手指按在屏幕上时候
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = MODE_ZOOM;
                // 记录两个点的距离
                oldDist = spacing(event);
                // At 10 px or less, the previous mid point and saved matrix are kept once a mid
                // point exists.
                if (oldDist > 10f || midPoint == null) {
                    // 设置初始图片
                    midPoint = calcMidPoint(event);
                    savedMatrix.set(getImageMatrix());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers stops all movement until a fresh touch-down; the
                // remaining finger does not drag.
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    float dx = event.getX() - startPoint.x;// 得到在X的移动量
                    float dy = event.getY() - startPoint.y;// 得到在y的移动量
                    /** 坐标系在图像的左上角，该图像与ImageView的左上角坐标轴对齐，并按照给定的矩阵进行变换（可以认为先拷贝矩阵，再进行变换）。
                     * 另外，我们只处理两种情况，平移和缩放（旋转倾斜操作基本用不到）
                     */
                    currentMatrix.set(savedMatrix);
                    currentMatrix.postTranslate(dx, dy);
                } else if (mode == MODE_ZOOM) {
                    float newDist = spacing(event);
                    // 双指距离不大于10时不进行缩放
                    if (newDist > 10f) {
                        // Example: fingers 100 px apart at the start and 150 px apart now give a
                        // scale of 1.5 about the stored mid point.
                        float scale = newDist / oldDist;// 得到缩放倍数
                        currentMatrix.set(savedMatrix);
                        currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        // 设置ImageView的Matrix
        setImageMatrix(currentMatrix);
        // Every event is consumed, so the view keeps receiving the move and pointer events of the
        // gesture.
        return true;
    }

    /**
     * Current zoom of the image (1 when unzoomed).
     */
    public float getScale() {
        return matrixValue(Matrix.MSCALE_X);
    }

    /**
     * Current horizontal offset of the image's left edge from the view's, in view pixels.
     */
    public float getTranslateX() {
        return matrixValue(Matrix.MTRANS_X);
    }

    public float getTranslateY() {
        return matrixValue(Matrix.MTRANS_Y);
    }

    /**
     * getValues fills the 3x3 matrix row by row, so each index constant picks a scale or
     * translation cell.
     */
    private float matrixValue(int index) {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        return values[index];
    }

    // 求出两个手指之间的距离
    private static float spacing(MotionEvent event) {
        // Only pointers 0 and 1 are used, so a third finger does not affect the zoom.
        double x = event.getX(1) - event.getX(0);
        double y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 计算两个手指之间的中点
    private static PointF calcMidPoint(MotionEvent event) {
        //这里的 getX 函数只接受唯一参数 pointer_index
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }
}
