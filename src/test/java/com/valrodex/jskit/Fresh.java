package com.valrodex.jskit;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.valrodex.jskit.db.JSKitDBv2;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import config.SettingsHolder;
import io.github.lorrito.jscore.ModuleRegistry;

/**
 * Test helpers. The app keeps its stores in static fields, which outlive one test's application
 * under Robolectric; reset() drops them, so each test starts as a fresh install.
 */
final class Fresh {
    private Fresh() {
    }

    static void reset() throws Exception {
        JSKitDBv2 db = (JSKitDBv2) set(JSKitDBv2.class, "instance");
        if (db != null) {
            db.close();
        }
        set(SettingsHolder.class, "namedPrefs");
        set(SettingsHolder.class, "settingsPrefs");
        set(SettingsHolder.class, "appPrefs");
        set(ModuleRegistry.class, "instance");
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Activities of earlier tests would otherwise be recreated by a night mode change here.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((java.util.Collection<?>) delegates.get(null)).clear();
        ModuleRegistry.getInstance();
    }

    private static Object set(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
    }

    /**
     * Clicks the entry with the given text in the latest popup menu.
     */
    static void pick(String title) {
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView().getRootView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row).getText().toString().equals(title)) {
                list.performItemClick(row, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** Runs a database call off the main thread, where Room allows it. */
    static <T> T off(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    /** The first view of this type whose text contains text. */
    static <T extends TextView> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && ((TextView) view).getText().toString().contains(text)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
