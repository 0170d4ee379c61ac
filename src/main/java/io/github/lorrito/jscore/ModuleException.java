/*
 * Checked exception that carries only a message and no cause.
 */
package io.github.lorrito.jscore;

public class ModuleException extends Exception {
    public ModuleException(String msg) {
        super(msg);
    }
}
