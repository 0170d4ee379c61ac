/*
 * Presents a named platform preferences file through the SharedPreferences interface, forwarding
 * every read, edit and listener call unchanged to the store opened in the constructor.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

/**
 * The app's key-value store, one per name. MMKV's native store is not part of this build, so
 * each store is kept in the platform's SharedPreferences file of the same name.
 */
public class MmkvPreferences implements SharedPreferences {
    /**
     * Context.getSharedPreferences returns one shared instance per name, so two wrappers with the
     * same name see the same values and edits.
     */
    private final SharedPreferences store;

    public MmkvPreferences(Context context, String name) {
        // Defaults to MODE_PRIVATE, the same mode AppPreferences.getMode gives.
        this(context, name, Context.MODE_PRIVATE);
    }

    public MmkvPreferences(Context context, String name, int mode) {
        store = context.getSharedPreferences(name, mode);
    }

    @Override
    public Map<String, ?> getAll() {
        return store.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return store.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return store.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return store.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return store.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return store.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return store.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return store.contains(key);
    }

    @Override
    public Editor edit() {
        // Returns the platform editor itself, so apply or commit writes straight to the underlying
        // file.
        return store.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Listeners are attached to the platform store, so the SharedPreferences passed to them is
        // that store, not this wrapper; it holds them weakly, so the caller must keep its own
        // reference.
        store.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        store.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
