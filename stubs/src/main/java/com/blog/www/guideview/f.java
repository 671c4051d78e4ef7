// Stand-in for GuideView (obfuscated GuideBuilder, com.blog.www.guideview.f), not served by any registry: collects the target view, shape, mask opacity, paddings and touch rules of a highlight, then creates it.
package com.blog.www.guideview;

import android.view.View;

public class f {

    /** Shapes of the highlight. */
    static final int SHAPE_RECTANGLE = 0;
    static final int SHAPE_CIRCLE = 1;

    View target;
    int shape = SHAPE_RECTANGLE;
    int alpha = 255;
    boolean outsideTouchable;
    boolean dismissOnMaskTap;
    boolean highlightTouchable;
    int paddingTop, paddingLeft, paddingRight, paddingBottom;

    /** The view to highlight. */
    public f a(View target) {
        this.target = target;
        return this;
    }

    /** Shape of the highlight: 0 a rectangle, 1 a circle around the target. */
    public f b(int shape) {
        this.shape = shape;
        return this;
    }

    /** Whether touches outside the highlight pass through the mask to the views below. */
    public f a(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    /** Opacity of the dark mask, 0 to 255. */
    public f a(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Whether a tap on the mask removes the highlight. */
    public f b(boolean dismiss) {
        dismissOnMaskTap = dismiss;
        return this;
    }

    /** Whether touches inside the highlight reach the target. */
    public f c(boolean touchable) {
        highlightTouchable = touchable;
        return this;
    }

    /** Space added above the target, in pixels. */
    public f c(int padding) {
        paddingTop = padding;
        return this;
    }

    /** Space added left of the target, in pixels. */
    public f d(int padding) {
        paddingLeft = padding;
        return this;
    }

    /** Space added right of the target, in pixels. */
    public f e(int padding) {
        paddingRight = padding;
        return this;
    }

    /** Space added below the target, in pixels. */
    public f f(int padding) {
        paddingBottom = padding;
        return this;
    }

    /** Creates the highlight with these settings. */
    public e a() {
        return new e(this);
    }
}
