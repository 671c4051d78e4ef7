// Stand-in: com.widget.dialog.PhotoDialogClickListener of the app's renamed DialogPlus-style dialog library:
// a click on a view of the dialog's layout content.
package com.widget.dialog;

import android.view.View;

public interface PhotoDialogClickListener {
    void onClick(PhotoDialog dialog, View view);
}
