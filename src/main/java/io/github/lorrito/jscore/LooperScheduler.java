/*
 * Implements EventLoop on an Android Handler bound to the Looper of the creating thread. Posting,
 * cancelling and idle registration all go to that Looper's queue.
 */
package io.github.lorrito.jscore;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

final class LooperScheduler implements EventLoop {
    private final Handler handler;

    /**
     * Must run on a thread that has called Looper.prepare; otherwise it throws.
     */
    public LooperScheduler() {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new RuntimeException(
                    "Can't create handler inside thread " + Thread.currentThread()
                            + " that has not called Looper.prepare()");
        }
        handler = new Handler(looper);
    }

    @Override
    public void addIdleHandler(MessageQueue.IdleHandler idleHandler) {
        HandlerUtils.addIdleHandler(handler, idleHandler);
    }

    @Override
    public boolean isInLoopThread() {
        return HandlerUtils.isOnLooperThread(handler);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMills) {
        return handler.postDelayed(runnable, delayMills);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {

        handler.removeCallbacks(runnable);
    }

    @Override
    public void startLoop() {
        // do nothing
    }

    @Override
    public void stopLoop() {
        // do nothing
    }
}
