/*
 * Shows or hides the soft keyboard for a given view through InputMethodManager; a null view is
 * ignored, and exceptions are logged instead of thrown.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.runtime.AppLog;

public class KeyboardUtils {
    private static final String TAG = "\u0f89\u1033\u0353\u0340";

    public static void showKeyboard(View focusView) {
        if (focusView == null) {
            return;
        }
        try {
            InputMethodManager manager = (InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks the request as not coming directly from the user, so the system
            // may treat it less strictly than an explicit one.
            manager.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            AppLog.error(TAG, "", e);
        }
    }

    public static void hideKeyboard(View focusView) {
        if (focusView == null) {
            return;
        }
        try {
            InputMethodManager manager = (InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Skips hiding when the manager reports no active input; flag 0 hides the keyboard
            // however it was shown.
            if (!manager.isActive()) {
                return;
            }
            manager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        } catch (Exception e) {
            AppLog.error(TAG, "", e);
        }
    }
}
