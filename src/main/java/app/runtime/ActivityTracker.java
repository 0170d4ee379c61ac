/*
 * Tracks process-wide activity state by registering lifecycle callbacks once init receives the
 * Application. The callbacks keep a weak reference to the latest started or resumed activity. They
 * also keep counts of created-but-not-destroyed and resumed activities, and clear an optional
 * activity filter when a live activity fails it. Static getters expose the current activity, the
 * application context and the data directory, and all of them need init to have run first.
 */
package app.runtime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.function.Predicate;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ActivityTracker {
    private static volatile Application application;
    private static volatile Predicate<Activity> activityFilter;

    private static final AtomicInteger aliveCount = new AtomicInteger(0);
    private static final AtomicInteger resumedCount = new AtomicInteger(0);

    /**
     * Starts with an empty weak reference so getCurrentActivity can call get() twice without a
     * null check. Being weak, it does not keep a finished activity from being collected.
     */
    private static final AtomicReference<WeakReference<Activity>> currentActivity =
            new AtomicReference<>(new WeakReference<>(null));

    public static void init(Application application) {
        ActivityTracker.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Pre-create callbacks are delivered only on API 29 and later, so on older builds
                // the activity is first recorded in onActivityStarted.
                currentActivity.set(new WeakReference<>(activity));
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                aliveCount.incrementAndGet();
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                currentActivity.set(new WeakReference<>(activity));
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                resumedCount.incrementAndGet();
                currentActivity.set(new WeakReference<>(activity));

                // The filter is dropped as soon as a live activity resumes that it rejects.
                // Finishing activities are skipped, so one that is closing cannot clear it.
                if (ActivityTracker.activityFilter != null
                    && !activity.isFinishing()
                    && !ActivityTracker.activityFilter.test(activity)) {
                    ActivityTracker.activityFilter = null;
                }
                AppLog.debug("resume", activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                resumedCount.decrementAndGet();
                AppLog.debug("paused", activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                aliveCount.decrementAndGet();
            }
        });
    }

    public static Activity getCurrentActivity() {
        // Returns null before any activity has started, or after the last recorded one has been
        // garbage collected.
        return currentActivity.get().get();
    }

    public static Context getContext() {
        return application.getApplicationContext();
    }

    @SuppressLint("SdCardPath")
    public static String getDataDirectory() {
        // API 24 added Context.getDataDir; older builds fall back to the conventional data path
        // built from the package name.
        if (Build.VERSION.SDK_INT >= 24) {
            return getContext().getDataDir().getPath();
        }
        return "/data/data/" + getContext().getPackageName();
    }
}
