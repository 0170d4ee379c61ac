/*
 * Stand-in for the JavaScript engine inside the native libjsc, which is not in the repository.
 * stubs/jsc/jsc.c hands each native method of JSCoreJNI, NativeInstance and JNIBiFunction to the
 * static methods here, which run the scripts on Rhino. Java reaches scripts only through the
 * engine's own callbacks (getPath, getData, getClass, getObject, getJSCoreClass, getJavaType,
 * postMessage, consoleLog, logcat, genJNIAbs, jniAbsSetHandler, jniAbsInvokeSuper), called the
 * way the native side calls them.
 *
 * Script globals: console.{log,info,debug,warn,error}, require(name) (a module by name, or else a
 * Java class), setTimeout(fn, ms) and hostValue(name) (getObject). A Java class from require is
 * called with new; for an interface or abstract class the last argument is the script object (or
 * function) that implements it.
 */
package io.github.lorrito.jscore;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * Runs every script on Rhino in interpreted mode at Rhino's ES6 language level, which covers only
 * part of modern JavaScript. A script that a full native JavaScript engine accepts can therefore
 * fail to compile here.
 */
final class JscBackend {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();
    private static final Map<String, Method> CALLBACKS = new ConcurrentHashMap<>();
    private static final Field NATIVE_CTX = field(NativeInstance.class, "native_ctx");
    private static final Field FN_INSTANCE = field(JNIBiFunction.class, "_native_instance");

    private JscBackend() {
    }

    /** A script context: one scope and its loaded modules. */
    private static final class Engine {
        final JSCoreJNI jni;
        final ScriptableObject scope;
        final Map<String, Scriptable> modules = new HashMap<>();
        volatile boolean released;

        Engine(JSCoreJNI jni, ScriptableObject scope) {
            this.jni = jni;
            this.scope = scope;
        }
    }

    /** A script function or object held by a JNIBiFunction; proxy is the Java object it implements. */
    private static final class Fn {
        final Engine engine;
        final Object target;
        final Object proxy;

        Fn(Engine engine, Object target, Object proxy) {
            this.engine = engine;
            this.target = target;
            this.proxy = proxy;
        }
    }

    // ---- natives ----

    static void init(Object jni, String name) throws Exception {
        Context cx = enter();
        try {
            ScriptableObject scope = cx.initSafeStandardObjects();
            Engine e = new Engine((JSCoreJNI) jni, scope);
            setCtx(JSCoreJNI.nativeInstanceOf(e.jni), register(e));
            Scriptable console = cx.newObject(scope);
            console.put("log", console, new Native((c, s, a) -> log(e, 4, a)));
            console.put("info", console, new Native((c, s, a) -> log(e, 4, a)));
            console.put("debug", console, new Native((c, s, a) -> log(e, 3, a)));
            console.put("warn", console, new Native((c, s, a) -> log(e, 5, a)));
            console.put("error", console, new Native((c, s, a) -> log(e, 6, a)));
            scope.put("console", scope, console);
            scope.put("require", scope, requireFor(e, ""));
            scope.put("hostValue", scope, new Native((c, s, a) ->
                    toJS(e, callback(e.jni, "getObject", new Class<?>[]{String.class}, Context.toString(a[0])))));
            scope.put("setTimeout", scope, new Native((c, s, a) -> {
                long delay = a.length > 1 ? (long) Context.toNumber(a[1]) : 0L;
                callback(e.jni, "postMessage", new Class<?>[]{JNIBiFunction.class, long.class},
                        newFn(e, a[0], null), delay);
                return Undefined.instance;
            }));
            callback(null, "logcat", new Class<?>[]{int.class, String.class, String.class}, 3, "jsc", "init " + name);
        } finally {
            Context.exit();
        }
    }

    /** Flag 1, the only one the engine passes: run the module of that name. */
    static void eval(Object jni, Object instance, String text, int flag) throws Exception {
        Engine e = (Engine) HANDLES.get(ctxOf(instance));
        if (e == null) {
            throw new IllegalStateException("engine released");
        }
        Context cx = enter();
        try {
            require(cx, e, "", text);
        } catch (RuntimeException ex) {
            callback(e.jni, "consoleLog", new Class<?>[]{int.class, String.class}, 6, message(ex));
        } finally {
            Context.exit();
        }
    }

