// Stand-in for MPAndroidChart 3.0.x (base of the chart parts), not served by any registry: a part of a chart that can be switched off.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean enabled = true;

    /** Switches the part on or off; a part that is off is not drawn. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
