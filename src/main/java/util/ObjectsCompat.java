package util;

import android.os.Build;

import java.util.Arrays;
import java.util.Objects;

/** Static utility methods pertaining to {@link Object} instances on every Android version. */
public class ObjectsCompat {
    /**
     * Computes a hash code for the given values. On KitKat or higher this calls
     * {@code Objects.hash}, on older platforms {@code Arrays.hashCode(Object[])}.
     */
    public static int hash(Object... objects) {
        // Both branches give the same value, because Objects.hash is defined as Arrays.hashCode of
        // the argument array.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? Objects.hash(objects)
                : Arrays.hashCode(objects);
    }

    /**
     * Returns {@code true} if the arguments are equal to each other, else {@code false}.
     *
     * <p>If available this method internally runs {@code Objects.equals}, else it returns
     * {@code true} when both references are the same and otherwise calls
     * {@link Object#equals(Object)} on a non-null left value.
     */
    public static boolean equal(Object left, Object right) {
        // Two nulls count as equal. A null left value with a non-null right value gives false
        // without calling equals.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? Objects.equals(left, right)
                : (left == right || (left != null && left.equals(right)));
    }
}
