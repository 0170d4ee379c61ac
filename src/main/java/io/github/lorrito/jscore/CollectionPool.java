/*
 * Reuses JSMap and JSArray instances through two static pools, each constructed with 16. The
 * obtain methods take a pooled instance, or build a new one when acquire returns null. The recycle
 * methods clear an instance before releasing it to its pool.
 */
package io.github.lorrito.jscore;

import util.SimplePool;

/**
 * Pool for JSArray and JSMap.
 */
public final class CollectionPool {
    private static final SimplePool<JSMap> mapPool =
            new SimplePool<>(16);
    private static final SimplePool<JSArray> arrayPool =
            new SimplePool<>(16);

    public static JSMap obtainMap() {
        final JSMap ret = mapPool.acquire();
        return ret != null ? ret : new JSMap();
    }

    public static void recycle(JSMap map) {
        // Clearing before release means a later obtain call gets an empty collection.
        map.clear();
        mapPool.release(map);
    }

    public static JSArray obtainArray() {
        final JSArray ret = arrayPool.acquire();
        return ret != null ? ret : new JSArray();
    }

    public static void recycle(JSArray array) {
        array.clear();
        arrayPool.release(array);
    }
}
