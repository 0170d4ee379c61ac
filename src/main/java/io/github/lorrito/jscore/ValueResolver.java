/*
 * Callback that returns an object for a given variable name.
 */
package io.github.lorrito.jscore;

public interface ValueResolver {

    Object resolve(String varName);

}
