/*
 * Unchecked format error whose string form is only its message.
 */
package app.error;

public class FormatException extends RuntimeException {

    public FormatException(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
