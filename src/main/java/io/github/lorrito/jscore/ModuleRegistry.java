/*
 * Maps import names to asset paths kept in a persistent key-value preference store named ipp.
 * Creating the singleton seeds eight built-in names such as $http. Lookups then decide whether a
 * name points at a built-in module (a path with the prefix module/) or at an existing file.
 */
package io.github.lorrito.jscore;

import android.content.SharedPreferences;
import app.runtime.ActivityTracker;
import app.storage.MmkvPreferences;

public final class ModuleRegistry {
    private static volatile ModuleRegistry instance;

    private static SharedPreferences preferences;

    private ModuleRegistry() {
        // The store is a static field reassigned on each construction, so put and lookup always
        // use the store the most recent instance created.
        preferences = new MmkvPreferences(ActivityTracker.getContext(), "ipp");

        put("$ui", "module/ui/jsk.json");
        put("$jsk", "module/jsk/jsk.json");
        put("$file", "module/file/jsk.json");
        put("$mqtt", "module/mqtt/jsk.json");
        put("$http", "module/http/jsk.json");
        put("$timer", "module/timer/jsk.json");
        put("$worker", "module/worker/jsk.json");
        put("$clipboard", "module/clipboard/jsk.json");
    }

    public static ModuleRegistry getInstance() {
        if (instance == null) {
            instance = new ModuleRegistry();
        }
        return instance;
    }

    public boolean isModule(String importName) {
        String value = lookup(importName);
        return isModulePath(value);
    }

    public boolean isFile(String importName) {
        String value = lookup(importName);
        return FileUtils.isExistingFile(value);
    }

    /**
     * For example, a lookup of $http gives module/http/jsk.json, which passes this check; an
     * unknown name gives null, which fails it.
     */
    public static boolean isModulePath(String value) {
        return value != null && value.startsWith("module/");
    }

    /**
     * This build ships its assets as plain files, so none goes through Cryp.
     */
    static boolean isEncrypted(String name) {
        return false;
    }

    public void put(String name, String value) {
        preferences.edit().putString(name, value).apply();
    }

    public String lookup(String name) {
        return preferences.getString(name, null);
    }
}
