package com.valrodex.jskit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.runtime.ActivityTracker;
import app.runtime.AppLog;
import app.storage.MmkvPreferences;
import io.github.lorrito.jscore.ModuleRegistry;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSetsUpLoggingTrackingAndPreferences() {
        App app = (App) RuntimeEnvironment.getApplication();

        // Release builds log INFO and above.
        assertEquals(Log.INFO, AppLog.getLogLevel());
        assertEquals(0, AppLog.debug("t", "filtered"));
        assertSame(app, ActivityTracker.getContext());
        // Light mode when nothing is saved.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // The built-in script modules are registered.
        assertEquals("module/ui/jsk.json", ModuleRegistry.getInstance().lookup("$ui"));

        // Every store the app opens goes through PrefsContext to the app's key-value store.
        assertTrue(app.getSharedPreferences("start", Context.MODE_PRIVATE) instanceof MmkvPreferences);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, ActivityTracker.getCurrentActivity());
    }
}
