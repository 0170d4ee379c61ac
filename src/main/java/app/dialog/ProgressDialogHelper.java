/*
 * Delays showing a non-cancelable progress dialog by 500 ms and, once it is visible, keeps it up
 * for at least 800 ms. Brief work therefore shows no dialog, and longer work shows no flicker.
 * Show and dismiss steps run as runnables on a main-looper handler, and each request cancels the
 * pending opposite one.
 */
package app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

@Deprecated
public class ProgressDialogHelper {
    private final ProgressDialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
    };
    private final Runnable dismissRunnable;
    private final Runnable showRunnable;
    /**
     * Uptime when the dialog first showed; -1 means it has not shown since the last dismiss.
     */
    private long triggerTime = -1;


    public ProgressDialogHelper(Context context) {
        dismissRunnable = this::dismissDialog;
        showRunnable = this::showDialog;

        dialog = new SafeProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void showDialog() {
        if (triggerTime == -1) {
            triggerTime = SystemClock.uptimeMillis();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        triggerTime = -1;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public long dismissWithDelay() {
        handler.removeCallbacks(showRunnable);

        // Example: shown at uptime 1000 and dismissed at 1300 gives a 500 ms delay. If the dialog
        // never showed, triggerTime is -1, the duration exceeds 800 and the delay is 0.
        long duration = SystemClock.uptimeMillis() - triggerTime;
        long delay = Math.max(0, 800 - duration);
        handler.postDelayed(dismissRunnable, delay);

        return delay;
    }

    public void setMessage(CharSequence message) {
        dialog.setMessage(message);
    }

    public void showWithDelay() {
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(showRunnable, 500);
    }


    /**
     * Dismiss is skipped unless the dialog is attached to a window, and show is skipped when its
     * context is a finishing activity.
     */
    private static final class SafeProgressDialog extends ProgressDialog {
        private boolean dismissAllowed;

        public SafeProgressDialog(Context context) {
            super(context);
            dismissAllowed = false;
        }

        @Override
        public void dismiss() {
            if (dismissAllowed) {
                super.dismiss();
            }
        }

        @Override
        public void onAttachedToWindow() {
            dismissAllowed = true;
            super.onAttachedToWindow();
        }

        @Override
        public void onDetachedFromWindow() {
            dismissAllowed = false;
            super.onDetachedFromWindow();
        }

        @Override
        public void show() {
            Context context = getContext();
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                // Ignored
            } else {
                super.show();
            }
        }
    }
}
