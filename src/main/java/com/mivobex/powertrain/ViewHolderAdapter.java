/*
 * Adapter whose rows are ViewHolderBinder items. Each holder class is registered with a layout and
 * given a view type number, and onCreateViewHolder builds the holder by reflection from that
 * layout. getItemViewType looks up the type from the item's holder class, so every class an item
 * returns has to be registered before the list is shown.
 */
package com.mivobex.powertrain;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivobex.powertrain.viewholderbinder.ViewHolderBinder;
import com.mivobex.powertrain.viewholderbinder.viewholder.BaseCustomViewHolder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ViewHolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ViewHolderBinder> items;
    private Map<Class<? extends BaseCustomViewHolder>, Integer> layoutIdByType = new HashMap<>();
    private Map<Class<? extends BaseCustomViewHolder>, Integer> typeByClass = new HashMap<>();
    private Map<Integer, Class<? extends BaseCustomViewHolder>> classByType = new HashMap<>();
    private int nextType = 0;

    public ViewHolderAdapter(List<ViewHolderBinder> items) {
        this.items = items;
    }

    /**
     * Types are numbered from 0 in registration order. Registering a class again replaces its
     * layout but keeps its type, so registering A, B and then A again gives A type 0 and B type 1.
     */
    public ViewHolderAdapter register(Class<? extends BaseCustomViewHolder> holderClass,
                                            int layoutId) {
        layoutIdByType.put(holderClass, layoutId);
        if (!typeByClass.containsKey(holderClass)) {
            int type = nextType++;
            typeByClass.put(holderClass, type);
            classByType.put(type, holderClass);
        }
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Class<? extends BaseCustomViewHolder> holderClass = classByType.get(viewType);
        int layoutId = layoutIdByType.get(holderClass);
        BaseCustomViewHolder holder;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        try {
            // Each holder class needs a public constructor that takes a single View. A missing or
            // failing constructor is rethrown as a RuntimeException carrying only the message.
            Constructor<? extends BaseCustomViewHolder> constructor
                    = holderClass.getConstructor(View.class);
            holder = constructor.newInstance(view);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        ViewHolderBinder item = items.get(position);
        return typeByClass.get(item.getViewHolderClass());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        ViewHolderBinder binder = items.get(position);
        binder.bind((BaseCustomViewHolder) holder);
        holder.itemView.setMinimumHeight(binder.getLayoutId());
        // The holder is stored as its item view's tag, so code that has only the view can get the
        // holder back.
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
