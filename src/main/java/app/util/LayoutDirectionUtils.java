/*
 * Tells whether a view is laid out right to left, as read through ViewCompat.
 */
package app.util;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class LayoutDirectionUtils {
    private LayoutDirectionUtils() {
    }

    public static boolean isRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
