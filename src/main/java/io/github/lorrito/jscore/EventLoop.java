/*
 * Abstracts a single-threaded message loop: posting and cancelling delayed tasks, idle callbacks,
 * a loop-thread check, and starting and stopping.
 */
package io.github.lorrito.jscore;

import android.os.MessageQueue;

public interface EventLoop {
    void addIdleHandler(MessageQueue.IdleHandler idleHandler);

    boolean postDelayed(Runnable runnable, long delayMills);

    boolean isInLoopThread();

    void removeCallbacks(Runnable runnable);

    void startLoop();

    void stopLoop();
}
