package util;

/**
 * An object pool that maintains references to a certain number of instances. This class is thread-
 * safe.
 *
 */
public class SynchronizedPool<T> extends SimplePool<T> {
    /**
     * A private lock means no outside code can hold this monitor. Both methods take it, so the
     * duplicate check and the insert in release run as one step.
     */
    private final Object lock = new Object();

    /**
     * Creates a new pool with the given fixed capacity.
     *
     * @param maxPoolSize The maximum number of instances to keep on the pool.
     *                    Must be greater than 0.
     * @throws IllegalArgumentException If the maxPoolSize is not greater than 0.
     */
    @SuppressWarnings("WeakerAccess")
    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @SuppressWarnings({"unchecked", "UnusedReturnValue"})
    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    @Override
    public boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
