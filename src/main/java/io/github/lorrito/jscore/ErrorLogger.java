package io.github.lorrito.jscore;

/**
 * Logging interface for reporting errors.
 */
public interface ErrorLogger {
    /**
     * Log an error occurred.
     * @param type the error type
     * @param tag the log tag
     * @param msg the error message
     * @param stackTrace the error stack trace
     */
    void log(int type, String tag, String msg, Throwable stackTrace);
}
