// Stand-in for MPAndroidChart 3.0.x (chart description), not served by any registry: a text drawn in the chart's bottom-right corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    /**
     * Empty here; MPAndroidChart starts with a placeholder description text.
     */
    public String text = "";
}
