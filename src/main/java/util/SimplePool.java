package util;

/**
 * An object pool that maintains references to a certain number of instances.
 */
public class SimplePool<T> implements Pool<T> {
    private final Object[] pool;
    private int size;

    /**
     * Creates a new pool with the given fixed capacity.
     *
     * @param maxPoolSize The maximum number of instances to keep on the pool.
     *                    Must be greater than 0.
     * @throws IllegalArgumentException If the maxPoolSize is not greater than 0.
     */
    @SuppressWarnings("WeakerAccess")
    public SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.pool = new Object[maxPoolSize];
    }

    /**
     * Returns whether the given instance is in the pool.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean isInPool(T instance) {
        for (int i = 0; i < size; i++) {
            // Compares by identity, so an equal but distinct object is not seen as pooled.
            if (pool[i] == instance) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings({"unchecked", "UnusedReturnValue"})
    @Override
    public T acquire() {
        // LIFO: the most recently released instance is handed out first.
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            final T instance = (T) pool[lastPooledIndex];
            // Clears the slot so the pool no longer holds a reference to the handed-out object.
            pool[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    @SuppressWarnings("UnusedReturnValue")
    @Override
    public boolean release(T instance) {
        // Releasing the same instance twice throws rather than letting it be handed out twice. The
        // check scans all pooled entries.
        if (isInPool(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (size < pool.length) {
            pool[size] = instance;
            size++;
            return true;
        }
        // When the pool is full, the instance is not kept and the caller gets false.
        return false;
    }
}
