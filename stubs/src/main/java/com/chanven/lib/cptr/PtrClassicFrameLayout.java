// Stand-in for the chanven pull-to-refresh library (cptr) (classic pull-to-refresh layout), not served by any registry: the pull-to-refresh layout, used with a header view of the caller's choosing.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * No header is added here, unlike the library's classic layout, which adds its own default header.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
