/*
 * Embeds a PageManager container that fills this FrameLayout and connects it to a script engine.
 * start checks the boot path and reuses the engine registered under the given id, or creates one
 * that this view owns. It exposes env and the action bridge to scripts through resolveBridge and
 * builds the project through TaskRunner.runAsync before preloading it into the engine. Script log
 * messages reach the console listener on the main thread. destroy clears the pages and releases an
 * owned engine on its loop, while a borrowed engine only has its resolver and logger replaced.
 */
package com.valrodex.jskit.module.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.valrodex.jskit.R;

import io.github.lorrito.jscore.JSMap;
import io.github.lorrito.jscore.ScriptBridge;
import io.github.lorrito.jscore.JscEngines;
import io.github.lorrito.jscore.ScriptResult;
import io.github.lorrito.jscore.MessageLogger;
import io.github.lorrito.jscore.FileUtils;

import java.util.function.Function;

import app.valdelio.manage.JskaManager;

import app.util.TaskRunner;
import app.util.ToastUtils;

import config.SettingsHolder;

import app.cache.PageManager;
import app.cache.ActionHandler;
import app.cache.PageActionBridge;

/**
 * Hosts the PageManager view and binds a script engine to a project loaded through start().
 */
public class JSKAppView extends FrameLayout {
    private ActionHandler actionHandler;
    private MessageLogger consoleListener;
    private PageManager pageView;
    private ScriptBridge engine;
    /**
     * True only when this view created the engine with JscEngines.create, and only then do destroy
     * and a later start release it.
     */
    private boolean ownsEngine;

    private String bootFile;
    private JSKAppAction appAction;
    /**
     * One map handed to scripts as jskenv; fillEnv overwrites its keys on each start.
     */
    private final JSMap env = new JSMap();

    public JSKAppView(Context context) {
        super(context);
        init(context);
    }

    public JSKAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void logOnMainThread(int level, String message) {
        log(level, message);
    }

    private void fillEnv(String bootFile, String args) {
        env.put("boot_file", bootFile);
        env.put("jsk_version", "0.13.0");
        env.put("jsk_code", 5);
        env.put("android_sdk_int", Build.VERSION.SDK_INT);
        env.put("args", args);
    }

    private void init(Context context) {
        pageView = new PageManager(context);
        // dispatchAction is passed as a method reference and reads actionHandler on each call, so
        // a handler set after init still receives actions.
        appAction = new PageActionBridge(this::dispatchAction, pageView);
        // Both -1 values are MATCH_PARENT, so the page container fills this view.
        addView(pageView.getContainer(), -1, -1);
    }

    private void log(int level, String message) {
        if (TaskRunner.isMainThread()) {
            // The listener is read once into a local, so a concurrent setConsoleListener(null)
            // cannot clear it between the check and the call.
            MessageLogger listener = consoleListener;
            if (listener != null) {
                listener.log(level, message);
            }
        } else {
            // Off the main thread the message is re-posted to main, where log runs again and takes
            // the first branch.
            TaskRunner.runOnMain(() -> this.logOnMainThread(level, message));
        }
    }

    private void destroyEngine() {
        if (ownsEngine && engine != null) {
            engine.release();
        }
    }

    /**
     * Scripts see env under jskenv and the action bridge under jskaction; any other name, or null,
     * resolves to null.
     */
    private Object resolveBridge(String name) {
        if (name != null) {
            if (name.equals("jskenv")) {
                return this.env;
            }
            if (name.equals("jskaction")) {
                return appAction;
            }
        }
        return null;
    }

    private void dispatchAction(JSMap action) {
        if (actionHandler != null) {
            actionHandler.handle(action);
        }
    }

    private boolean handleBack() {
        destroyEngine();
        return false;
    }

    private void reportMissingProject(String owner, String projectId) {
        log(Log.WARN, "Can not found project '" + projectId + "', required by '" + owner + "'");
    }

    private ScriptResult buildProject(Function<String, String> resolver, String projectId) {
        return JskaManager.createModule(resolver, projectId, this::reportMissingProject);
    }

    /**
     * The async build has three outcomes: an error shows the eval error toast, a module is
     * preloaded into the engine held at that moment, and a null module without an error means the
     * config could not be read.
     */
    private void onLoadResult(ScriptResult module, Throwable error) {
        if (error != null) {
            ToastUtils.showLongRes(R.string.toast_jsc_eval_error);
        } else if (module != null) {
            module.preload(engine);
        } else {
            ToastUtils.showLong("can not read config file");
        }
    }

    public void setActionHandler(ActionHandler handler) {
        actionHandler = handler;
    }

    public void setConsoleListener(MessageLogger listner) {
        consoleListener = listner;
    }

    public void resume() {
        pageView.onShow();
    }

    public void destroy() {
        pageView.clear();
        if (engine != null) {
            if (!ownsEngine) {
                // A borrowed engine keeps running, so its hooks back into this view are replaced
                // with no-ops.
                engine.setValueResolver(name -> null);
                engine.setMessageLogger((level, message) -> { });
            }
            // The engine is released on its loop, after the work already queued there.
            engine.postToLoop(this::handleBack);
        }
    }

    public void pause() {
        pageView.onHide();
    }

    public boolean goBack() {
        // False means no page consumed the back press, so the caller should handle it.
        return pageView != null && pageView.onBackPressed();
    }

    /**
     * Returns -1 with no resolver and -2 when the boot path fails validation. Otherwise it returns
     * the engine's id. Settings and engine are touched only after both checks pass.
     */
    public int start(Function<String, String> resolver, int engineId, String projectId, String args) {
        if (resolver == null) {
            ToastUtils.showLong("no resolver");
            return -1;
        }
        // resolve and validate the boot file path
        bootFile = resolver.apply(projectId);
        // Only a type of 0 lets the start go on; any other value returns -2 before any settings or
        // engine state changes.
        int state = FileUtils.getType(bootFile);
        if (state != 0) {
            ToastUtils.showLong("no path register for this projectId");
            return -2;
        }

        // save val to config
        SettingsHolder.getStore(projectId);
        // start engine
        ScriptBridge previous = ownsEngine ? engine : null;
        // Example: a first start with an unregistered id creates engine A and owns it. A second
        // start whose id returns A keeps ownsEngine true. A start that returns another engine B
        // sets it to false and queues A's release on A's loop.
        engine = JscEngines.getEngine(engineId);
        if (engine == null) {
            engine = JscEngines.create("jscui");
            ownsEngine = true;
        } else if (engine != previous) {
            ownsEngine = false;
        }
        if (previous != null && previous != engine) {
            previous.postToLoop(previous::release);
        }
        // The resolver and logger are set before the project build begins, so the preloaded module
        // finds env and the action bridge in place.
        engine.setValueResolver(this::resolveBridge);
        fillEnv(bootFile, args);
        engine.setMessageLogger(this::log);
        TaskRunner.runAsync(
                () -> buildProject(resolver, projectId),
                this::onLoadResult);
        return engine.getId();
    }

}
