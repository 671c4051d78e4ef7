/*
 * Converts dp to whole pixels using the density of the context's resources, adding 0.5 before the
 * int cast truncates.
 */
package com.mivobex.powertrain.util;

import android.content.Context;

public class DensityUtil {
    /**
     * Rounds to the nearest pixel: 32 dp at density 3 gives 96.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
