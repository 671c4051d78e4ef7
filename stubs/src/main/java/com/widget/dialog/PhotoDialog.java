// Stand-in: com.widget.dialog.PhotoDialog, the dialog of the app's renamed copy of a DialogPlus-style
// dialog library (not published), written from the app's calls.
package com.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

public class PhotoDialog {

    private final Dialog dialog;

    public static DialogBuilder newDialog(Context context) {
        return new DialogBuilder(context);
    }

    public static DialogBuilder newBuilder(Context context) {
        return new DialogBuilder(context);
    }

    PhotoDialog(final DialogBuilder b) {
        dialog = new Dialog(b.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(b.padding[0], b.padding[1], b.padding[2], b.padding[3]);
        if (b.header != null) {
            root.addView(b.header);
        }
        if (b.gridColumns > 0) {
            GridView grid = new GridView(b.context);
            grid.setNumColumns(b.gridColumns);
            grid.setAdapter(b.adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (b.itemClickListener != null) {
                        b.itemClickListener.onItemClick(PhotoDialog.this, parent.getItemAtPosition(position), view, position);
                    }
                }
            });
            root.addView(grid);
        } else if (b.layoutRes != 0) {
            View content = View.inflate(b.context, b.layoutRes, null);
            listenToClicks(content, b.clickListener);
            root.addView(content);
        }
        dialog.setContentView(root);
        dialog.setCancelable(b.cancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(b.gravity);
        // The library's "show" listener is reached when the user backs out of the dialog (back key or a
        // touch outside), not when it appears: ActivityFoodRecord closes its screen from it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (b.showListener != null) {
                    b.showListener.onDialogShown(PhotoDialog.this);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (b.dismissListener != null) {
                    b.dismissListener.onDialogDismissed(PhotoDialog.this);
                }
            }
        });
    }

    /** Every view with an id in the content layout reports its clicks to the listener. */
    private void listenToClicks(View view, final PhotoDialogClickListener listener) {
        if (listener == null) {
            return;
        }
        if (view.getId() != View.NO_ID) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(PhotoDialog.this, v);
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                listenToClicks(group.getChildAt(i), listener);
            }
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
