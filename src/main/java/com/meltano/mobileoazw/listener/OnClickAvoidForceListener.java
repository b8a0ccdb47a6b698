package com.meltano.mobileoazw.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a tap coming right after the one before.
 */
public abstract class OnClickAvoidForceListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long lastClick;

    /**
     * Final, so subclasses override onClickAvoidForce and cannot bypass the interval check.
     */
    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // lastClick 0 means no tap yet, so the first tap always passes; taps at 1000 and 1300 ms
        // run only the first.
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        onClickAvoidForce(v);
    }

    public abstract void onClickAvoidForce(View v);
}
