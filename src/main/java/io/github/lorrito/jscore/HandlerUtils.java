/*
 * Static helpers shared by the looper-backed code: a wrapping id counter, a looper-thread check,
 * idle-handler registration that can be called from any thread, and reading a whole stream into
 * memory.
 */
package io.github.lorrito.jscore;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

final class HandlerUtils {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    // Returns the current id and advances the counter, wrapping back to 1 on overflow.
    public static int nextId() {
        int originalValue;
        final AtomicInteger val = nextId;
        // The compare-and-set loop retries when another thread advanced the counter first. For
        // example, at Integer.MAX_VALUE the increment overflows to a negative number, so 1 is
        // stored and MAX_VALUE is returned.
        do {
            originalValue = val.get();
            int n = originalValue + 1;
            if (n <= 0) {
                n = 1;
            }
            if (val.compareAndSet(originalValue, n)) {
                break;
            }
        } while (true);
        return originalValue;
    }

    public static boolean isOnLooperThread(Handler handler) {
        return handler.getLooper().getThread() == Thread.currentThread();
    }

    public static void addIdleHandler(Handler handler, MessageQueue.IdleHandler idleHandler) {
        // From API 23 the handler's queue can be reached from any thread. Before that only
        // Looper.myQueue exists, and it returns the calling thread's queue, so registration is
        // posted to the looper thread instead.
        if (Build.VERSION.SDK_INT >= 23) {
            MessageQueue mq = handler.getLooper().getQueue();
            mq.addIdleHandler(idleHandler);
        } else if (!isOnLooperThread(handler)) {
            handler.post(() -> addIdleHandlerOnLooper(idleHandler));
        } else {
            MessageQueue mq = Looper.myQueue();
            mq.addIdleHandler(idleHandler);
        }
        // Post an empty message so the looper wakes up and runs its idle handlers.
        handler.post(HandlerUtils::noop);
    }

    private static void noop() {
        // do nothing
    }

    private static void addIdleHandlerOnLooper(MessageQueue.IdleHandler handler) {
        MessageQueue mq = Looper.myQueue();
        mq.addIdleHandler(handler);
    }

    public static byte[] readBytes(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int nRead;
        // Reads in 4 KiB chunks. Any read error yields null rather than partial bytes, and the
        // stream is left open for the caller.
        byte[] data = new byte[1024 * 4];

        try {
            while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }
        } catch (Exception e) {
            return null;
        }

        return buffer.toByteArray();
    }
}
