/*
 * Unchecked error thrown when an item's class has no registered assigner.
 */
package app.base;

public class ProviderNotFoundException extends RuntimeException {

    public ProviderNotFoundException(String message) {
        super(message);
    }
}
