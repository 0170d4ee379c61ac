/*
 * Releases native handles when their owners become unreachable, through phantom references. Each
 * NativeHandleBase registers an OwnerRef in LIVE. Once the owner is collected, the reference lands
 * in QUEUE, and the daemon thread started when the class loads releases its handle if it is still
 * in LIVE. dispose() takes the reference out of LIVE first, so the thread skips handles released
 * by hand.
 */
package io.github.lorrito.jscore;

import android.util.Log;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Releases native handles whose owners have become unreachable, on one daemon thread.
 */
final class NativeCleaner {
    private static final ReferenceQueue<Object> QUEUE = new ReferenceQueue<>();
    /**
     * Keeps each OwnerRef itself reachable so it can be enqueued, and records which handles are
     * still pending. Both threads touch it, hence the synchronized wrapper.
     */
    private static final Set<OwnerRef> LIVE = Collections.synchronizedSet(new HashSet<>());

    static {
        Thread thread = new Thread(NativeCleaner::drain, "native-cleaner");
        thread.setDaemon(true);
        thread.start();
    }

    private NativeCleaner() {
    }

    private static void drain() {
        while (true) {
            try {
                OwnerRef ref = (OwnerRef) QUEUE.remove();
                // Only the thread that removes the ref from LIVE here releases it; a ref already
                // taken by dispose is skipped.
                if (LIVE.remove(ref)) {
                    ref.handle.release();
                }
            } catch (InterruptedException e) {
                return;
            } catch (Throwable t) {
                LogFacade.log(Log.ERROR, "NativeCleaner", "release", t);
            }
        }
    }

    private static final class OwnerRef extends PhantomReference<Object> {
        /**
         * The handle is held strongly from LIVE, so it must not refer back to its owner, or the
         * owner never becomes unreachable.
         */
        final NativeHandleBase handle;

        OwnerRef(Object owner, NativeHandleBase handle) {
            super(owner, QUEUE);
            this.handle = handle;
        }
    }

    /**
     * A native handle tied to its owner: released by dispose(), or once the owner is collected.
     */
    abstract static class NativeHandleBase {
        private final OwnerRef ref;

        protected NativeHandleBase(Object owner) {
            ref = new OwnerRef(owner, this);
            LIVE.add(ref);
        }

        public abstract void release();

        public void dispose() {
            if (LIVE.remove(ref)) {
                ref.clear();
            }
            release();
        }
    }
}
