/*
 * Falls back to the JVM default locale, read at call time, for null.
 */
package app.util;

import java.util.Locale;

public final class Locales {
    private Locales() {
    }

    public static Locale defaultIfNull(Locale locale) {
        return locale != null ? locale : Locale.getDefault();
    }
}
