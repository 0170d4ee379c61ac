package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import app.runtime.AppLog;

/**
 * Runs work on the main thread or on a shared background pool. Results of background work are
 * handed back on the main thread.
 */
public final class TaskRunner {
    private static final String TAG = "TaskRunner";

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "task-runner");
        thread.setDaemon(true);
        return thread;
    });

    /** One handler for every post, so removeCallbacks finds what post and postDelayed queued. */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    private static Handler mainHandler() {
        return MAIN;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Gives the calling thread a looper if it has none, so Android objects that need one can be
     * built on it.
     */
    public static void prepare() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }

    public static void post(Runnable task) {
        mainHandler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler().postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        mainHandler().removeCallbacks(task);
    }

    /**
     * Runs at once on the main thread, or posts there from any other thread.
     */
    public static void runOnMain(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            post(task);
        }
    }

    public static void runInBackground(Runnable task) {
        BACKGROUND.execute(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                AppLog.error(TAG, "background task failed", e);
            }
        });
    }

    /**
     * Runs task in the background, then then on the main thread, unless task throws.
     */
    public static void runInBackground(Runnable task, Runnable then) {
        runInBackground(() -> {
            task.run();
            post(then);
        });
    }

    /**
     * A task that throws is logged, and onResult is not called.
     */
    public static <T> void runAsync(Callable<T> task, Consumer<T> onResult) {
        runAsync(task, (result, error) -> {
            if (error == null) {
                onResult.accept(result);
            }
        });
    }

    /**
     * onResult gets the result and null, or null and the error the task threw.
     */
    public static <T> void runAsync(Callable<T> task, BiConsumer<T, Throwable> onResult) {
        BACKGROUND.execute(() -> {
            T result = null;
            Throwable error = null;
            try {
                result = task.call();
            } catch (Throwable e) {
                AppLog.error(TAG, "async task failed", e);
                error = e;
            }
            final T r = result;
            final Throwable t = error;
            post(() -> onResult.accept(r, t));
        });
    }
}
