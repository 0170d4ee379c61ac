/*
 * Value supplier whose get may throw ModuleException or IOException to its caller.
 */
package app.runtime;

import io.github.lorrito.jscore.ModuleException;

import java.io.IOException;

/**
 * 用以允许抛出异常的过程
 */
@FunctionalInterface
public interface ThrowingSupplier<T> {
    T get() throws ModuleException, IOException;
}
