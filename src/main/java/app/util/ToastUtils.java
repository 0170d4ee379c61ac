/*
 * Shows short or long toasts from text or string resources, using the currently tracked activity
 * as context. Public methods hand the work to TaskRunner.runOnMain, and the private ...Now methods
 * build and show the toast. On API 25 only, the toast's internal handler is swapped by reflection
 * for a SafeHandler. That handler swallows exceptions thrown while its messages are dispatched.
 */
package app.util;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.runtime.ActivityTracker;

import java.lang.reflect.Field;

public class ToastUtils {
    public static void showLongRes(final int resId) {
        TaskRunner.runOnMain(() -> ToastUtils.showLongResNow(resId));
    }

    private static void showShortResNow(final int resId) {
        String text = ActivityTracker.getCurrentActivity().getString(resId);
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showShortRes(final int resId) {
        TaskRunner.runOnMain(() -> ToastUtils.showShortResNow(resId));
    }

    public static void showLong(final CharSequence text) {
        TaskRunner.runOnMain(() -> ToastUtils.showLongNow(text));
    }

    private static void showLongResNow(final int resId) {
        String text = ActivityTracker.getCurrentActivity().getString(resId);
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void showShort(final CharSequence text) {
        TaskRunner.runOnMain(() -> ToastUtils.showShortNow(text));
    }

    private static void showToast(CharSequence text, int duration) {
        Toast toast = Toast.makeText(ActivityTracker.getCurrentActivity(), text, duration);
        fixToastHandler(toast);
        toast.show();
    }

    /**
     * Reads Toast's private mTN field and that object's mHandler; if a field is missing or
     * inaccessible, the stack trace is printed and the toast keeps its own handler.
     */
    private static void fixToastHandler(Toast toast) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field fTN = Toast.class.getDeclaredField("mTN");
            fTN.setAccessible(true);
            Field fsHandler = fTN.getType().getDeclaredField("mHandler");
            fsHandler.setAccessible(true);
            Object tn = fTN.get(toast);
            Handler originalHandler = (Handler) fsHandler.get(tn);
            // The no-argument Handler constructor binds to the calling thread's Looper, so this
            // must run on a thread that has one.
            SafeHandler safeHandler = new SafeHandler(originalHandler);
            fsHandler.set(tn, safeHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void showLongNow(CharSequence text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    private static void showShortNow(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static class SafeHandler extends Handler {

        private final Handler delegate;

        public SafeHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Any Exception from the wrapped handler is dropped so it does not reach the looper
            // thread; Errors still propagate.
            try {
                delegate.dispatchMessage(msg);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            delegate.handleMessage(msg);
        }
    }
}
