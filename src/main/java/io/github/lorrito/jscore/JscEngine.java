/*
 * A single script engine built on a JscMessageLoop. The constructor registers the engine itself
 * with the loop as class finder, name mapper, source reader, value resolver and message logger.
 * Each of these roles checks the engine's own tables first (bound classes, bound modules, named
 * sources, the "__jsc_id" variable) and only then calls the optional client hook stored by the
 * matching setter. Module names come out of resolveModule, and read() then turns those names into
 * bytes: named sources first, then the client reader, then the file system.
 */
package io.github.lorrito.jscore;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * 单个 js 执行引擎
 */
public final class JscEngine extends ScriptBridge implements JscClassFinder, NameMapper, SourceReader, ValueResolver, MessageLogger {

    /**
     * 引擎id
     */
    private final int id;

    /**
     * 引擎消息循环
     */
    private final JscMessageLoop loop;

    /**
     * 名称与绑定的 java 侧类的对应关系表
     */
    private final Map<String, Class> classes;

    /**
     * js 模块的路径和名字映射对应关系表
     */
    private final Map<String/*short module name*/, String/*path*/> modules;

    /**
     * 以名称直接定义的 js 源码
     */
    private final Map<String/*module name*/, String/*source*/> sources;

    /**
     * 读取依赖模块静态文件 ("$module/relativePath") 的读取器
     */
    private volatile BiFunction<String, String, String> referenceReader;

    /**
     * java 侧实现的 class 查找器
     */
    private volatile JscClassFinder classFinder;

    /**
     * 自定义模块名称解析器
     */
    private volatile NameMapper nameMapper;

    /**
     * 读取jsc文件的接口, 未设置时从文件系统读取
     */
    private volatile SourceReader sourceReader;

    /**
     * 用于客户端自定义的 js 调用 java 侧变量的获取方式
     */
    private volatile ValueResolver valueResolver;

    /**
     * 日志消息的钩子函数
     */
    private volatile MessageLogger messageLogger;

    /**
     * 创建引擎
     *
     * @param loop 引擎消息循环
     */
    private JscEngine(JscMessageLoop loop) {
        super(loop);
        this.classes = new ArrayMap<>();
        this.modules = new ArrayMap<>();
        this.sources = new ArrayMap<>();
        // This id is returned by getId(), is the key JscEngines stores the engine under, and is
        // the value scripts get for "__jsc_id".
        this.id = HandlerUtils.nextId();
        this.loop = loop;
        // The loop keeps this engine, not the client hooks, so later setter calls only swap the
        // fallback stored in the fields below and never touch the loop.
        this.loop.setClassFinder(this);
        this.loop.setNameMapper(this);
        this.loop.setSourceReader(this);
        this.loop.setValueResolver(this);
        this.loop.setMessageLogger(this);
    }

    /**
     * 创建引擎
     *
     * @param name       名称
     * @param useLooper jsc 执行时是否需要启动一个 java 侧消息循环
     */
    public JscEngine(String name, boolean useLooper) {
        // true schedules on a LooperScheduler and false on a WorkerThread, and that scheduler is
        // handed to the ForwardingJSCore used as the loop.
        this(new ForwardingJSCore(name, useLooper ? new LooperScheduler() : new WorkerThread()));
    }

    /**
     * 获取声明的 js 模块路径
     *
     * @param shortName 模块名称
     * @return 如果没有声明则返回 null
     */
    private String resolveModulePath(String shortName) {
        // An unbound or empty entry gets one retry with the ".js" suffix toggled. "util.js"
        // retries "util", "util" retries "util.js", and "a.b.js" retries "a.b" because only the
        // text after the last dot is cut.
        String moduleName = modules.get(shortName);
        if (TextUtils.isEmpty(moduleName)) {
            if (shortName.endsWith(".js")) {
                String removedSuffixStr = shortName.substring(0, shortName.lastIndexOf("."));
                moduleName = modules.get(removedSuffixStr);
            } else {
                String newStr = shortName + ".js";
                moduleName = modules.get(newStr);
            }
        }
        return TextUtils.isEmpty(moduleName) ? null : moduleName;
    }

    @Override
    public ValueResolver getValueResolver() {
        return this;
    }

    @Override
    public String resolveModule(String basePath, String shortName) {
        // Named sources win, and their name is returned unchanged so read() finds it in the same
        // map.
        if (sources.containsKey(shortName)) {
            return shortName;
        }
        BiFunction<String, String, String> reader = referenceReader;
        // Text read for a "$" reference is stored with defineSource, so the next lookup of the
        // same name returns at the check above. A null result falls through to the bound modules.
        if (reader != null && shortName.startsWith("$")) {
            String content = reader.apply(basePath, shortName);
            if (content != null) {
                defineSource(shortName, content);
                return shortName;
            }
        }
        String resolved = resolveModulePath(shortName);
        NameMapper nameMapper = this.nameMapper;
        // The client name mapper is asked only when no bound module matches, and its result, null
        // included, is returned as is.
        if (TextUtils.isEmpty(resolved)) {
            if (nameMapper != null) {
                resolved = nameMapper.resolveModule(basePath, shortName);
            }
        }
        return resolved;
    }

