/*
 * Wraps one call of a JNIBiFunction on a JavaMethod and its arguments as a Runnable, so it can be
 * posted to a message loop.
 */
package io.github.lorrito.jscore;

import android.util.Log;

public class JniTask implements Runnable {
    public final JSCoreJNI jni;
    public final JNIBiFunction function;
    public final JavaMethod method;
    public final Object[] args;

    public JniTask(JSCoreJNI jni, JNIBiFunction function, JavaMethod method, Object[] args) {
        this.jni = jni;
        this.function = function;
        this.method = method;
        this.args = args;
    }

    @Override
    public void run() {
        try {
            this.function.apply(this.method, this.args);
        } catch (Throwable e) {
            JSCoreJNI.logConsole(this.jni, Log.ERROR, e.getMessage());
        }
    }
}
