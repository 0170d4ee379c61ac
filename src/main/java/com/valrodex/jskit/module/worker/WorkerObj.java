/*
 * Runs a script in a separate script engine that inherits its environment, logger, options, module
 * lookup, source reader and value lookup from a host engine. The worker script asks for the name
 * "mainCallback", gets workerCallback, and uses it to send messages to mainCallback, register its
 * IRealWorker, or exit. postMessage queues each host message on the worker loop, where
 * dispatchMessage passes it to that IRealWorker. terminate releases the worker engine; it is also
 * queued on the host engine, and called when the script exits or dispatch fails.
 */
package com.valrodex.jskit.module.worker;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import io.github.lorrito.jscore.JscEngines;
import io.github.lorrito.jscore.MessageLogger;
import io.github.lorrito.jscore.NameMapper;
import io.github.lorrito.jscore.ScriptBridge;
import io.github.lorrito.jscore.ValueResolver;

import app.util.ThrowableUtils;

import app.runtime.AppLog;

public final class WorkerObj {

    /**
     * Worker engine created and configured in the constructor; terminate releases it.
     */
    private final ScriptBridge jsWorker;

    private final IMainCallback mainCallback;

    /**
     * Volatile because the script sets it through workerCallback, while dispatchMessage reads it
     * inside tasks queued on the worker loop.
     */
    private volatile IRealWorker realWorker;

    /**
     * Returned by handleRequest for the name "mainCallback", so this is the only object the worker
     * script reaches back through.
     */
    private final IWorkerCallback workerCallback = new IWorkerCallback() {
        @Override
        public void onWorkerMsg(String msg) {
            if (mainCallback == null) {
                // mainCallback is final and set before the worker script runs, so this throws only
                // if the constructor received null.
                throw new IllegalStateException("should never throw this.");
            }
            mainCallback.onWorkerMsg(msg);
        }

        @Override
        public void onWorkerExit() {
            terminate();
        }

        @Override
        public void setRealWorker(IRealWorker realWorker) {
            WorkerObj.this.realWorker = realWorker;
        }
    };

    @Keep
    public WorkerObj(int hostVmId, String workerScope, IMainCallback mainCallback) {
        this.mainCallback = mainCallback;

        // A null result means no live engine has this id, so construction stops before any worker
        // engine is created.
        final ScriptBridge host = JscEngines.getEngine(hostVmId);
        if (host == null) {
            throw new RuntimeException("host js vm has been released");
        }

        // the worker goes down together with its host vm
        host.post(this::terminate);

        this.jsWorker = JscEngines.create("worker", false);
        this.jsWorker.setEnvironment(host.getEnvironment());
        this.jsWorker.setMessageLogger(host.getLogger());
        this.jsWorker.setOptions(host.getOptions());

        final NameMapper nameMapper = host.getNameMapper();
        // Wraps the host's module lookup so that resolve can refuse the "ui" module and pass every
        // other name through.
        this.jsWorker.setNameMapper((source, moduleName) -> resolve(host, nameMapper, source, moduleName));
        this.jsWorker.setSourceReader(host.getSourceReader());

        this.jsWorker.registerClasses(IRealWorker.class);

        final ValueResolver valueResolver = host.getValueResolver();
        // Intercepts only "mainCallback"; every other name falls through to the host's resolver.
        this.jsWorker.setValueResolver(name -> this.handleRequest(valueResolver, name));

        // setup worker
        this.jsWorker.evalScript("__timer_main");
        // The three fixed scripts run in this order before workerScope, so whatever they define
        // already exists when the caller's script runs.
        this.jsWorker.evalScript("$$preload");
        this.jsWorker.evalScript("realworker");

        this.jsWorker.evalScript(workerScope);
    }

    private Object handleRequest(ValueResolver valueResolver, String name) {
        if (TextUtils.equals("mainCallback", name)) {
            return workerCallback;
        } else {
            return valueResolver.resolve(name);
        }
    }

    /**
     * For example, importing "ui" from any module logs an error and yields null, while importing
     * another name returns the host mapper's answer for that importer and name.
     */
    private static String resolve(ScriptBridge host, NameMapper nameMapper, String importerName, String name) {
        if (TextUtils.equals("ui", name)) {
            final MessageLogger adapter = host.getLogger();
            if (adapter != null) {
                adapter.log(Log.ERROR, "can not load ui module on worker thread");
            }
            return null;
        }
        return nameMapper.resolveModule(importerName, name);
    }

    /**
     * Runs on the worker loop. It stops the worker when no IRealWorker was registered or when
     * onMsg throws anything, logging the message of the root cause first.
     */
    private void dispatchMessage(String msg) {
        final IRealWorker realWorker = this.realWorker;
        if (realWorker == null) {
            final MessageLogger adapter = this.jsWorker.getLogger();
            if (adapter != null) {
                adapter.log(Log.ERROR, "worker was not created");
            }
            this.terminate();
            return;
        }
        try {
            realWorker.onMsg(msg);
        } catch (Throwable t) {
            final MessageLogger adapter = this.jsWorker.getLogger();
            if (adapter != null) {
                adapter.log(Log.ERROR, ThrowableUtils.getRootCause(t).getMessage());
                adapter.log(Log.ERROR, "worker exit unexpected");
            }
            this.terminate();
        }
    }

    @Keep
    public void postMessage(String msg) {
        // A false return from postToLoop is reported to the caller as an IllegalStateException,
        // and the message is dropped.
        if (!this.jsWorker.postToLoop(() -> dispatchMessage(msg))) {
            throw new IllegalStateException("worker has been terminate");
        }
    }

    @Keep
    public void terminate() {
        AppLog.verbose("Worker", "worker terminated! ");
        // may run before jsWorker is assigned when the host is released early
        if (this.jsWorker != null) {
            this.jsWorker.release();
        }
    }

}
