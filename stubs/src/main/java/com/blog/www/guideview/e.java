// Stand-in for GuideView (obfuscated Guide, com.blog.www.guideview.e), not served by any registry: a dark mask over the activity with a hole around the target view.
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays a translucent black view over an activity's whole window, leaving a rectangular or circular
 * hole around the target given in f, and removes it again. Each draw and touch recomputes the hole
 * from the target's position. Touches in the hole are kept unless f makes the hole touchable. A
 * lift elsewhere removes the view when f asks for that; otherwise outside touches pass through
 * only if f allows them.
 */
public class e {

    private final f settings;
    private boolean locateInWindow;
    private MaskView mask;

    e(f settings) {
        this.settings = settings;
    }

    /** Whether the target is located within the window (true) or on the screen (false). */
    public void a(boolean inWindow) {
        locateInWindow = inWindow;
    }

    /** Shows the mask over the activity's whole window. */
    public void a(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mask = new MaskView(activity);
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the mask. */
    public void a() {
        if (mask != null && mask.getParent() != null) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
        mask = null;
    }

    private class MaskView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();

        MaskView(Context context) {
            super(context);
        }

        private int[] locate(View view) {
            int[] xy = new int[2];
            if (locateInWindow) {
                view.getLocationInWindow(xy);
            } else {
                view.getLocationOnScreen(xy);
            }
            return xy;
        }

        /** The target's bounds plus paddings, in this view's coordinates. */
        private void updateHole() {
            View target = settings.target;
            int[] t = locate(target);
            int[] self = locate(this);
            float left = t[0] - self[0];
            float top = t[1] - self[1];
            hole.set(left - settings.paddingLeft, top - settings.paddingTop,
                    left + target.getWidth() + settings.paddingRight, top + target.getHeight() + settings.paddingBottom);
        }

        private boolean inHole(float x, float y) {
            if (settings.shape == f.SHAPE_CIRCLE) {
                float r = Math.max(hole.width(), hole.height()) / 2;
                float dx = x - hole.centerX();
                float dy = y - hole.centerY();
                return dx * dx + dy * dy <= r * r;
            }
            return hole.contains(x, y);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (settings.target == null) {
                return;
            }
            updateHole();
            Path path = new Path();
            if (settings.shape == f.SHAPE_CIRCLE) {
                path.addCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, Path.Direction.CW);
            } else {
                path.addRect(hole, Path.Direction.CW);
            }
            path.setFillType(Path.FillType.INVERSE_WINDING);
            paint.setColor(Color.argb(settings.alpha, 0, 0, 0));
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (settings.target != null) {
                updateHole();
                if (inHole(event.getX(), event.getY())) {
                    return !settings.highlightTouchable;
                }
            }
            if (settings.dismissOnMaskTap && event.getActionMasked() == MotionEvent.ACTION_UP) {
                a();
                return true;
            }
            return !settings.outsideTouchable;
        }
    }
}
