/*
 * Wraps the base context in PrefsContext before attaching it. On creation it sets up, in order,
 * activity tracking, the log version and level, the module registry, log routing and the theme.
 * Debug builds also install StrictMode VM and thread policies that only log violations.
 */
package com.valrodex.jskit;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import io.github.lorrito.jscore.LogConfig;

import app.util.ThemeUtils;

import io.github.lorrito.jscore.ModuleRegistry;

import config.AppConstants;

import app.runtime.AppLog;
import app.runtime.ActivityTracker;
import app.runtime.PrefsContext;

public class App extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        // The wrapper is passed to super, so every later context lookup on the application goes
        // through PrefsContext.
        super.attachBaseContext(new PrefsContext(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.init(this);
        AppLog.setVersion(21120823, "1.4.0-b+89e07927");
        // Debug builds log everything from VERBOSE up, and other builds only from INFO up.
        AppLog.setLevel(AppConstants.DEBUG ? Log.VERBOSE : Log.INFO);
        ModuleRegistry.getInstance();
        LogConfig.init(this);
        // Library log output goes to AppLog, and this is set only after LogConfig has been
        // initialised with the application.
        LogConfig.setLogger(AppLog::println);
        ThemeUtils.applyTheme();
        if (AppConstants.DEBUG) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.ThreadPolicy.Builder ttpb = new StrictMode.ThreadPolicy.Builder()
                    .detectCustomSlowCalls();
            // Resource-mismatch detection exists only from API 23 and unbuffered-I/O detection
            // only from API 26, so these checks keep older devices from calling methods they lack.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ttpb.detectResourceMismatches();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ttpb.detectUnbufferedIo();
            }
            ttpb.penaltyLog();
            StrictMode.setThreadPolicy(ttpb.build());
        }
    }
}
