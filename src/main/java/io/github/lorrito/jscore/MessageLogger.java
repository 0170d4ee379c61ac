package io.github.lorrito.jscore;

/**
 * Logging interface for reporting messages.
 */
public interface MessageLogger {
    /**
     * Log a message.
     * @param severity the message severity
     * @param msg the message content
     */
    void log(int severity, String msg);
}
