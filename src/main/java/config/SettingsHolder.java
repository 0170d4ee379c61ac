/*
 * Hands out preference stores built lazily on the context from ActivityTracker. appPrefs is
 * created once under double-checked locking, and getStore caches just one named store, opened with
 * the mode from appPrefs.
 */
package config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.preferences.AppPreferences;
import app.runtime.ActivityTracker;
import app.storage.MmkvPreferences;

public final class SettingsHolder {
    private volatile static SharedPreferences namedPrefs;
    private volatile static SharedPreferences settingsPrefs;
    private volatile static AppPreferences appPrefs;
    /**
     * Name of the store getCurrentStore returns; it follows the last name passed to getStore.
     */
    private volatile static String storeName = "$initid";

    private SettingsHolder() {
    }

    public static AppPreferences getAppPrefs() {
        if (appPrefs == null) {
            synchronized (SettingsHolder.class) {
                if (appPrefs == null) {
                    appPrefs = new AppPreferences(ActivityTracker.getContext());
                }
            }
        }
        return appPrefs;
    }

    public static SharedPreferences getCurrentStore() {
        return getStore(storeName);
    }

    public static SharedPreferences getSettingsPrefs() {
        if (settingsPrefs == null) {
            settingsPrefs = new MmkvPreferences(ActivityTracker.getContext(), "com.valrodex.jskit.settings");
        }
        return settingsPrefs;
    }

    public static synchronized SharedPreferences getStore(String name) {
        // Asking for "a" then "b" reopens the store, so a later getCurrentStore returns "b".
        if (namedPrefs == null || !TextUtils.equals(storeName, name)) {
            storeName = name;
            namedPrefs = new MmkvPreferences(ActivityTracker.getContext(), name, getAppPrefs().getMode());
        }
        return namedPrefs;
    }
}
