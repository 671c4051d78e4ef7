// Stand-in: com.widget.dialog.DismissListener of the app's renamed DialogPlus-style dialog library: called
// whenever the dialog goes away.
package com.widget.dialog;

public interface DismissListener {
    void onDialogDismissed(PhotoDialog dialog);
}
