/*
 * Holds the process-wide ErrorLogger that other code can replace at runtime through setLogger.
 */
package io.github.lorrito.jscore;

import android.content.Context;
import android.util.Log;

public final class LogConfig {
    /**
     * volatile makes a logger set on one thread visible to every thread. The default writes to
     * Android Log and appends the stack trace when a Throwable is given.
     */
    public static volatile ErrorLogger logger = new ErrorLogger() {
        @Override
        public void log(int priority, String tag, String message, Throwable t) {
            Log.println(priority, tag, t == null ? message : (message + "\n" + Log.getStackTraceString(t)));
        }
    };

    public static void setLogger(ErrorLogger logger) {
        LogConfig.logger = logger;
    }

    public static void init(Context context) {
        context.getApplicationContext();
    }
}
