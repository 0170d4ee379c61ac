/*
 * Runs a subclass's onCallback on the loop of the script engine registered under engineId, either
 * once or repeatedly with a fixed delay. startTimer posts the shared tick runnable after delayMs.
 * Each tick runs onCallback and, for a repeating timer that was not stopped meanwhile, re-arms
 * through startTimer. stopTimer sets the stopped flag and removes both queued ticks and any queued
 * stop request. Each call looks the engine up again by id and skips posting when none is
 * registered.
 */
package com.valrodex.jskit.module.timer;

import androidx.annotation.Keep;

import io.github.lorrito.jscore.ForwardingJSCore;
import io.github.lorrito.jscore.JscEngines;

import app.runtime.AppLog;

public abstract class TimerObj {
    private static final String TAG = "TimerObj";
    private final int engineId;
    private final long delayMs;
    private final boolean repeating;
    /**
     * The same two runnable instances are posted and removed, so removeCallbacks and removePending
     * can match what was queued.
     */
    private final Runnable stopRunnable;
    private final Runnable tickRunnable;
    /**
     * Set by startTimer and stopTimer, and read by runCallback after onCallback returns.
     */
    private volatile boolean stopped;

    @Keep
    public TimerObj(int engineId, long delayMs, boolean repeating) {
        tickRunnable = this::runCallback;
        stopRunnable = this::stopTimer;
        this.engineId = engineId;
        this.delayMs = delayMs;
        this.repeating = repeating;
        // Construction queues a stopTimer call on the engine's loop, and any later stopTimer
        // withdraws that call if it is still pending.
        ForwardingJSCore forwardingJSCore = JscEngines.getEngine(engineId);
        if (forwardingJSCore != null) {
            forwardingJSCore.post(stopRunnable);
        }
    }

    private void runCallback() {
        try {
            onCallback();
            // Re-posts only after onCallback returns, so the interval counts from the end of each
            // run. If onCallback throws, or stopped the timer, the repeat stops.
            if (repeating && !stopped) {
                startTimer();
            }
        } catch (Throwable e) {
            // A Throwable from onCallback or from re-arming is logged and swallowed here, and a
            // repeating timer then does not re-arm.
            AppLog.error(TAG, "error:", e);
        }
    }

    @Keep
    public abstract void onCallback();

    @Keep
    public void startTimer() {
        // Cleared before posting, so a timer that was stopped earlier repeats again on its next
        // tick.
        stopped = false;
        ForwardingJSCore forwardingJSCore = JscEngines.getEngine(engineId);
        if (forwardingJSCore != null) {
            forwardingJSCore.postDelayed(tickRunnable, delayMs);
        }
    }

    @Keep
    public void stopTimer() {
        stopped = true;
        ForwardingJSCore forwardingJSCore = JscEngines.getEngine(engineId);
        if (forwardingJSCore != null) {
            forwardingJSCore.removeCallbacks(tickRunnable);
            forwardingJSCore.removePending(stopRunnable);
        }
    }
}
