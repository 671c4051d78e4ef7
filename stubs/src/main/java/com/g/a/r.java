// Stand-in: com.g.a.r, the layout content holder under its obfuscated name (com.widget.dialog's
// DialogLayoutConfig).
package com.g.a;

import com.widget.dialog.DialogLayoutConfig;

public class r extends DialogLayoutConfig {
    public r(int layoutRes) {
        super(layoutRes);
    }
}
