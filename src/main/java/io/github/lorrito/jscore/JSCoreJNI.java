/*
 * Bridges a native JavaScript engine, loaded from the "jsc" library, to Java. The constructor
 * creates the NativeInstance, starts the event loop, registers a delete callback and then calls
 * native_init. The @Keep private methods are callbacks from native code: they resolve objects,
 * module paths, classes and source bytes through the pluggable resolvers, and fall back to
 * Class.forName or a direct file read when a resolver is null. Engine work is posted onto
 * eventLoop. Tasks passed to post wait in pendingTasks until the native instance is deleted; the
 * delete callback then runs them and stops the loop, and release and finalize both post the native
 * release onto that loop.
 */
package io.github.lorrito.jscore;

import android.os.MessageQueue;
import android.util.Log;

import androidx.annotation.Keep;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.android.dx.stock.ProxyBuilder;

/**
 * Methods ending with On must be called in the JsEngineThread
 */

final class JSCoreJNI implements JscMessageLoop {

    /**
     * Holds deferred tasks while the native instance is alive. Every access locks on the list
     * itself, and the delete callback drains it.
     */
    public final ArrayList<Runnable> pendingTasks = new ArrayList<>();

    static {
        initialFlag = 0;
        // Runs once when the class is initialized, so the native library is present before any
        // native method on this class can be called.
        System.loadLibrary("jsc");
    }

    /**
     * Hands the engine the native instance and the source, plus a fixed third argument of 1.
     */
    public static void evalOn(JSCoreJNI t, String s) {
        t._eval(
                t._native_instance,
                s,
                1
        );
    }

    public static NativeInstance nativeInstanceOf(JSCoreJNI t) {
        return t._native_instance;
    }

    public static void logConsole(JSCoreJNI t, int level, String text) {
        t.consoleLog(level, text);
    }

    /**
     * Reads logger once into a local so that a concurrent setMessageLogger(null) between the check
     * and the call cannot cause a NullPointerException. Messages are dropped while no logger is
     * set.
     */
    @Keep
    private void consoleLog(int level, String text) {
        MessageLogger l;
        if ((l = logger) == null) return;
        l.log(level, text);
    }

    public final EventLoop eventLoop;

    /**
     * The setters can run on any thread while the native callbacks read these fields on the engine
     * thread, so volatile makes the latest assignment visible there.
     */
    public volatile ValueResolver valueResolver;
    public volatile NameMapper nameMapper;
    public volatile JscClassFinder classFinder;
    public volatile MessageLogger logger;
    public volatile SourceReader dataLoader;

    @Keep
    private final NativeInstance _native_instance;

    public static final int initialFlag;

    /**
     * _native_instance is created first because it is given this. The delete callback is attached
     * before native_init, so it is registered before the native side is initialized.
     */
    public JSCoreJNI(final String str, final EventLoop eventLoop) {
        _native_instance = new NativeInstance(this);
        this.eventLoop = eventLoop;
        eventLoop.startLoop();
        _native_instance.setDeleteCallback(new Runnable() {
            private final JSCoreJNI target = JSCoreJNI.this;

            @Override
            public void run() {
                JSCoreJNI jni = target;
                Runnable[] arr;
                int len;
                // Takes a snapshot under the lock and runs each task outside it, so a task can
                // call post or removePending without holding the lock during arbitrary code. Tasks
                // added after the snapshot are not run here.
                synchronized (jni.pendingTasks) {
                    len = pendingTasks.size();
                    arr = new Runnable[len];
                    arr = jni.pendingTasks.toArray(arr);
                }
                int i = 0;
                while (i < len) {
                    Runnable r = arr[i];
                    synchronized (jni.pendingTasks) {
                        jni.pendingTasks.remove(r);
                    }
                    // post does not reject null while the instance is alive, so the list can
                    // contain nulls.
                    if (r != null) {
                        try {
                            r.run();
                        } catch (Throwable e) {
                            // A failing task is only logged, so the remaining tasks still run and
                            // the loop is still stopped.
                            LogFacade.log(Log.ASSERT, "JSCoreJNI", "fin", e);
                        }
                    }
                    i++;
                }
                // Stops the loop only after every task in the snapshot has run.
                eventLoop.stopLoop();
            }
        });
        native_init(str);
    }

    @Keep
    private native void _eval(Object obj, String str, int i);

    @Keep
    private native void native_init(String str);

