// Stand-in: com.widget.dialog.ShowListener of the app's renamed DialogPlus-style dialog library. Despite the
// name it is called when the user cancels the dialog (back key or a touch outside); see PhotoDialog.
package com.widget.dialog;

public interface ShowListener {
    void onDialogShown(PhotoDialog dialog);
}
