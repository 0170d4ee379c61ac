package io.github.lorrito.jscore;

/**
 * Matcher interface for matching objects.
 */
public interface Matcher {

    /**
     * Match two objects.
     * @param a the first object
     * @param b the second object
     * @return {@code true} if match, {@code false} if not match
     */
    boolean matches(Object a, Object b);
}
