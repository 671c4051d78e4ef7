// Stand-in: com.g.a.j, the dialog listener under its obfuscated name (com.widget.dialog's ShowListener):
// a(dialog) is onDialogShown.
package com.g.a;

import com.widget.dialog.PhotoDialog;
import com.widget.dialog.ShowListener;

public abstract class j implements ShowListener {
    public abstract void a(a_2 dialog);

    @Override
    public void onDialogShown(PhotoDialog dialog) {
        a(dialog);
    }
}
