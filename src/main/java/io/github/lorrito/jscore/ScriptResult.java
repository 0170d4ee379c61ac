/*
 * Builds a graph of script modules from JSON descriptors and runs them on a ScriptBridge. load
 * walks dependency ids depth-first through loadRecursive, sharing one map from id to node, so each
 * id is parsed once and a cycle ends at the node already stored. Only the entry node keeps that
 * map. preload and installBindings then recurse over children, each guarded by a per-bridge id set
 * so a node does its work at most once per bridge. The entry's reference reader resolves
 * "$module/path" through the same map.
 */
package io.github.lorrito.jscore;

import android.text.TextUtils;

import com.google.gson.JsonParseException;

import app.runtime.AppLog;

import java.util.function.BiConsumer;
import java.util.function.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScriptResult {
    private static final String TAG = "\u0f89\u0338\u1060";

    /**
     * Only dependencies that loaded successfully are listed, kept in declared order; failed ones
     * are left out.
     */
    private final List<ScriptResult> children;
    private final Module module;
    // installBindings 和 preload 是否已安装过绑定旗标
    private final Set<Integer> installedIds = new HashSet<>();
    private final Set<Integer> preloadedIds = new HashSet<>();
    private final String path;

    // 只有入口 ScriptResult 有
    private Map<String, ScriptResult> loaded;

    private ScriptResult(String path, Module module) {
        this.module = module;
        this.children = new ArrayList<>();
        this.path = path;
    }

    /**
     * Returns the entry node, or null if the entry itself cannot be loaded. moduleIdConsumer may
     * be null; otherwise it receives each parsed node's id with its dependency list.
     */
    public static ScriptResult load(String path,
                                    Function<String, String> jscResolver,
                                    BiConsumer<String, List<String>> moduleIdConsumer) {
        Map<String, ScriptResult> loaded = new HashMap<>();
        ScriptResult ret = loadRecursive(path, loaded, jscResolver, moduleIdConsumer);
        if (ret == null) return null;
        ret.loaded = loaded;
        return ret;
    }

    private static ScriptResult loadRecursive(String path,
                                              Map<String, ScriptResult> loaded,
                                              Function<String, String> jscResolver,
                                              BiConsumer<String, List<String>> moduleIdConsumer) {
        // A hit returns the shared node, which covers both repeated and circular dependencies.
        ScriptResult cached = loaded.get(path);
        if (cached != null) return cached;

        final String pathInfo = jscResolver.apply(path);
        // Only a resolved path whose FileUtils.getType is 0 is read; any other type yields null.
        if (FileUtils.getType(pathInfo) == 0) {
            JscPath jscPath;
            try {
                jscPath = new JscPath(pathInfo);
            } catch (ModuleException e) {
                AppLog.error(TAG, "g ", e);
                return null;
            }
            final byte[] jscJson = FileUtils.readBytes(jscPath);
            // A null or empty read falls through to the warning and returns null.
            if (jscJson != null && jscJson.length != 0) {
                Module module;
                ScriptResult scriptResult;
                try {
                    // The bytes are decoded with the platform default charset.
                    final String jscJsonStr = new String(jscJson);
                    module = JsonFileStore.getInstance().getGson().fromJson(jscJsonStr, Module.class);
                    // The node stores the resolved file path rather than the id, so relative paths
                    // are later resolved against the descriptor's directory.
                    scriptResult = new ScriptResult(jscPath.getPath(), module);
                } catch (JsonParseException e) {
                    AppLog.error(TAG, "gjss", e);
                    return null;
                }
                // 将入口放到 loaded map 里面以处理循环依赖
                loaded.put(path, scriptResult);
                // A dependent that cycles back here gets this node while its children list is
                // still being filled.
                List<String> moduleIds = scriptResult.module.getDepes();
                if (moduleIdConsumer != null) {
                    moduleIdConsumer.accept(path, moduleIds);
                }
                // 处理依赖的模块
                for (String moduleId : moduleIds) {
                    final ScriptResult child = loadRecursive(moduleId, loaded, jscResolver, moduleIdConsumer);
                    // 依赖加载失败时跳过, 不抛错
                    if (child != null) {
                        scriptResult.children.add(child);
                    }
                }
                return scriptResult;
            }
            AppLog.warn(TAG, "can not read path: " + jscPath.getPath());
        }
        return null;
    }

    /**
     * Reads a static file of a dependent module.
     *
     * @param sb the referencing source (only logged)
     * @param sn reference in the form "$module/relativePath"
     * @return content of the read file;
     * null if the module or the file is not found or cannot be read
     */
    private String readReference(String sb, String sn) {
        AppLog.verbose(TAG, "sb: " + sb + " ,sn: " + sn);
        // Example: "$lib/data/a.txt" gives subName "lib/data/a.txt", pi 3, refName "lib" and
        // content "data/a.txt", read from the directory holding lib's descriptor. The checks on pi
        // reject "$/x" and "$lib/".
        if (sn.startsWith("$")) {
            if (sn.length() > 1) {
                final String subName = sn.substring(1);
                final int pi = subName.indexOf("/");
                if (pi > 0 && (pi + 1) < subName.length()) {
                    final String refName = subName.substring(0, pi);
                    final String content = subName.substring(pi + 1);
                    // refName must equal an id that loadRecursive parsed successfully, because
                    // failed ids are never stored.
                    ScriptResult ds = loaded.get(refName);
                    if (ds != null) {
                        final File dairy = new File(ds.path);
                        final File parent = dairy.getParentFile();
                        final File source = new File(parent, content);
                        final String absPath = source.getPath();
                        // Content such as "../x" that resolves outside the module directory is
                        // refused.
                        if (!isWithin(parent, source)) {
                            AppLog.warn(TAG, "reference outside module: " + sn);
                            return null;
                        }
                        try {
                            // A read failure returns null instead of propagating.
                            return FileUtils.readText(absPath);
                        } catch (ModuleException e) {
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Canonicalises both paths and tests against a prefix ending in a separator, so /a/mod2/x is
     * not inside /a/mod. The directory itself is not inside either. A null dir means the current
     * directory, and an IOException counts as outside.
     */
    private static boolean isWithin(File dir, File target) {
        try {
            final File base = (dir != null ? dir : new File("")).getAbsoluteFile().getCanonicalFile();
            final String basePath = base.getPath();
            final String targetPath = target.getAbsoluteFile().getCanonicalFile().getPath();
            final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    // 加载脚本
    public void preload(ScriptBridge bridge) {
        final int sbid = bridge.getId();
        if (preloadedIds.contains(sbid)) return;
        // The id is recorded before recursing, so a cycle back to this node returns at once.
        preloadedIds.add(sbid);

        // loaded is non-null only on the entry node, so these preload scripts and the reference
        // reader are set once per bridge, before any module script runs.
        if (loaded != null) {
            // 为入口模块执行前置脚本
            // 提供 $$preload 与它加载的 __timer_main, 并设置引用读取器 readReference
            bridge.bindModule("$$preload", "module/preload.js");
            bridge.bindModule("__timer_main", "module/timer/main.js");
            bridge.evalScript("$$preload");
            bridge.setReferenceReader(this::readReference);
        }

        // 首先安装绑定
        this.installBindings(bridge);

        // 递归执行依赖的模块
        for (ScriptResult output : children) {
            // Dependencies run their main scripts before this node runs its own, in post-order.
            output.preload(bridge);
        }

        // 入口模块或未标记跳过脚本的模块才执行自身脚本
        if (loaded != null || !module.isEnabled()) {
            final String script = module.getMain();
            // A null or empty main script is skipped.
            if (!TextUtils.isEmpty(script)) {
                bridge.evalScript(script);
            }
        }
    }

    /**
     * 安装依赖定义
     * 首先是文件定义, 然后是类定义 (类定义所依赖的其他.jsc文件必须已经安装过了)
     */
    public void installBindings(ScriptBridge bridge) {
        final int sbid = bridge.getId();
        if (installedIds.contains(sbid)) return;
        // The id is marked before recursing, so cycles stop here.
        installedIds.add(sbid);

        // 递归设置依赖模块的绑定
        for (ScriptResult output : children) {
            // Children are installed first, so their sources and classes exist before this node's
            // class bindings need them.
            output.installBindings(bridge);
        }

        // 设置当前模块绑定
        Map<String, String> files = module.getJsMap();

        // 当前配置文件所在的目录
        final File confFile = new File(this.path);
        // If the path has no parent, confDir is null and the File constructor then uses filePath
        // as given.
        final File confDir = confFile.getParentFile();

        // 读取依赖的文件
        for (Map.Entry<String, String> entry : files.entrySet()) {
            String filePath = entry.getValue();
            // 如果路径不是以 / 开头的绝对路径,则和配置文件所在的目录一起组成绝对路径
            if (filePath != null && !filePath.startsWith("/")) {
                // Example: with path "/m/lib/mod.json", the value "src/a.js" becomes
                // "/m/lib/src/a.js".
                File absFile = new File(confDir, filePath);
                filePath = absFile.getPath();
            }
            try {
                String content = FileUtils.readText(filePath);
                bridge.defineSource(entry.getKey(), content);
            } catch (ModuleException e) {
                // A file that fails to read is logged and skipped; the remaining entries are still
                // defined.
                AppLog.error(TAG, "pl: ", e);
            }
        }

        // 绑定依赖的Java类
        for (Map.Entry<String, String> entry : module.getJavaMap().entrySet()) {
            final String className = entry.getValue();
            final Class<?> jc;
            try {
                // A missing class throws an unchecked exception, leaving later classes unbound
                // while this bridge id is already marked as installed.
                jc = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(String.format("class %s can not found!", className), e);
            }
            bridge.bindClass(entry.getKey(), jc);
        }
    }
}
