/*
 * Binds no content of its own: bindContent is empty, so binding a finish item leaves its holder
 * unchanged.
 */
package com.mivobex.powertrain.viewholderbinder;

import android.view.ViewGroup;

import com.mivobex.powertrain.viewholderbinder.viewholder.FinishViewHolder;

public class FinishViewHolderBinder
        extends ViewHolderBinder<FinishViewHolder> {

    @Override
    protected void bindContent(ViewGroup parent, FinishViewHolder viewHolder) {
    }
}
