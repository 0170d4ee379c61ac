/*
 * Turns style values into floats and Android color ints. Numbers pass through unchanged, and
 * strings are read by their px or dp suffix, with dp converted to pixels through the current
 * activity's resources. "undefined" becomes NaN, and anything else falls back to a default.
 */
package app.util;

import android.graphics.Color;

import app.runtime.ActivityTracker;
import app.runtime.AppLog;

public class CssValueParser {
    private static final String TAG = "\u0f88\u0fb1\u0ae2\u0e4c";

    public static float parseNumber(Object obj) {
        return parseNumber(obj, 0);
    }

    /**
     * Drops the last character as a unit and parses the rest, e.g. "50%" gives 50.0; an empty
     * string or a non-numeric body such as "a%" returns defaultValue.
     */
    public static float parseUnitFloat(String value, float defaultValue) {
        try {
            return Float.parseFloat(value.substring(0, value.length() - 1));
        } catch (NumberFormatException | StringIndexOutOfBoundsException ignored) {
            return defaultValue;
        }
    }

    public static float parseNumber(Object obj, float defaultValue) {
        if (obj instanceof Number) {
            return ((Number) obj).floatValue();
        }
        // Strings always go through parseDimension with default 0, so defaultValue only covers
        // objects that are neither Number nor String.
        if (obj instanceof String) {
            return parseDimension((String) obj);
        }
        return defaultValue;
    }

    /**
     * Returns null when Color.parseColor rejects the string, after logging a warning and showing a
     * long toast.
     */
    public static Integer parseColor(String stringValue) {
        Integer colorInt = null;
        try {
            colorInt = Color.parseColor(stringValue);
        } catch (Exception e) {
            AppLog.warn(TAG, "stc: ", e);
            ToastUtils.showLong("Unknown color: " + stringValue);
        }
        return colorInt;
    }

    public static float parseDimension(String stringValue) {
        return parseDimension(stringValue, 0);
    }

    public static float parseDimension(String stringValue, float defaultRtn) {
        if ("undefined".equals(stringValue)) {
            return (float) Double.NaN;
        }
        if (stringValue.endsWith("px")) {
            return Float.parseFloat(stringValue.substring(0, stringValue.length() - 2));
        } else if (stringValue.endsWith("dp")) {
            // The dp amount is truncated to an int first, so "10.7dp" converts as 10dp; a
            // malformed number before px or dp throws NumberFormatException.
            int dpValue = (int) Float.parseFloat(stringValue.substring(0, stringValue.length() - 2));
            return DensityUtils.dpToPx(dpValue, ActivityTracker.getCurrentActivity().getResources());
        }
        return defaultRtn;
    }

    public static float parseUnitFloat(String value) {
        return parseUnitFloat(value, 0);
    }
}
