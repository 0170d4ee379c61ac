/*
 * Wraps a reflected Method as a property of kind 2. The constructor looks up the parameter and
 * return types through TypeCache once, so callers read cached JavaType descriptors instead of
 * inspecting the Method again. The @Keep getters and invoke pass straight through to reflection.
 */
package io.github.lorrito.jscore;

import androidx.annotation.Keep;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

final class JavaMethod extends JavaProperty {

    public final Method method;
    public final JavaType[] paramTypes;
    public final JavaType returnType;
    public final boolean isStatic;

    public JavaMethod(Method method) {
        // property type of a method
        super(2);

        this.method = method;
        this.paramTypes = TypeCache.getTypes(method.getParameterTypes());
        this.returnType = TypeCache.getType(method.getReturnType());
        this.isStatic = Modifier.isStatic(method.getModifiers());
    }

    @Keep
    public Method getMethod() {
        return method;
    }

    @Keep
    public String getName() {
        return method.getName();
    }

    @Keep
    public JavaType[] getParamTypes() {
        return paramTypes;
    }

    @Keep
    public JavaType getReturnType() {
        return returnType;
    }

    @Keep
    public Object invoke(Object obj, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        // The receiver and argument array go unchanged to Method.invoke, so obj is ignored for
        // static methods. Exceptions thrown by the target come back wrapped in
        // InvocationTargetException.
        return method.invoke(obj, args);
    }

    @Keep
    public boolean isStatic() {
        return isStatic;
    }
}