    /** A released engine runs nothing more: its functions' apply returns null from then on. */
    static void delete(long ctx) {
        Object handle = HANDLES.remove(ctx);
        if (handle instanceof Engine) {
            ((Engine) handle).released = true;
        }
    }

    /**
     * A JavaMethod and its arguments call the script's method of that name (the function itself when
     * the script gave one function), or the proxy's own implementation when the script has none.
     * Without them the function is called with no arguments. A script error goes to the console and
     * reaches the caller as JSEvalException.
     */
    static Object apply(Object instance, Object t1, Object t2) throws Throwable {
        Fn fn = (Fn) HANDLES.get(ctxOf(instance));
        if (fn == null) {
            throw new IllegalStateException("function released");
        }
        Engine e = fn.engine;
        if (e.released) {
            return null;
        }
        Context cx = enter();
        try {
            if (t1 instanceof JavaMethod) {
                JavaMethod m = (JavaMethod) t1;
                Object[] args = t2 == null ? new Object[0] : (Object[]) t2;
                Function f = null;
                if (fn.target instanceof Scriptable) {
                    Object member = ScriptableObject.getProperty((Scriptable) fn.target, m.getName());
                    if (member instanceof Function) {
                        f = (Function) member;
                    }
                }
                if (f == null && fn.target instanceof Function) {
                    f = (Function) fn.target;
                }
                if (f == null) {
                    if (fn.proxy == null) {
                        return null;
                    }
                    return callback(null, "jniAbsInvokeSuper",
                            new Class<?>[]{Method.class, Object.class, Object[].class}, m.getMethod(), fn.proxy, args);
                }
                Object[] jsArgs = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    jsArgs[i] = toJS(e, args[i]);
                }
                Scriptable self = fn.target instanceof Scriptable ? (Scriptable) fn.target : e.scope;
                Object result = f.call(cx, e.scope, self, jsArgs);
                return m.getReturnType().getTypeId() == 2 ? null : toJava(e, result, m.getReturnType());
            }
            if (fn.target instanceof Function) {
                return ((Function) fn.target).call(cx, e.scope, e.scope, new Object[0]);
            }
            return null;
        } catch (RhinoException ex) {
            String msg = message(ex);
            callback(e.jni, "consoleLog", new Class<?>[]{int.class, String.class}, 6, msg);
            throw new JSEvalException(msg, ex);
        } finally {
            Context.exit();
        }
    }

    // ---- modules ----

    private static Native requireFor(Engine e, String base) {
        return new Native((cx, s, a) -> require(cx, e, base, Context.toString(a[0])));
    }

    private static Object require(Context cx, Engine e, String base, String name) {
        String path = (String) callback(e.jni, "getPath", new Class<?>[]{String.class, String.class}, base, name);
        if (path != null) {
            return load(cx, e, path);
        }
        try {
            return new JavaClass(e, (Class<?>) callback(e.jni, "getClass", new Class<?>[]{String.class}, name));
        } catch (RuntimeException ex) {
            throw Context.reportRuntimeError("Cannot find module " + name);
        }
    }

    private static Object load(Context cx, Engine e, String path) {
        Scriptable module = e.modules.get(path);
        if (module == null) {
            ByteBuffer data = (ByteBuffer) callback(e.jni, "getData", new Class<?>[]{String.class}, path);
            if (data == null) {
                throw Context.reportRuntimeError("Cannot read module " + path);
            }
            data.flip();
            byte[] bytes = new byte[data.remaining()];
            data.get(bytes);
            module = cx.newObject(e.scope);
            Scriptable exports = cx.newObject(e.scope);
            module.put("exports", module, exports);
            module.put("id", module, path);
            e.modules.put(path, module);
            Function body = cx.compileFunction(e.scope, "function (exports, require, module, __filename) {"
                    + new String(bytes, StandardCharsets.UTF_8) + "\n}", path, 1, null);
            body.call(cx, e.scope, e.scope, new Object[]{exports, requireFor(e, path), module, path});
        }
        return ScriptableObject.getProperty(module, "exports");
    }

    // ---- Java objects and classes ----

    /** A Java object as the script sees it: its public fields and methods, from JSCoreClass. */
    private static class JavaObject extends ScriptableObject implements Wrapper {
        final Engine engine;
        final Object object;

        JavaObject(Engine engine, Object object) {
            this.engine = engine;
            this.object = object;
            setPrototype(ScriptableObject.getObjectPrototype(engine.scope));
        }

        @Override
        public String getClassName() {
            return "JavaObject";
        }

        @Override
        public Object unwrap() {
            return object;
        }

        Class<?> type() {
            return object.getClass();
        }

        boolean statics() {
            return false;
        }

        @Override
        public Object get(String name, Scriptable start) {
            JSCoreProperty p = coreClass(type()).getProperty(name);
            if (p != null) {
                List<JavaProperty> methods = new ArrayList<>();
                for (JavaProperty prop : p.properties) {
                    if (prop instanceof JavaField && ((JavaField) prop).isStatic() == statics()) {
                        try {
                            return toJS(engine, ((JavaField) prop).get(statics() ? null : object));
                        } catch (IllegalAccessException ex) {
                            throw Context.reportRuntimeError(ex.toString());
                        }
                    }
                    if (prop instanceof JavaMethod && ((JavaMethod) prop).isStatic() == statics()) {
                        methods.add(prop);
                    }
                }
                if (!methods.isEmpty()) {
                    return new JavaMethods(engine, statics() ? null : object, methods);
                }
            }
            if ("toString".equals(name)) {
                return new Native((cx, s, a) -> String.valueOf(object));
            }
            return super.get(name, start);
        }

        @Override
        public boolean has(String name, Scriptable start) {
            return coreClass(type()).getProperty(name) != null || super.has(name, start);
        }

        @Override
        public void put(String name, Scriptable start, Object value) {
            JSCoreProperty p = coreClass(type()).getProperty(name);
            if (p != null) {
                for (JavaProperty prop : p.properties) {
                    if (prop instanceof JavaField) {
                        JavaField field = (JavaField) prop;
                        try {
                            field.set(statics() ? null : object, toJava(engine, value, field.getType()));
                        } catch (IllegalAccessException ex) {
                            throw Context.reportRuntimeError(ex.toString());
                        }
                        return;
                    }
                }
            }
            super.put(name, start, value);
        }

        @Override
        public Object getDefaultValue(Class<?> hint) {
            return String.valueOf(object);
        }
    }

    /** A Java class: its static members, and new for its constructors or an implementation. */
    private static final class JavaClass extends JavaObject implements Function {
        JavaClass(Engine engine, Class<?> type) {
            super(engine, type);
        }

        @Override
        Class<?> type() {
            return (Class<?>) object;
        }

        @Override
        boolean statics() {
            return true;
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            return construct(cx, scope, args);
        }

        @Override
        public Scriptable construct(Context cx, Scriptable scope, Object[] args) {
            Class<?> type = type();
            try {
                if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
                    Object impl = args[args.length - 1];
                    Object[] rest = new Object[args.length - 1];
                    System.arraycopy(args, 0, rest, 0, rest.length);
                    return new JavaObject(engine, implement(engine, type, impl, rest));
                }
                JSCoreProperty p = coreClass(type).getProperty("<init>");
                JavaConstructor ctor = (JavaConstructor) choose(p == null ? new ArrayList<>() : p.properties, args);
                if (ctor == null) {
                    throw Context.reportRuntimeError("No constructor of " + type.getName() + " for these arguments");
                }
                return new JavaObject(engine, ctor.newInstance(convert(engine, args, ctor.getParamTypes())));
            } catch (InvocationTargetException ex) {
                throw Context.reportRuntimeError(String.valueOf(ex.getCause()));
            } catch (ReflectiveOperationException ex) {
                throw Context.reportRuntimeError(ex.toString());
            }
        }
    }

    /** The overloads of one Java method name, bound to an object (or none, for statics). */
    private static final class JavaMethods extends BaseFunction {
        final Engine engine;
        final Object target;
        final List<JavaProperty> methods;

        JavaMethods(Engine engine, Object target, List<JavaProperty> methods) {
            this.engine = engine;
            this.target = target;
            this.methods = methods;
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            JavaMethod m = (JavaMethod) choose(methods, args);
            if (m == null) {
                throw Context.reportRuntimeError("No method " + ((JavaMethod) methods.get(0)).getName()
                        + " for these arguments");
            }
            Object[] converted = convert(engine, args, m.getParamTypes());
            try {
                Object result;
                try {
                    result = m.invoke(target, converted);
                } catch (IllegalAccessException ex) {
                    result = publicMethod(m.getMethod()).invoke(target, converted);
                }
                return m.getReturnType().getTypeId() == 2 ? Undefined.instance : toJS(engine, result);
            } catch (InvocationTargetException ex) {
                Throwable cause = ex.getCause();
                if (cause instanceof RhinoException) {
                    throw (RhinoException) cause;
                }
                throw Context.reportRuntimeError(String.valueOf(cause));
            } catch (ReflectiveOperationException ex) {
                throw Context.reportRuntimeError(ex.toString());
            }
        }
    }

    /** The same method declared by a public type, for a public method of a hidden class. */
    private static Method publicMethod(Method m) throws NoSuchMethodException {
        List<Class<?>> types = new ArrayList<>();
        for (Class<?> c = m.getDeclaringClass(); c != null; c = c.getSuperclass()) {
            types.add(c);
            for (Class<?> i : c.getInterfaces()) {
                types.add(i);
            }
        }
        for (Class<?> c : types) {
            if (Modifier.isPublic(c.getModifiers())) {
                try {
                    return c.getMethod(m.getName(), m.getParameterTypes());
                } catch (NoSuchMethodException ignored) {
                    // try the next type
                }
            }
        }
        throw new NoSuchMethodException(m.toString());
    }

    /** A proxy of type whose methods call the script object impl (genJNIAbs, jniAbsSetHandler). */
    private static Object implement(Engine e, Class<?> type, Object impl, Object[] args) {
        Class<?> proxyClass = (Class<?>) callback(null, "genJNIAbs", new Class<?>[]{Class.class}, type);
        List<JavaProperty> ctors = new ArrayList<>();
        for (Constructor<?> c : proxyClass.getConstructors()) {
            ctors.add(new JavaConstructor(c));
        }
        JavaConstructor ctor = (JavaConstructor) choose(ctors, args);
        if (ctor == null) {
            throw Context.reportRuntimeError("No constructor of " + type.getName() + " for these arguments");
        }
        Object proxy;
        try {
            proxy = ctor.newInstance(convert(e, args, ctor.getParamTypes()));
        } catch (InvocationTargetException ex) {
            throw Context.reportRuntimeError(String.valueOf(ex.getCause()));
        } catch (ReflectiveOperationException ex) {
            throw Context.reportRuntimeError(ex.toString());
        }
        callback(e.jni, "jniAbsSetHandler", new Class<?>[]{Object.class, JNIBiFunction.class},
                proxy, newFn(e, impl, proxy));
        return proxy;
    }

    // ---- values ----

    private static JSCoreClass coreClass(Class<?> type) {
        return (JSCoreClass) callback(null, "getJSCoreClass", new Class<?>[]{Class.class}, type);
    }

    private static Object toJS(Engine e, Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Scriptable) {
            return value;
        }
        if (value instanceof JSMap) {
            JSMap map = (JSMap) value;
            Scriptable obj = Context.getCurrentContext().newObject(e.scope);
            for (String key : map.keySet()) {
                obj.put(key, obj, toJS(e, map.get(key)));
            }
            return obj;
        }
        if (value instanceof JSArray) {
            List<Object> items = ((JSArray) value).getItems();
            Object[] out = new Object[items.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = toJS(e, items.get(i));
            }
            return Context.getCurrentContext().newArray(e.scope, out);
        }
        if (value instanceof Class) {
            return new JavaClass(e, (Class<?>) value);
        }
        JavaType type = (JavaType) callback(null, "getJavaType", new Class<?>[]{Object.class}, value);
        switch (type.getTypeId()) {
            case 3:
                return value;
            case 5:
            case 11:
                return value.toString();
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return ((Number) value).doubleValue();
            case 12: {
                Object[] out = new Object[Array.getLength(value)];
                for (int i = 0; i < out.length; i++) {
                    out[i] = toJS(e, Array.get(value, i));
                }
                return Context.getCurrentContext().newArray(e.scope, out);
            }
            default:
                return new JavaObject(e, value);
        }
    }

    private static Object[] convert(Engine e, Object[] args, JavaType[] types) {
        Object[] out = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            out[i] = toJava(e, args[i], types[i]);
        }
        return out;
    }

    private static Object toJava(Engine e, Object v, JavaType t) {
        Class<?> c = t.getClazz();
        if (v == null || v == Undefined.instance) {
            return t.isPrimitive() ? toJava(e, 0, t) : null;
        }
        if (v instanceof Wrapper) {
            Object u = ((Wrapper) v).unwrap();
            if (c.isInstance(u) || t.getTypeId() == 13) {
                return u;
            }
            v = u;
        }
        switch (t.getTypeId()) {
            case 3:
                return v instanceof Boolean ? v : Context.toBoolean(v);
            case 4:
                return (byte) Context.toNumber(v);
            case 5:
                return v instanceof CharSequence ? ((CharSequence) v).charAt(0) : (char) Context.toNumber(v);
            case 6:
                return (short) Context.toNumber(v);
            case 7:
                return (int) Context.toNumber(v);
            case 8:
                return (long) Context.toNumber(v);
            case 9:
                return (float) Context.toNumber(v);
            case 10:
                return Context.toNumber(v);
            case 11:
                return Context.toString(v);
            case 12: {
                NativeArray in = (NativeArray) v;
                Object out = Array.newInstance(t.getComponentJavaType().getClazz(), (int) in.getLength());
                for (int i = 0; i < Array.getLength(out); i++) {
                    Array.set(out, i, toJava(e, in.get(i, in), t.getComponentJavaType()));
                }
                return out;
            }
            case 13:
                return natural(e, v);
            default:
                if (c.isInterface() && !c.isInstance(v) && (v instanceof Function || v instanceof Scriptable)
                        && c != Map.class && c != List.class) {
                    return implement(e, c, v, new Object[0]);
                }
                return natural(e, v);
        }
    }

    /** A script value as plain Java: string, Integer or Double, Boolean, JSMap, JSArray. */
    private static Object natural(Engine e, Object v) {
        if (v == null || v == Undefined.instance) {
            return null;
        }
        if (v instanceof Wrapper) {
            return ((Wrapper) v).unwrap();
        }
        if (v instanceof CharSequence) {
            return v.toString();
        }
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE ? (Object) (int) d : (Object) d;
        }
        if (v instanceof NativeArray) {
            NativeArray in = (NativeArray) v;
            JSArray out = new JSArray();
            for (int i = 0; i < in.getLength(); i++) {
                out.add(natural(e, in.get(i, in)));
            }
            return out;
        }
        if (v instanceof Function) {
            return newFn(e, v, null);
        }
        if (v instanceof Scriptable) {
            Scriptable in = (Scriptable) v;
            JSMap out = new JSMap();
            for (Object id : in.getIds()) {
                String key = String.valueOf(id);
                out.put(key, natural(e, ScriptableObject.getProperty(in, key)));
            }
            return out;
        }
        return v;
    }

    /** The candidate whose parameters take these arguments best, or null. */
    private static JavaProperty choose(List<JavaProperty> candidates, Object[] args) {
        JavaProperty best = null;
        int bestScore = -1;
        for (JavaProperty p : candidates) {
            JavaType[] types = p instanceof JavaMethod ? ((JavaMethod) p).getParamTypes()
                    : ((JavaConstructor) p).getParamTypes();
            if (types.length != args.length) {
                continue;
            }
            int total = 0;
            for (int i = 0; i < types.length && total >= 0; i++) {
                int s = score(args[i], types[i]);
                total = s < 0 ? -1 : total + s;
            }
            if (total > bestScore) {
                best = p;
                bestScore = total;
            }
        }
        return best;
    }

    private static int score(Object v, JavaType t) {
        Class<?> c = t.getClazz();
        int id = t.getTypeId();
        if (v == null || v == Undefined.instance) {
            return t.isPrimitive() ? -1 : 1;
        }
        if (v instanceof Wrapper) {
            Object u = ((Wrapper) v).unwrap();
            return c.isInstance(u) ? 3 : id == 13 ? 1 : -1;
        }
        if (v instanceof Number) {
            return id == 7 || id == 10 ? 3 : (id >= 4 && id <= 9 && id != 5) ? 2 : id == 13 ? 1 : -1;
        }
        if (v instanceof Boolean) {
            return id == 3 ? 3 : id == 13 ? 1 : -1;
        }
        if (v instanceof CharSequence) {
            return id == 11 ? 3 : id == 5 || id == 13 || c.isAssignableFrom(String.class) ? 1 : -1;
        }
        if (v instanceof NativeArray) {
            return id == 12 || c == JSArray.class ? 3 : id == 13 ? 1 : -1;
        }
        if (v instanceof Function) {
            return c.isInterface() ? 2 : id == 13 ? 0 : -1;
        }
        if (v instanceof Scriptable) {
            return c == JSMap.class ? 3 : c.isInterface() ? 2 : id == 13 ? 1 : -1;
        }
        return -1;
    }

    // ---- plumbing ----

    private static Context enter() {
        Context cx = ContextFactory.getGlobal().enterContext();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    private static Object log(Engine e, int level, Object[] args) {
        StringBuilder sb = new StringBuilder();
        for (Object a : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            if (a instanceof Scriptable && !(a instanceof Function) && !(a instanceof Wrapper)) {
                sb.append(NativeJSON.stringify(Context.getCurrentContext(), e.scope, a, null, null));
            } else {
                sb.append(Context.toString(a));
            }
        }
        callback(e.jni, "consoleLog", new Class<?>[]{int.class, String.class}, level, sb.toString());
        return Undefined.instance;
    }

    private static String message(Throwable ex) {
        if (ex instanceof RhinoException) {
            RhinoException r = (RhinoException) ex;
            return r.details() + " (" + r.sourceName() + "#" + r.lineNumber() + ")";
        }
        return String.valueOf(ex);
    }

    private static JNIBiFunction newFn(Engine e, Object target, Object proxy) {
        try {
            Constructor<JNIBiFunction> c = JNIBiFunction.class.getDeclaredConstructor();
            c.setAccessible(true);
            JNIBiFunction fn = c.newInstance();
            setCtx(FN_INSTANCE.get(fn), register(new Fn(e, target, proxy)));
            return fn;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static long register(Object handle) {
        long id = NEXT.getAndIncrement();
        HANDLES.put(id, handle);
        return id;
    }

    private static long ctxOf(Object instance) throws ReflectiveOperationException {
        return NATIVE_CTX.getLong(instance);
    }

    private static void setCtx(Object instance, long ctx) throws ReflectiveOperationException {
        NATIVE_CTX.setLong(instance, ctx);
    }

    private static Field field(Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Calls one of JSCoreJNI's callbacks, as the native side does, whatever its access. */
    private static Object callback(JSCoreJNI jni, String name, Class<?>[] types, Object... args) {
        try {
            Method m = CALLBACKS.get(name);
            if (m == null) {
                m = JSCoreJNI.class.getDeclaredMethod(name, types);
                m.setAccessible(true);
                CALLBACKS.put(name, m);
            }
            return m.invoke(jni, args);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** A global function written in Java. */
    private static final class Native extends BaseFunction {
        interface Body {
            Object run(Context cx, Scriptable scope, Object[] args);
        }

        private final Body body;

        Native(Body body) {
            this.body = body;
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            return body.run(cx, scope, args);
        }
    }
}
