/*
 * Static clipboard text accessors marked @Keep that delegate to ClipboardUtils.
 */
package com.valrodex.jskit.module.clipboard;

import androidx.annotation.Keep;

import app.util.ClipboardUtils;

public final class ClipboardObj {

    private ClipboardObj() {

    }

    @Keep
    public static String getClipboardText() {
        CharSequence textCS = ClipboardUtils.getText();
        // A null clipboard read becomes an empty string.
        return textCS == null ? "" : textCS.toString();
    }

    @Keep
    public static void setClipboardText(String text) {
        ClipboardUtils.setText(text);
    }

}
