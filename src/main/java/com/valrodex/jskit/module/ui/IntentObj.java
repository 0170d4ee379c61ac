/*
 * Builds one Android Intent step by step through setters, then launches it from whichever activity
 * ActivityTracker reports as current. Both launch methods call TaskRunner.prepare first and only
 * log a warning when there is no current activity. The same Intent instance is kept for the
 * object's life, so extras, action, component and data build up across calls and later launches
 * reuse them.
 */
package com.valrodex.jskit.module.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Keep;

import app.util.TaskRunner;

import app.runtime.AppLog;
import app.runtime.ActivityTracker;

@Keep
public final class IntentObj {
    private static final String TAG = "IntentObj";
    private final Intent intent = new Intent();

    public IntentObj() {
    }

    public void gotoActivity() {
        TaskRunner.prepare();
        Activity activity = ActivityTracker.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(intent);
            // Finishing right after starting replaces the current screen, where startActivity
            // leaves it on the back stack.
            activity.finish();
        } else {
            AppLog.warn(TAG, "startActivity: no host activity");
        }
    }

    public void putExtraInt(String name, int value) {
        intent.putExtra(name, value);
    }

    public void putExtraString(String name, String value) {
        intent.putExtra(name, value);
    }

    public void setAction(String action) {
        intent.setAction(action);
    }

    public void setComponent(String packageName, String className) {
        // Setting a component makes the intent explicit, so the action alone no longer picks the
        // target.
        intent.setComponent(new ComponentName(packageName, className));
    }

    public void setData(String uri) {
        intent.setData(Uri.parse(uri));
    }

    public void startActivity() {
        TaskRunner.prepare();
        Activity activity = ActivityTracker.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            AppLog.warn(TAG, "startActivity: no host activity");
        }
    }
}
