/*
 * Uses the system density, so no context is needed: 10 dp at density 2 gives 20.
 */
package com.meltano.mobileoazw.utils;

import android.content.res.Resources;

public class TDevice {
    /** Density-independent pixels to pixels. */
    public static float dpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
