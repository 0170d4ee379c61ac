/*
 * Progress bar that appears only after 500 ms and, once shown, stays up at least 800 ms. Short
 * tasks therefore show no spinner, and longer ones avoid a brief flash. Both delays run as
 * callbacks on a main-thread handler, which later calls and detaching cancel.
 */
package com.valrodex.jskit.cell;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LazyProgressBar extends ProgressBar {

    private final Handler handler =
            new Handler(Looper.getMainLooper());


    public LazyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void hideNow() {
        setVisibility(GONE);
    }

    /**
     * Holds the uptime when the bar was last made visible, or -1 if it was never shown; hiding
     * does not reset it.
     */
    long shownAt = -1L;

    private void showNow() {
        shownAt = SystemClock.uptimeMillis();
        setVisibility(VISIBLE);
    }

    private final Runnable showRunnable = this::showNow;

    private final Runnable hideRunnable = this::hideNow;

    private void cancelPending() {
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(showRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelPending();
    }

    public void showDelayed() {
        handler.removeCallbacks(hideRunnable);
        // A call made while a show is already pending re-posts it, so the 500 ms count restarts.
        handler.postDelayed(showRunnable, 500L);
    }

    @SuppressWarnings("UnusedReturnValue")
    public long hide() {
        // Removing the pending show means a task that ends within 500 ms never makes the bar
        // appear.
        handler.removeCallbacks(showRunnable);
        long now = SystemClock.uptimeMillis();
        long elapsed = now - shownAt;
        // For example, shown at 1000 and hidden at 1300 gives elapsed 300, so GONE is posted 500
        // ms later; hiding at 1900, or with the bar never shown, takes effect at once.
        if (elapsed < 800L && shownAt != -1L) {
            long delay = 800L - elapsed;
            handler.postDelayed(hideRunnable, delay);
            return delay;
        }
        setVisibility(GONE);
        return 0L;
    }
}
