/*
 * Base RecyclerView holder for all challenge items. It stores the wait seconds (default 0) and
 * leave-after-wait flag (default true), which binders copy in during binding. It also offers three
 * empty scroll-phase hooks that subclasses override to animate their own views.
 */
package com.mivobex.powertrain.viewholderbinder.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseCustomViewHolder
        extends RecyclerView.ViewHolder {
    private int waitSecond = 0;
    private boolean leaveWhileEndWait = true;

    public BaseCustomViewHolder(View itemView) {
        super(itemView);
    }

    public void setWaitSecond(int seconds) {
        waitSecond = seconds;
    }

    public int getWaitSecond() {
        return waitSecond;
    }

    public void setLeaveWhileEndWait(boolean bool) {
        leaveWhileEndWait = bool;
    }

    public boolean getLeaveWhileEndWait() {
        return leaveWhileEndWait;
    }

    /**
     * Empty default, so a subclass overrides only the phases it animates.
     */
    public void onScrollFadeIn(int scrollDirection, float scrollIndex, int adapterPos, float dis) {
    }

    public void onScrollShow(int scrollDirection, float scrollIndex, int adapterPos, float dis) {
    }

    public void onScrollFadeOut(int scrollDirection, float scrollIndex, int adapterPos, float dis) {
    }
}
