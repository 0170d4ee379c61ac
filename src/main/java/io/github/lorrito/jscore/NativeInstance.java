/*
 * Owns a native context value held in native_ctx and frees it on release. Release sets the field
 * to 0 before running the optional delete callback and the native delete, so a later call sees 0
 * and does nothing. isReleased reports that zero state.
 */
package io.github.lorrito.jscore;

import androidx.annotation.Keep;

final class NativeInstance extends NativeCleaner.NativeHandleBase {

    @Keep
    private volatile long native_ctx;

    public NativeInstance(Object owner) {
        super(owner);
    }

    @Keep
    private static native void _delete_native(long ctx);

    @Override
    public final void release() {
        long ctx = native_ctx;
        if (ctx != 0) {
            this.native_ctx = 0L;
            Runnable callback = deleteCallback;
            if (callback != null) {
                callback.run();
            }
            _delete_native(ctx);
        }
    }

    public boolean isReleased() {
        return native_ctx == 0L;
    }

    public volatile Runnable deleteCallback;

    public void setDeleteCallback(Runnable callback) {
        this.deleteCallback = callback;
    }
}
