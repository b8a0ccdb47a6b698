/*
 * Throttles item clicks: subclasses put their handling in onItemClickAvoidForce, which onItemClick
 * reaches only for a tap at least MIN_INTERVAL ms of uptime after the last tap it passed on.
 */
package com.meltano.mobileoazw.listener;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * An item click listener that drops a tap coming right after the one before.
 */
public abstract class OnItemClickAvoidForceListener implements AdapterView.OnItemClickListener {
    private static final long MIN_INTERVAL = 500;
    private long lastClick;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.uptimeMillis();
        // Zero means no tap has passed yet, so the first always goes through. A dropped tap leaves
        // lastClick alone: of taps at 1000, 1300 and 1600, the first and third pass.
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        onItemClickAvoidForce(parent, view, position, id);
    }

    public abstract void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id);
}
