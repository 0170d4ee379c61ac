package util;

/**
 * Interface definition for a pool of objects.
 */
public interface Pool<T> {
		/**
     * Acquires an object from the pool.
     * 
     * @return An object from the pool if one is available, null
     * otherwise.
     */
    T acquire();

    /**
     * Release an object to the pool.
     * 
     * @param instance The instance to release.
     * @return Whether the instance was put in the pool.
     */
    @SuppressWarnings("UnusedReturnValue")
    boolean release(T instance);
}
