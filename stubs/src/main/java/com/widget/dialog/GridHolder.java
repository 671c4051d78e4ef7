// Stand-in: com.widget.dialog.GridHolder of the app's renamed DialogPlus-style dialog library: dialog content
// shown as a grid of the builder's adapter items.
package com.widget.dialog;

public class GridHolder {
    final int columns;

    public GridHolder(int columns) {
        this.columns = columns;
    }
}
