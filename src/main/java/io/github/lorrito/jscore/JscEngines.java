/*
 * Creates engines with a file-reading source reader and a logging name mapper that always returns
 * null, then indexes them by engine id through weak references, so getEngine returns null once an
 * engine is collected or was never registered.
 */
package io.github.lorrito.jscore;

import android.util.SparseArray;

import app.runtime.AppLog;

import java.lang.ref.WeakReference;

public final class JscEngines {

    private static final String TAG = "\u0f89\u0315\u034c\u0326\u0343\u0323";

    private static final SparseArray<WeakReference<ScriptBridge>> ENGINES = new SparseArray<>(1);

    @JsExport
    public static ScriptBridge create(String name, boolean useLooper) {
        JscEngine engine = new JscEngine(name, useLooper);
        engine.setNameMapper((b, n) -> {
            AppLog.verbose(TAG, "b: " + b + " ,n: " + n);
            return null;
        });
        // If a path without ".js" reads as null, the path with ".js" appended is tried once.
        engine.setSourceReader(p -> {
            AppLog.verbose(TAG, "lsd: " + p);
            byte[] result = FileUtils.readBytes(p);
            if (result == null && !p.endsWith(".js")) {
                return FileUtils.readBytes(p + ".js");
            }
            return result;
        });
        ENGINES.append(engine.getId(), new WeakReference<>(engine));
        return engine;
    }

    @JsExport
    public static ScriptBridge getEngine(int engineId) {
        WeakReference<ScriptBridge> ref = ENGINES.get(engineId);
        return ref == null ? null : ref.get();
    }

    @JsExport
    public static ScriptBridge create(String name) {
        return create(name, true);
    }
}
