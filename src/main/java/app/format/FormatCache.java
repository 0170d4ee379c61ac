/*
 * Caches one Format instance per combination of pattern, time zone and locale, and builds missing
 * ones through the subclass's createInstance. getInstance fills in the default zone and locale
 * before building the key, so a null argument and an explicit default share one entry. Concurrent
 * callers may each build an instance, but putIfAbsent makes them all return the one stored first.
 */
package app.format;

import java.util.concurrent.ConcurrentHashMap;

import app.util.Locales;
import app.util.Validate;

import java.text.Format;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentMap;

abstract class FormatCache<F extends Format> {

    private final ConcurrentMap<Key, F> instanceCache = new ConcurrentHashMap<>(7);

    static {
        // A map is created here and never kept.
        new ConcurrentHashMap<>(7);
    }

    public F getInstance(String pattern, TimeZone timeZone, Locale locale) {
        // A null pattern is rejected before any key is built.
        Validate.notNull(pattern, "pattern");
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        locale = Locales.defaultIfNull(locale);
        Key key = new Key(pattern, timeZone, locale);
        F format = (F) instanceCache.get(key);
        if (format == null) {
            format = createInstance(pattern, timeZone, locale);
            // If another thread stored a value between get and here, that value wins and the
            // instance just built is dropped.
            F previousValue = (F) instanceCache.putIfAbsent(key, (F) format);
            if (previousValue != null) {
                format = previousValue;
            }
        }
        return format;
    }

    protected abstract F createInstance(String pattern, TimeZone timeZone, Locale locale);

    /**
     * Key over the values array: the hash is computed once at construction, and equality compares
     * the arrays deeply, element by element.
     */
    private static final class Key {

        private final Object[] values;
        private final int hashCode;

        Key(Object... values) {
            this.values = values;
            hashCode = hash(values);
        }

        private static int hash(Object[] values) {
            // Adding 31 shifts every hash by the same amount, so it does not change which keys
            // collide.
            return 31 + Arrays.hashCode(values);
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            Class<?> cls = obj.getClass();
            // An exact class match is required, so no other type can equal a Key.
            if (Key.class != cls) {
                return false;
            }
            Key other = (Key) obj;
            return Arrays.deepEquals(values, other.values);
        }

        public int hashCode() {
            return hashCode;
        }
    }
}
