/*
 * Maps a 0/1/2 theme setting to AppCompat's default night mode and back, and applies the value
 * saved in the settings preferences.
 */
package app.util;

import android.content.SharedPreferences;

import config.SettingsHolder;

import androidx.appcompat.app.AppCompatDelegate;

public class ThemeUtils {
    // 设置值 0 跟随系统（-1），1 浅色，2 深色
    public static void setMode(int mode) {
        switch (mode) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }

    }

    /**
     * Inverse of setMode; follow-system and any other mode, such as unspecified, report as 0.
     */
    public static int getMode() {
        int mode;
        switch (AppCompatDelegate.getDefaultNightMode()) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                mode = 1;
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                mode = 2;
                break;
            default:
                mode = 0;
                break;
        }
        return mode;
    }

    public static void applyTheme() {
        SharedPreferences sp = SettingsHolder.getSettingsPrefs();
        // With no saved value the default is 1, light. setMode runs only when the saved value
        // differs; an out-of-range value such as 5 differs but setMode ignores it.
        int mode = sp.getInt("key_dark_model", 1);
        if (mode != getMode()) {
            setMode(mode);
        }
    }
}
