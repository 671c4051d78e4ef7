// Stand-in: com.widget.dialog.DialogLayoutConfig of the app's renamed DialogPlus-style dialog library: dialog
// content inflated from a layout resource.
package com.widget.dialog;

public class DialogLayoutConfig {
    final int layoutRes;

    public DialogLayoutConfig(int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
