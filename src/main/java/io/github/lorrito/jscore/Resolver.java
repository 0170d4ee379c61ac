/*
 * Turns an arbitrary value into an int; each implementation defines the mapping.
 */
package io.github.lorrito.jscore;

public interface Resolver {
    int resolve(Object value);
}
