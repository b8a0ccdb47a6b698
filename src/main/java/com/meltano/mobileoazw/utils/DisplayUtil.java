/*
 * Takes its metrics from the activity's window manager, so it needs an activity, not just any
 * context.
 */
package com.meltano.mobileoazw.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtil {
    /** The window's width in pixels. */
    public static int getWindowsWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
