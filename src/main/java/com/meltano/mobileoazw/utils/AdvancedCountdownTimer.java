/*
 * start fixes an end time on the elapsed-realtime clock and posts the first message at once;
 * calling it again restarts from the full time. Each message reckons what is left: at or past the
 * end it calls onFinish, which also covers a zero length before any division, else it ticks and
 * reschedules.
 */
package com.meltano.mobileoazw.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A countdown on the main thread: onTick every interval with the time left and the percent of the
 * time gone, onFinish when it runs out. cancel() stops it.
 */
public abstract class AdvancedCountdownTimer {
    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;

    public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public final void start() {
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.removeMessages(MSG);
        mHandler.sendEmptyMessage(MSG);
    }

    public final void cancel() {
        mHandler.removeMessages(MSG);
    }

    public abstract void onTick(long millisUntilFinished, int percentComplete);

    public abstract void onFinish();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
            } else {
                // Percent is time gone over the total: 10000 ms with 2500 left gives 7500 * 100 /
                // 10000 = 75.
                onTick(millisLeft, (int) ((mMillisInFuture - millisLeft) * 100 / mMillisInFuture));
                // The smaller wait lands the last message on the end: 300 ms left with a 1000 ms
                // interval waits 300.
                sendEmptyMessageDelayed(MSG, Math.min(millisLeft, mCountdownInterval));
            }
        }
    };
}
