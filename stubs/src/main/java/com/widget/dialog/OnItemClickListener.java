// Stand-in: com.widget.dialog.OnItemClickListener of the app's renamed DialogPlus-style dialog library: a
// click on an item of the dialog's grid content.
package com.widget.dialog;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(PhotoDialog dialog, Object item, View view, int position);
}
