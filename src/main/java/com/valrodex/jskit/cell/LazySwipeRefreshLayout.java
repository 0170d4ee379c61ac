/*
 * Swipe refresh layout whose setRefreshing(true) starts the spinner only after 800 ms, and whose
 * setRefreshing(false) keeps the spinner for at least 800 ms from when it started. Both delays go
 * through main-thread handler callbacks, which opposite calls and detaching remove.
 */
package com.valrodex.jskit.cell;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

@SuppressWarnings({"unused", "deprecation"})
public class LazySwipeRefreshLayout extends SwipeRefreshLayout {

    private final Handler handler =
            new Handler(Looper.getMainLooper());

    public LazySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private long shownAt = -1L;

    private void stopRefreshing() {
        // This calls super directly so the delayed callbacks bypass the overridden setRefreshing.
        super.setRefreshing(false);
    }

    private void startRefreshing() {
        shownAt = SystemClock.uptimeMillis();
        super.setRefreshing(true);
    }

    private final Runnable showRunnable = this::startRefreshing;

    private final Runnable hideRunnable = this::stopRefreshing;

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(showRunnable);
        // The pending stop was just removed, so a spinner still showing is stopped right away
        // here.
        if (isRefreshing()) {
            super.setRefreshing(false);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(showRunnable, 800L);
        } else {
            handler.removeCallbacks(showRunnable);
            // If the spinner never started, now becomes the start time, so elapsed is 0 and the
            // stop is still posted 800 ms later.
            if (shownAt == -1L) {
                shownAt = SystemClock.uptimeMillis();
            }
            long elapsed = SystemClock.uptimeMillis() - shownAt;
            // The start time is reset so the next stop measures from a fresh start.
            shownAt = -1L;
            // For example, started at 1000 and stopped at 1500 gives delay 300; stopped at 2000,
            // the delay is negative and the stop is immediate.
            long delay = 800L - elapsed;
            if (delay > 0) {
                handler.postDelayed(hideRunnable, delay);
            } else {
                super.setRefreshing(false);
            }
        }
    }
}
