// Stand-in: com.g.a.k, the dialog click listener under its obfuscated name (com.widget.dialog's
// PhotoDialogClickListener): a(dialog, view) is onClick.
package com.g.a;

import android.view.View;

import com.widget.dialog.PhotoDialog;
import com.widget.dialog.PhotoDialogClickListener;

public abstract class k implements PhotoDialogClickListener {
    public abstract void a(a_2 dialog, View view);

    @Override
    public void onClick(PhotoDialog dialog, View view) {
        a(dialog, view);
    }
}
