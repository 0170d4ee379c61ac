/*
 * Varargs helpers returning the argument array itself, not a copy.
 */
package app.util;

public class ArrayUtils {
    public static String[] asStringArray(String... patterns) {
        return patterns;
    }

    public static <T> T[] asArray(T... t) {
        return t;
    }
}
