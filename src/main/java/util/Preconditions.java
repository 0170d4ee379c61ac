package util;

import java.util.Objects;

/**
 * Static convenience methods that check arguments and throw when a check fails.
 */
public final class Preconditions {
/**
     * Ensures that {@code size} is not negative.
     *
     * @param size the value to check
     * @return the value of {@code size}
     * @throws IllegalArgumentException if {@code size} is negative
     */
    public static int checkNonNegative(
        int size) {
      // Zero passes, and only negative values throw.
      if (size < 0) {
        throw new IllegalArgumentException();
      }
      return size;
    }

    /**
     * Checks that the specified object reference is not {@code null}. For example:
     *
     * @code
     *   public Foo(Bar bar) {
     *     this.bar = Preconditions.requireNonNull(bar);
     *   }
     * @endcode
     *
     * @param obj the object reference to check for nullity
     * @return {@code obj} if not {@code null}
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    public static <T> T requireNonNull(T obj) {
      // Throws a NullPointerException with no message. Use checkNotNull when a message is wanted.
      Objects.requireNonNull(obj);
      return obj;
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param b a boolean expression
     * @param errorMessage the exception message to use if the check fails; will be converted to a
     *     string using {@link String#valueOf(Object)}
     * @throws IllegalArgumentException if {@code b} is false
     */
    public static void checkArgument(boolean b, Object errorMessage) {
      if (!b) {
        // The message is turned into a string only on failure, so a costly toString runs only
        // then. A null message becomes "null".
        throw new IllegalArgumentException(String.valueOf(errorMessage));
      }
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference an object reference
     * @param errorMessage the exception message to use if the check fails; will be converted to a
     *     string using {@link String#valueOf(Object)}
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
      if (reference == null) {
        // A null errorMessage gives the exception message "null".
        throw new NullPointerException(String.valueOf(errorMessage));
      }
      return reference;
    }

}
