// Stand-in for the NetEase IM SDK (NIM UIKit, alert dialog), not served: the UIKit was a source module, never an artifact; EasyAlertDialogHelper builds it.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class EasyAlertDialog extends AlertDialog {

    EasyAlertDialog(Context context) {
        super(context);
    }
}
