/*
 * Static helpers for scripts: unique view ids and toasts whose duration depends on message length.
 */
package com.valrodex.jskit.module.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import app.util.DensityUtils;
import app.util.ToastUtils;

public final class UIUtils {

    private UIUtils() {
    }

    @Keep
    public static int generateViewId() {
        return View.generateViewId();
    }

    @Keep
    public static void toast(String message) {
        // Null and empty messages show nothing.
        if (!TextUtils.isEmpty(message)) {
            int len = DensityUtils.textLength(message);
            // Messages longer than 10 units by DensityUtils.textLength get a long toast, and all
            // others get a short one.
            if (len > 10) {
                ToastUtils.showLong(message);
            } else {
                ToastUtils.showShort(message);
            }
        }
    }
}
