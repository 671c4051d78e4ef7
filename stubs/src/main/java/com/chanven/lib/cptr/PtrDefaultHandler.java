// Stand-in for the chanven pull-to-refresh library (cptr) (refresh handler), not served by any registry: told when a refresh begins; lets the pull start only while the content is scrolled to its top.
package com.chanven.lib.cptr;

import android.view.View;

public abstract class PtrDefaultHandler {

    /** Whether a pull may start: only when the content cannot scroll up any further. */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
