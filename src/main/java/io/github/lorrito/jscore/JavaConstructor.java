/*
 * Wraps a reflective Constructor as property type 3 and resolves its parameter types to JavaType
 * once through TypeCache, so native code can match arguments before it calls newInstance with an
 * argument array.
 */
package io.github.lorrito.jscore;

import androidx.annotation.Keep;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

final class JavaConstructor extends JavaProperty {
    public final Constructor constructor;
    public final JavaType[] paramTypes;

    public JavaConstructor(
            final Constructor constructor
    ) {
        super(3);
        this.constructor = constructor;
        this.paramTypes = TypeCache.getTypes(constructor.getParameterTypes());
    }

    @Keep
    public Object newInstance(
            final Object[] arr
    ) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        // Reflection failures propagate unchanged. An exception thrown by the constructor itself
        // arrives wrapped in InvocationTargetException.
        return this.constructor.newInstance(arr);
    }

    @Keep
    public JavaType[] getParamTypes() {
        return this.paramTypes;
    }
}