    /**
     * 绑定java侧类到指定名称
     *
     * @param name  类的名称
     * @param clazz 要绑定的 java 侧类
     */
    @Override
    public void bindClass(String name, Class clazz) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("you can not use empty/null string");
        }
        // Binding the same class again changes nothing. For a different class the old entry is put
        // back before throwing, so the table is left as it was.
        Class old = classes.put(name, clazz);
        if (old != null && !old.equals(clazz)) {
            classes.put(name, old);
            throw new IllegalStateException(String.format("already bind name %s for class: %s", name, old));
        }
    }

    @Override
    public void setClassFinder(JscClassFinder classFinder) {
        this.classFinder = classFinder;
    }

    @Override
    public void setMessageLogger(MessageLogger logger) {
        this.messageLogger = logger;
    }

    /**
     * 获取引擎id
     *
     * @return 引擎id
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public JscClassFinder getClassFinder() {
        return this;
    }

    @Override
    public MessageLogger getLogger() {
        return this;
    }

    @Override
    public void setValueResolver(ValueResolver valueResolver) {
        this.valueResolver = valueResolver;
    }

    @Override
    public void setNameMapper(NameMapper resolver) {
        this.nameMapper = resolver;
    }

    /**
     * 让引擎知道有哪些带 @BindClass 注解的类, 并按注解值绑定名称
     *
     * @param visibleClasses 声明有 @BindClass 注解的类
     */
    @Override
    public void registerClasses(Class... visibleClasses) {
        // A null or empty argument is a no-op.
        if (visibleClasses == null || visibleClasses.length == 0) {
            return;
        }

        for (Class one : visibleClasses) {
            // A class already bound under any name is skipped, so it needs no annotation. If an
            // annotation is missing or its name clashes partway through, classes earlier in the
            // array stay bound.
            if (!classes.containsValue(one)) {
                JsTypeName bindClass = (JsTypeName) one.getAnnotation(JsTypeName.class);
                if (bindClass == null) {
                    throw new IllegalStateException("no @BindClass in class: " + one);
                }
                bindClass(bindClass.value(), one);
            }
        }
    }

    /**
     * 读取脚本文件, 支持自定义脚本存档方式
     *
     * @param scriptPath 脚本路径
     * @return 脚本文件字节数组
     */
    @Override
    public byte[] read(String scriptPath) throws IOException {
        SourceReader reader = sourceReader;
        byte[] result;
        // Named sources are returned as UTF-8 bytes and never reach the client reader or the disk.
        String source = sources.get(scriptPath);
        if (source != null) {
            return source.getBytes(StandardCharsets.UTF_8);
        }
        if (reader != null) {
            result = reader.read(scriptPath);
        } else {
            // Only a missing file becomes null. Any other IOException propagates to the caller.
            try (FileInputStream stream = new FileInputStream(scriptPath)) {
                result = HandlerUtils.readBytes(stream);
            } catch (FileNotFoundException ignore) {
                result = null;
            }
        }
        return result;
    }

    /**
     * 让引擎知道有哪些js模块存档路径可用, jsc 加载脚本时通过此处声明的路径读取文件
     *
     * @param shortName 模块名称
     * @param fullPath  模块路径
     */
    @Override
    public void bindModule(String shortName, String fullPath) {
        if (TextUtils.isEmpty(shortName) || TextUtils.isEmpty(fullPath)) {
            throw new IllegalArgumentException("you can not use empty/null string");
        }
        // This uses the same put-then-restore rule as bindClass: the same path again is a no-op,
        // and a different path keeps the old one and throws.
        String old = modules.put(shortName, fullPath);
        if (old != null && !old.equals(fullPath)) {
            modules.put(shortName, old);
            throw new IllegalStateException(String.format("already bind module %s for path: %s", shortName, old));
        }
    }

    /**
     * 获取脚本读取器
     *
     * @return 脚本读取器
     */
    @Override
    public SourceReader getSourceReader() {
        return this;
    }

    @Override
    public void setSourceReader(SourceReader reader) {
        this.sourceReader = reader;
    }

    /**
     * 获取自定义名称解析器
     *
     * @return 名称解析器
     */
    @Override
    public NameMapper getNameMapper() {
        return this;
    }

    /**
     * 客户端用于在 java 侧实现从客户端获取 js 侧变量的值
     *
     * @param var 变量名
     * @return 变量值
     */
    @Override
    public Object resolve(String var) {
        // "__jsc_id" is answered here even when a client resolver is set. Other names go to the
        // client resolver, or give null if there is none.
        if (TextUtils.equals(var, "__jsc_id")) {
            return id;
        } else {
            ValueResolver tmp = valueResolver;
            if (tmp != null) {
                return tmp.resolve(var);
            } else {
                return null;
            }
        }
    }

    /**
     * 以名称定义一段 js 源码, 加载该名称的模块时直接读取这段源码
     *
     * @param name 模块名称
     * @param code 源码
     */
    @Override
    public void defineSource(String name, String code) {
        // Unlike bindModule, this overwrites silently.
        sources.put(name, code);
    }

    @Override
    public void setReferenceReader(BiFunction<String, String, String> reader) {
        this.referenceReader = reader;
    }

    @Override
    public Class findClass(String type) {
        // Bound names hide the client finder, which is asked only on a miss.
        Class clazz = classes.get(type);
        JscClassFinder finder = classFinder;
        if (clazz == null && finder != null) {
            clazz = finder.findClass(type);
        }
        return clazz;
    }

    @Override
    public void log(int level, String msg) {
        // With no logger set, messages are dropped.
        MessageLogger tmp = messageLogger;
        if (tmp != null) {
            tmp.log(level, msg);
        }
    }
}
