/*
 * Runs an HTTP server for scripts: the ProjectAdapter hands each HttpExchange to a listener that
 * wraps it in a ReqRespHolder and passes it to the subclass's onReqRespHolder. The constructor
 * ties the server's lifetime to the script engine found under its port value by registering
 * shutdownTask as a release listener. shutdown stops the server and removes that listener, and
 * start binds the server to an address.
 */
package com.valrodex.jskit.module.httpd;

import android.util.Log;

import androidx.annotation.Keep;

import io.github.lorrito.jscore.ForwardingJSCore;
import io.github.lorrito.jscore.JscEngines;
import io.github.lorrito.jscore.ScriptBridge;

import java.io.IOException;
import java.net.InetAddress;

import httpserver.HttpExchange;
import httpserver.RequestListener;
import httpserver.ProjectAdapter;

import app.runtime.AppLog;

public abstract class HttpdObj {
    private static final String TAG = HttpdObj.class.getSimpleName();

    private final int port;
    private final ProjectAdapter server;
    /**
     * Kept as one stored instance, so shutdown removes the same object the constructor added.
     */
    private final Runnable shutdownTask = this::shutdownQuietly;

    @Keep
    public HttpdObj(int port) {
        this.port = port;

        server = new ProjectAdapter();
        server.setRequestListener(new RequestListener() {
            @Override
            public void onRequest(HttpExchange httpExchange) {
                HttpdObj.this.onReqRespHolder(new ReqRespHolder(httpExchange));
            }
        });
        ForwardingJSCore bridge = JscEngines.get(port);
        if (bridge != null) {
            bridge.addReleaseListener(shutdownTask);
        }
    }

    /**
     * Logs any failure instead of throwing it out of the engine's release listener.
     */
    private void shutdownQuietly() {
        try {
            shutdown();
        } catch (Throwable e) {
            AppLog.error(TAG, "hd: ", e);
        }
    }

    @Keep
    public abstract void onReqRespHolder(ReqRespHolder holder);

    @Keep
    public final void shutdown() throws IOException {
        // Stops before deregistering, so if stop throws, the release listener stays registered.
        server.stop();
        ForwardingJSCore bridge = JscEngines.get(port);
        if (bridge != null) {
            bridge.removeReleaseListener(shutdownTask);
        }
    }

    @Keep
    public final void start(String ip, int port) throws IOException {
        // only warns; binding is still attempted
        if (server.isRunning()) {
            ScriptBridge bridge = JscEngines.get(this.port);
            if (bridge != null) {
                bridge.getLogger().log(Log.WARN, "httpd start called more than once");
            }
        }
        // Binds to the argument port, while the engine lookup above uses the constructor's port;
        // getByName accepts a host name or a literal address.
        server.bind(InetAddress.getByName(ip), port);
    }
}
