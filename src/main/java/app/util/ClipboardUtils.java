/*
 * Reads and writes plain text on the system clipboard, looking up the clipboard service through
 * the currently tracked activity on each call.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.runtime.ActivityTracker;

public class ClipboardUtils {
    public static CharSequence getText() {
        ClipboardManager clipboard = getClipboardManager();
        if (clipboard == null) {
            return null;
        }
        // Only the first clip item is read, and coerceToText turns non-text items into text; a
        // missing or empty clip yields null.
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            return clip.getItemAt(0).coerceToText(ActivityTracker.getCurrentActivity());
        }
        return null;
    }

    /**
     * Returns false only when no clipboard service is found; "text" is just the clip's description
     * label.
     */
    public static boolean setText(CharSequence text) {
        ClipboardManager clipboard = ClipboardUtils.getClipboardManager();
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            return true;
        }
        return false;
    }

    public static ClipboardManager getClipboardManager() {
        return (ClipboardManager) ActivityTracker.getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
