/*
 * Holds per-item settings through chainable setters: layout id, holder class, wait seconds and the
 * leave-after-wait flag. bind hands the holder's itemView and the holder to the subclass's
 * bindContent, where subclasses copy the wait settings onto the holder.
 */
package com.mivobex.powertrain.viewholderbinder;

import android.view.ViewGroup;

import com.mivobex.powertrain.viewholderbinder.viewholder.BaseCustomViewHolder;

public abstract class ViewHolderBinder<T extends BaseCustomViewHolder> {

    private int layoutId, waitSecond;
    /**
     * Defaults to true, the same default as BaseCustomViewHolder.
     */
    private boolean leaveWhileEndWait = true;
    private Class<T> viewHolderClass;

    public ViewHolderBinder setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Takes a raw Class and stores it without checking it against T.
     */
    public ViewHolderBinder setViewHolderClass(Class viewHolderClass) {
        this.viewHolderClass = viewHolderClass;
        return this;
    }

    public Class<? extends BaseCustomViewHolder> getViewHolderClass() {
        return viewHolderClass;
    }

    public ViewHolderBinder setWaitSecond(int waitSecond) {
        this.waitSecond = waitSecond;
        return this;
    }

    public int getWaitSecond() {
        return waitSecond;
    }

    public ViewHolderBinder setLeaveWhileEndWait(boolean leaveWhileEndWait) {
        this.leaveWhileEndWait = leaveWhileEndWait;
        return this;
    }

    public boolean getLeaveWhileEndWait() {
        return leaveWhileEndWait;
    }

    /**
     * Requires the holder's itemView to be a ViewGroup; any other view type throws
     * ClassCastException at the cast.
     */
    public void bind(T holder) {
        bindContent((ViewGroup) holder.itemView, holder);
    }

    protected abstract void bindContent(ViewGroup parent, T viewHolder);
}
