/*
 * Sends a log call to LogConfig.logger when one is set and drops it otherwise.
 */
package io.github.lorrito.jscore;

public final class LogFacade {
    public static void log(int priority, String tag, String msg, Throwable throwable) {
        ErrorLogger logger = LogConfig.logger;
        if (logger != null) {
            logger.log(priority, tag, msg, throwable);
        }
    }
}
