/*
 * Stand-in for dexmaker's ProxyBuilder, which writes dex files and cannot load classes on this
 * JVM. Same members as the engine calls them; the proxy classes are JVM classes generated with
 * Byte Buddy. Every method below Object is routed to the InvocationHandler in the proxy's
 * $__handler field.
 */
package com.android.dx.stock;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.description.modifier.Visibility;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.dynamic.scaffold.subclass.ConstructorStrategy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;

public final class ProxyBuilder<T> {
    private final Class<T> baseClass;
    private final List<Class<?>> interfaces = new ArrayList<>();

    private ProxyBuilder(Class<T> baseClass) {
        this.baseClass = baseClass;
    }

    public static <T> ProxyBuilder<T> forClass(Class<T> clazz) {
        return new ProxyBuilder<>(clazz);
    }

    public ProxyBuilder<T> implementing(Class<?>... types) {
        for (Class<?> type : types) {
            interfaces.add(type);
        }
        return this;
    }

    public Class<? extends T> buildProxyClass() {
        ClassLoader loader = baseClass == Object.class && !interfaces.isEmpty()
                ? interfaces.get(0).getClassLoader() : baseClass.getClassLoader();
        return new ByteBuddy()
                .subclass(baseClass, ConstructorStrategy.Default.IMITATE_SUPER_CLASS)
                .implement(interfaces)
                .defineField("$__handler", InvocationHandler.class, Visibility.PRIVATE)
                .method(ElementMatchers.not(ElementMatchers.isDeclaredBy(Object.class)))
                .intercept(InvocationHandlerAdapter.toField("$__handler"))
                .make()
                .load(loader, ClassLoadingStrategy.Default.WRAPPER)
                .getLoaded();
    }

    /**
     * Runs the implementation that the proxy overrides, as a super call on the proxy.
     */
    public static Object callSuper(Object proxy, Method method, Object... args) throws Throwable {
        MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(proxy.getClass(), MethodHandles.lookup());
        return lookup.findSpecial(method.getDeclaringClass(), method.getName(),
                        MethodType.methodType(method.getReturnType(), method.getParameterTypes()), proxy.getClass())
                .bindTo(proxy)
                .invokeWithArguments(args == null ? new Object[0] : args);
    }
}
