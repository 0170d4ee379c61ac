/*
 * No-argument callback with no result, run only for its effect.
 */
package app.runtime;

@FunctionalInterface
public interface Action {
    void run();
}
