/*
 * Returns object unchanged, or throws NullPointerException whose message names the argument.
 */
package app.util;

public final class Validate {
    private Validate() {
    }

    public static <T> T notNull(T object, String name) {
        if (object == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return object;
    }
}
