/*
 * Caches one JavaType per Class and one JavaMethod per Method in synchronized WeakHashMaps whose
 * values are WeakReferences, so both the keys and the cached wrappers can be collected. Lookups
 * return the cached wrapper while it is still reachable; otherwise they build and store a new one.
 */
package io.github.lorrito.jscore;

import java.util.Collections;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The cache for types, methods and JSCoreClasses.
 */
public final class TypeCache {

    public static final Map<Class, WeakReference<JavaType>> types =
            Collections.synchronizedMap(new WeakHashMap<>());
    public static final Map<Method, WeakReference<JavaMethod>> methods =
            Collections.synchronizedMap(new WeakHashMap<>());
    public static final Map<Class, WeakReference<JSCoreClass>> jsCoreClasses =
            Collections.synchronizedMap(new WeakHashMap<>());

    public static JavaType getType(Class cls) {
        final Map<Class, WeakReference<JavaType>> types = TypeCache.types;
        WeakReference<JavaType> ref = types.get(cls);
        // A cleared reference, meaning the wrapper was collected while its Class lives on, counts
        // as a miss and is replaced.
        if (ref != null) {
            JavaType type = ref.get();
            if (type != null)
                return type;
        }
        JavaType type = new JavaType(cls);
        // Only a weak reference is stored, so the instance stays cached only while some caller
        // keeps it reachable.
        types.put(cls, new WeakReference<>(type));
        return type;
    }

    /**
     * Maps each class in order, so an empty array gives an empty result.
     */
    public static JavaType[] getTypes(Class[] types) {
        JavaType[] javaTypes = new JavaType[types.length];
        for (int i = 0; i < types.length; i++) {
            javaTypes[i] = getType(types[i]);
        }
        return javaTypes;
    }

    /**
     * Same lookup-or-create pattern as getType, keyed by Method.
     */
    public static JavaMethod getMethod(Method method) {
        final Map<Method, WeakReference<JavaMethod>> methods = TypeCache.methods;
        WeakReference<JavaMethod> ref = methods.get(method);
        if (ref != null) {
            final JavaMethod m = ref.get();
            if (m != null) {
                return m;
            }
        }
        JavaMethod m = new JavaMethod(method);
        methods.put(method, new WeakReference<>(m));
        return m;
    }
}
