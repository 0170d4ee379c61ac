/*
 * Context wrapper that hands out MMKV-backed preferences in place of the platform
 * SharedPreferences.
 */
package app.runtime;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import app.storage.MmkvPreferences;

public class PrefsContext extends ContextWrapper {
    /**
     * Context 将把 {@link #getSharedPreferences(String, int)} 的行为代理到
     * {@link MmkvPreferences}
     */
    public PrefsContext(Context base) {
        super(base);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // A new instance is built on every call, and the mode argument is ignored.
        return new MmkvPreferences(getBaseContext(), name);
    }
}
