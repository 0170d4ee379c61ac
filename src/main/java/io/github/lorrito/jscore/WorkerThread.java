/*
 * Runs an event loop on a dedicated HandlerThread named jsc-worker. Until the looper exists,
 * postDelayed and addIdleHandler queue their work in collections guarded by taskLock and idleLock.
 * onLooperPrepared then creates the Handler and, under the same locks, replays each queue and
 * drops it. After that, calls go straight to the Handler, so callers may post before or after
 * startLoop.
 */
package io.github.lorrito.jscore;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.MessageQueue;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

final class WorkerThread extends HandlerThread implements EventLoop {

    /**
     * Zero-length arrays used only as monitors.
     */
    private final Object[] idleLock = new Object[0];
    private final Object[] taskLock = new Object[0];

    private volatile LinkedList<MessageQueue.IdleHandler> idleHandlers;
    private volatile LinkedHashMap<Runnable, Long> pendingTasks;
    private volatile Handler handler;

    public WorkerThread() {
        super("jsc-worker");
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();

        // The handler is assigned before the locks are taken, so a post that arrives during the
        // replay goes straight to the handler.
        handler = new Handler(getLooper());

        synchronized (taskLock) {
            if (pendingTasks != null) {
                for (Map.Entry<Runnable, Long> entry : pendingTasks.entrySet()) {
                    // The stored delay counts from this replay, not from the original post; for
                    // example a 500 ms task queued 200 ms before the looper was ready runs about
                    // 500 ms after this point.
                    handler.postDelayed(entry.getKey(), entry.getValue());
                }
                pendingTasks = null;
            }
        }

        synchronized (idleLock) {
            if (idleHandlers != null) {
                for (MessageQueue.IdleHandler idleHandler : idleHandlers) {
                    HandlerUtils.addIdleHandler(handler, idleHandler);
                }
                idleHandlers = null;
            }
        }
    }

    @Override
    public void startLoop() {
        start();
    }

    @Override
    public void addIdleHandler(MessageQueue.IdleHandler idleHandler) {
        synchronized (idleLock) {
            if (handler != null) {
                HandlerUtils.addIdleHandler(handler, idleHandler);
            } else {
                if (idleHandlers == null) {
                    idleHandlers = new LinkedList<>();
                }
                idleHandlers.add(idleHandler);
            }
        }
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        synchronized (taskLock) {
            if (handler != null) {
                return handler.postDelayed(runnable, delayMillis);
            } else {
                if (pendingTasks == null) {
                    pendingTasks = new LinkedHashMap<>();
                }
                // Keyed by runnable, so posting the same runnable twice before start keeps one
                // entry with the later delay, at its first position.
                pendingTasks.put(runnable, delayMillis);
                // Reports success even though the task is only queued until the looper starts.
                return true;
            }
        }
    }

    @Override
    public boolean isInLoopThread() {
        return Thread.currentThread() == this;
    }

    @Override
    public void stopLoop() {
        quit();
    }

    @Override
    public void removeCallbacks(Runnable r) {
        synchronized (taskLock) {
            if (handler != null) {
                handler.removeCallbacks(r);
            }
            // Both places are checked, since the task may still sit in the pre-start queue.
            if (pendingTasks != null) {
                pendingTasks.remove(r);
            }
        }
    }
}