    /**
     * Returns null to native code when no ValueResolver is set.
     */
    @Keep
    private Object getObject(String str) {
        ValueResolver l;
        if ((l = this.valueResolver) == null) return null;
        return l.resolve(str);
    }

    @Keep
    private String getPath(String str, String str2) {
        NameMapper l;
        if ((l = this.nameMapper) == null) return null;
        return l.resolveModule(
                str,
                str2
        );
    }

    @Keep
    private Class getClass(String str) throws ClassNotFoundException {
        JscClassFinder l;
        if ((l = this.classFinder) == null) return Class.forName(str);
        final Class<?> clazz = l.findClass(str);
        if (clazz != null) {
            return clazz;
        }
        throw new ClassNotFoundException(str);
    }

    @Keep
    private ByteBuffer getData(String str) throws IOException {
        SourceReader l;
        byte[] arr;
        if ((l = dataLoader) == null) {
            File f = new File(str);
            if (f.exists()) {
                final FileInputStream fis = new FileInputStream(f);
                try (fis) {
                    try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                        final byte[] buffer = new byte[4096];
                        int readLength;
                        while (-1 != (readLength = fis.read(buffer))) {
                            stream.write(
                                    buffer,
                                    0,
                                    readLength
                            );
                        }
                        arr = stream.toByteArray();
                    } catch (Exception ignored) {
                        arr = null;
                    }
                }
            } else arr = null;
        } else {
            arr = l.read(str);
        }
        return arr != null ?
                ByteBuffer
                        .allocateDirect(arr.length)
                        .put(arr)
                :
                null;
    }

    @Keep
    private static JavaType getJavaType(final Object obj) {
        return TypeCache.getType(obj.getClass());
    }

    /**
     * Runs the native callback on the loop after j ms. It is released even if apply throws, and
     * the throwable is logged.
     */
    @Keep
    private void postMessage(final JNIBiFunction biFunction, final long j) {
        eventLoop.postDelayed(new Runnable() {
            @Override
            public void run() {
                // in jscore's js thread
                try {
                    biFunction.apply(null, null);
                } catch (Throwable e) {
                    LogFacade.log(Log.ASSERT, "JSCoreJNI", "postMessage", e);
                } finally {
                    biFunction.dispose();
                }
            }
        }, j);
    }

    @Keep
    private static JSCoreClass getJSCoreClass(final Class<?> cls) {
        final Map<Class, WeakReference<JSCoreClass>> cache = TypeCache.jsCoreClasses;
        JSCoreClass jscl;
        WeakReference<JSCoreClass> ref = cache.get(cls);
        if (ref != null) {
            jscl = ref.get();
            if (jscl != null) {
                return jscl;
            }
        }
        jscl = new JSCoreClass(cls);
        cache.put(cls, new WeakReference<>(jscl));
        return jscl;
    }

    @Keep
    private static void logcat(final int level, final String tag, final String msg) {
        LogFacade.log(level, tag, msg, null);
    }

    @Keep
    private static Class genJNIAbs(final Class<?> cls) throws IOException {
        // For an interface, the proxy class extends Object and implements it; for any other class,
        // ProxyBuilder generates a subclass of cls. The loop over the one-element array checks the
        // interface and removes duplicates before building.
        if (cls.isInterface()) {
            final Class<?>[] interfaces = {cls};
            final ProxyBuilder<?> builder = ProxyBuilder.forClass(Object.class);
            final List<Class<?>> list = new ArrayList<>();
            for (Class<?> c : interfaces) {
                if (!c.isInterface()) {
                    throw new IllegalArgumentException("Not an interface: " + c.getName());
                }
                if (!list.contains(c)) {
                    list.add(c);
                }
            }
            return builder.implementing(list.toArray(new Class<?>[0])).buildProxyClass();
        }
        return ProxyBuilder.forClass(cls).buildProxyClass();
    }

    @Keep
    private void jniAbsSetHandler(final Object obj, final JNIBiFunction biFunction) {
        final InvocationHandler handler = new InvocationHandler() {
            final JSCoreJNI that = JSCoreJNI.this;

            final JNIBiFunction f = biFunction;

            @Override
            public Object invoke(final Object obj, final Method method, final Object[] objArr) throws JSEvalException {
                // Methods annotated with JsExport are refused through the proxy.
                if (method.isAnnotationPresent(JsExport.class))
                    throw new JSEvalException("Not allowed: " + method);
                JavaMethod javaMethod = TypeCache.getMethod(method);
                // On the loop thread the call runs synchronously and its result is returned. From
                // any other thread it is queued as a JniTask and the caller gets null. A non-void
                // method is still queued, but only after a warning is sent to the console, because
                // its result is lost.
                if (that.eventLoop.isInLoopThread()) {
                    return f.apply(
                            javaMethod,
                            objArr
                    );
                } else if (!that.isReleased()) {
                    // only void calls can be forwarded asynchronously to the js thread
                    if (
                            javaMethod.getReturnType().getTypeId()
                                    != 2
                    ) {
                        logConsole(
                                that,
                                5,
                                "not support return types other than void in non-jscore threads. "
                        );
                    }
                    final JniTask task = new JniTask(
                            that,
                            f,
                            javaMethod,
                            objArr
                    );
                    that.eventLoop.postDelayed(task, 0);
                } else LogFacade.log(Log.WARN, "JSCoreJNI", "target has been released!", null);
                return null;
            }
        };

        try {
            Class<?> proxyClass = obj.getClass();
            Field $__handler = proxyClass.getDeclaredField("$__handler");
            $__handler.setAccessible(true);
            $__handler.set(obj, handler);
        } catch (NoSuchFieldException nsfe) {
            throw new IllegalArgumentException("Not a valid proxy instance", nsfe);
        } catch (IllegalAccessException iae) {
            throw new AssertionError(iae);
        }
    }

    @Keep
    private static Object jniAbsInvokeSuper(final Method method, final Object obj, final Object[] objArr) throws Throwable {
        try {
            return ProxyBuilder.callSuper(obj, method, objArr);
        } catch (
                InvocationTargetException e
        ) {
            throw e.getCause();
        }
    }

    @Override
    public boolean postToLoop(
            final Runnable runnable
    ) {
        return eventLoop.postDelayed(
                runnable,
                0
        );
    }

    @Override
    public void setMessageLogger(
            final MessageLogger logger
    ) {
        this.logger = logger;
    }

    @Override
    public void setClassFinder(
            final JscClassFinder classFinder
    ) {
        this.classFinder = classFinder;
    }

    @Override
    public void setValueResolver(
            final ValueResolver resolver
    ) {
        this.valueResolver = resolver;
    }

    @Override
    public void setNameMapper(
            final NameMapper mapper
    ) {
        this.nameMapper = mapper;
    }

    @Override
    public void setSourceReader(
            final SourceReader loader
    ) {
        this.dataLoader = loader;
    }

    @Override
    public void removeCallbacks(
            final Runnable runnable
    ) {
        eventLoop.removeCallbacks(
                runnable
        );
    }

    @Override
    public void addIdleHandler(
            final MessageQueue.IdleHandler idleHandler
    ) {
        eventLoop.addIdleHandler(
                idleHandler
        );
    }

    @Override
    public boolean postDelayed(
            final Runnable runnable,
            final long joinTIme
    ) {
        return eventLoop.postDelayed(
                runnable,
                joinTIme
        );
    }

    /**
     * Synchronized on this, like the isReleased checks in finalize and post.
     */
    public synchronized boolean isReleased() {
        return _native_instance.isReleased();
    }

    @Override
    public void finalize() throws Throwable {
        try {
            boolean b;
            synchronized (this) {
                b = _native_instance.isReleased();
            }
            if (!b) {
                LogFacade.log(Log.WARN, "JSCoreJNI", "leak?", null);
                synchronized (this) {
                    eventLoop.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nativeInstanceOf(JSCoreJNI.this).release();
                        }
                    }, 0);
                }
            }
        } finally {
            super.finalize();
        }
    }

    @Override
    public boolean evalScript(final String str) {
        return eventLoop.postDelayed(new Runnable() {
            @Override
            public void run() {
                evalOn(JSCoreJNI.this, str);
            }
        }, 0);
    }

    @Override
    public void post(Runnable r) {
        boolean b;
        synchronized (this) {
            b = _native_instance.isReleased();
        }
        if (b) {
            if (r != null) r.run();
            return;
        }
        synchronized (pendingTasks) {
            pendingTasks.add(r);
        }
    }

    @Override
    public void removePending(Runnable r) {
        synchronized (pendingTasks) {
            pendingTasks.remove(r);
        }
    }

    @Override
    public synchronized void release() {
        eventLoop.postDelayed(new Runnable() {
            @Override
            public void run() {
                nativeInstanceOf(JSCoreJNI.this).release();
            }
        }, 0);
    }
}
