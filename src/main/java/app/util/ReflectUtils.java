/*
 * Creates an instance through the no-argument constructor, returning null after logging when
 * access or instantiation fails.
 */
package app.util;

import app.runtime.AppLog;

public class ReflectUtils {
    private static final String TAG = "\u0f88\u0fae";

    public static <T> T newInstance(Class<T> cls) {
        try {
            return cls.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            AppLog.error(TAG, "newInstance: ", e);
            return null;
        }
    }
}
