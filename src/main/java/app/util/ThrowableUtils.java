/*
 * Walks exception cause chains to find a cause of a given type or the deepest cause, and
 * classifies network failures.
 */
package app.util;

import java.net.UnknownHostException;

public class ThrowableUtils {
    public static <T extends Throwable> T findCause(final Throwable e, Class<T> clazz) {
        Throwable cause = e;
        while (cause != null) {
            // e itself is checked first, and isInstance also matches subclasses; a null e returns
            // null.
            if (clazz.isInstance(cause)) {
                return (T) cause;
            }
            cause = cause.getCause();
        }
        return null;
    }

    public static boolean isNetworkError(Throwable t) {
        // True whenever the device is offline, whatever t is, or when an UnknownHostException
        // appears anywhere in t's chain.
        return !NetworkUtils.isConnected()
                ||  ThrowableUtils.findCause(t, UnknownHostException.class) != null;
    }

    public static Throwable getRootCause(Throwable throwable) {
        Throwable cause;
        // 遍历异常的原因链获取根异常
        while ((cause = throwable.getCause()) != null) {
            throwable = cause;
        }
        return throwable;
    }
}
