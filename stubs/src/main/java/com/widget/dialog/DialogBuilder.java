// Stand-in: com.widget.dialog.DialogBuilder, the builder of the app's renamed copy of a DialogPlus-style
// dialog library (not published), with only the settings the app uses.
package com.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

public class DialogBuilder {
    final Context context;
    BaseAdapter adapter;
    int layoutRes;
    int gridColumns;
    int[] padding = new int[4];
    View header;
    int gravity = Gravity.BOTTOM;
    boolean cancelable = true;
    OnItemClickListener itemClickListener;
    PhotoDialogClickListener clickListener;
    DismissListener dismissListener;
    ShowListener showListener;

    DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public DialogBuilder setContentHolder(DialogLayoutConfig holder) {
        this.layoutRes = holder.layoutRes;
        return this;
    }

    public DialogBuilder setContentHolder(GridHolder holder) {
        this.gridColumns = holder.columns;
        return this;
    }

    public DialogBuilder setPadding(int left, int top, int right, int bottom) {
        this.padding = new int[]{left, top, right, bottom};
        return this;
    }

    public DialogBuilder setHeader(View header) {
        this.header = header;
        return this;
    }

    public DialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public DialogBuilder setOnClickListener(PhotoDialogClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public DialogBuilder setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public DialogBuilder setOnShowListener(ShowListener listener) {
        this.showListener = listener;
        return this;
    }

    public PhotoDialog create() {
        return new PhotoDialog(this);
    }
}
