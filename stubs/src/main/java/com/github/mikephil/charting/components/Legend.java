// Stand-in for MPAndroidChart 3.0.x (chart legend), not served by any registry: a swatch and label per data set, drawn along the chart's bottom edge.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
