/*
 * Tests the script modules a running project can require: files, timers, clipboard, HTTP, workers,
 * UI helpers and MQTT. Each test writes a main.js and runs it through RunTest. It then reads the
 * console lines back, most often through runUntil. runUntil prefixes HEAD and waits for a closing
 * line, and the test compares the tail of the console. The HTTP and MQTT tests start local servers
 * on ports from freePort and stop them in finally blocks, so a failed assertion does not leave
 * them running.
 */
package com.valrodex.jskit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.valrodex.jskit.ui.jskapp.JSKAppActivity;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import config.SettingsHolder;

/**
 * The built-in modules, each used by a running project's script.
 */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    /**
     * Gives every script an id from hostValue('__jsc_id') and the env object. The scripts pass id
     * to module constructors such as FileObj, TimerObj, WorkerObj and MqttObj, and use
     * env.boot_file as the base for file paths.
     */
    static final String HEAD = "var id = hostValue('__jsc_id'); var env = require('jsk');\n";

    @Before
    public void fresh() throws Exception {
        Fresh.reset();
        // commit writes synchronously, so the flag is stored before the test starts the app.
        SettingsHolder.getSettingsPrefs().edit().putBoolean("kisFR", false).commit();
    }

    /**
     * Runs the script as main.js and returns the whole console once it contains last. If the wait
     * fails, the AssertionError is rethrown with the console as its message, so a failure shows
     * what the script printed.
     */
    static List<String> runUntil(String script, String last) throws Exception {
        JSKAppActivity activity = RunTest.run("main.js", HEAD + script).get();
        try {
            RunTest.awaitLine(activity, last);
        } catch (AssertionError e) {
            throw new AssertionError(RunTest.console(activity).toString(), e);
        }
        return RunTest.console(activity);
    }

    @Test
    public void fileWritesReadsListsCopiesAndDeletes() throws Exception {
        // The app's data directory is outside the project. The script builds a FileObj under it
        // and expects the constructor to throw, which prints 'restricted refused'.
        String data = RuntimeEnvironment.getApplication().getDataDir().getPath();
        // Trace: the file holds 'line1\nline2'. readLine gives "line1" and readString gives the
        // rest, "line2", so the line is "line1|line2". The copy's byte length is 5 + 1 + 5 = 11.
        // delete returns true and exists then returns false.
        List<String> lines = runUntil("var FileObj = require('FileObj'), Writer = require('FileWriterObj'),"
                + " Reader = require('FileReaderObj');\n"
                + "var f = new FileObj(id, env.boot_file, 'out.txt');\n"
                + "var w = new Writer(f); w.writeString('line1\\nline2'); w.close();\n"
                + "var r = new Reader(f); console.log(r.readLine() + '|' + r.readString()); r.close();\n"
                + "console.log(f.exists(), f.isFile(), f.getName(), new FileObj(id, env.boot_file, '.').list().indexOf('out.txt') >= 0);\n"
                + "var copy = new FileObj(id, env.boot_file, 'copy.txt'); f.copyTo(copy);\n"
                + "console.log('copy ' + new Reader(copy).readBytes().length, copy.delete(), copy.exists());\n"
                + "try { new Reader(new FileObj(id, env.boot_file, 'missing.txt')); } catch (e) { console.log('missing refused'); }\n"
                + "try { new FileObj(id, env.boot_file, '" + data + "/x'); } catch (e) { console.log('restricted refused'); }\n"
                + "console.log('done');", "done");
        // Only the last six lines are compared, because the console can hold lines from before
        // these.
        assertEquals(List.of("line1|line2", "true true out.txt true", "copy 11 true false",
                "missing refused", "restricted refused", "done"), lines.subList(lines.size() - 6, lines.size()));
    }

    @Test
    public void timerRepeatsAndStops() throws Exception {
        // The timer repeats every 100 ms. On the second tick it stops itself and schedules a check
        // 500 ms later. If stopTimer had no effect, a 'tick 3' would land between 'tick 2' and
        // 'stopped at 2' and fail the three-line comparison.
        List<String> lines = runUntil("var TimerObj = require('TimerObj'); var n = 0;\n"
                + "var t = new TimerObj(id, 100, true, {onCallback: function () {\n"
                + "  n++; console.log('tick ' + n); if (n == 2) { t.stopTimer(); setTimeout(function () { console.log('stopped at ' + n); }, 500); }\n"
                + "}});\n"
                + "t.startTimer();", "stopped at 2");
        assertEquals(List.of("tick 1", "tick 2", "stopped at 2"), lines.subList(lines.size() - 3, lines.size()));
    }

    @Test
    public void clipboardSetsAndGetsText() throws Exception {
        List<String> lines = runUntil("var C = require('ClipboardObj'); C.setClipboardText('copied');"
                + " console.log('clip ' + C.getClipboardText());", "clip copied");
        assertTrue(lines.contains("clip copied"));
    }

    @Test
    public void httpRequestsAndReportsFailures() throws Exception {
        // Port 0 lets the system pick a free port. The handler echoes the method, the query and
        // the request body, and adds an X-Test header.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // For the script's POST with params {q: 'x'} and data {a: 1}, the echoed body is `POST
            // q=x {"a":1}`. This shows that params go to the query string and data goes to the
            // body as JSON.
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Test", "yes");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // freePort closes its socket before returning, so nothing listens on this port. A request
        // there should report status -1.
        int closed = freePort();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The three requests are nested in each other's callbacks, so their console lines come
            // in a fixed order. A connection failure reports -1, and a malformed URL reports -2.
            // The header is read under both 'X-test' and 'X-Test' so the check does not depend on
            // the letter case of the reported header name.
            List<String> lines = runUntil("var Http = require('HttpObj');\n"
                    + "Http.request({method: 'POST', url: '" + base + "/echo', params: {q: 'x'}, data: {a: 1},"
                    + " timeout: 5000}, function (res) {\n"
                    + "  console.log(res.status, res.data, JSON.parse(res.headers)['X-test'] || JSON.parse(res.headers)['X-Test']);\n"
                    + "  Http.request({url: 'http://127.0.0.1:" + closed + "/'}, function (res) { console.log('down ' + res.status);\n"
                    + "    Http.request({url: 'not a url'}, function (res) { console.log('bad ' + res.status); });\n"
                    + "  });\n"
                    + "});", "bad -2");
            assertEquals(List.of("200 POST q=x {\"a\":1} yes", "down -1", "bad -2"), lines.subList(lines.size() - 3, lines.size()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void workerEchoesMessages() throws Exception {
        // The edit maps the name 'echo' to ./echo.js in jsk.json, and that name is what WorkerObj
        // is given. The main callback's onWorkerMsg logs the reply and terminates the worker.
        JSKAppActivity activity = RunTest.runEdited(m -> m.getJsMap().put("echo", "./echo.js"),
                "echo.js", "console.log('worker up'); onmessage = function (m) { postMessage('echo ' + m); };",
                "main.js", HEAD + "var Worker = require('WorkerObj'), Main = require('IMainCallback');\n"
                        + "var w = new Worker(id, 'echo', new Main({onWorkerMsg: function (m) {"
                        + " console.log('worker says ' + m); w.terminate(); }}));\n"
                        + "w.postMessage('hi');").get();
        StartTest.await(() -> RunTest.console(activity).contains("worker says echo hi"));
        // The worker's own console.log also shows in the activity's console.
        assertTrue(RunTest.console(activity).contains("worker up"));
    }

    @Test
    public void uiToastsAndStartsActivities() throws Exception {
        JSKAppActivity activity = RunTest.run("main.js", HEAD + "var ui = require('ui');\n"
                + "ui.UIUtils.toast('hello'); console.log('id ' + (ui.UIUtils.generateViewId() > 0));\n"
                + "var i = new ui.IntentObj(); i.setAction('android.intent.action.VIEW');"
                + " i.setData('https://example.org/'); i.startActivity(); console.log('started');").get();
        StartTest.await(() -> RunTest.console(activity).contains("started"));
        assertTrue(RunTest.console(activity).contains("id true"));
        // ShadowToast records shown toasts, so the toast text can be read without a screen.
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // The shadow keeps the intent the activity started. Its data string checks that setData
        // reached the started intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.org/", started.getDataString());
    }

    /** A local MQTT v5 broker (Debian's mosquitto) on a free port. */
    static Process broker(int port) throws Exception {
        // redirectErrorStream merges the broker's stderr into stdout.
        Process process = new ProcessBuilder("/usr/sbin/mosquitto", "-p", Integer.toString(port))
                .redirectErrorStream(true).start();
        // Polls for up to 10 seconds, trying a TCP connect every 50 ms. The first connect that
        // succeeds means the broker is listening. Try-with-resources closes that probe socket
        // before the process is returned.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try (java.net.Socket socket = new java.net.Socket("127.0.0.1", port)) {
                return process;
            } catch (java.io.IOException e) {
                Thread.sleep(50);
            }
        }
        // The process is destroyed when the broker never accepted a connection, so it does not
        // outlive the test.
        process.destroy();
        throw new AssertionError("broker did not start");
    }

    /**
     * Binds port 0 to learn a free port, then closes the socket. The port is free at return, but
     * nothing reserves it afterwards.
     */
    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void mqttPublishesSubscribesReconnectsAndReportsADownBroker() throws Exception {
        int port = freePort();
        // No broker is ever started on the down port, so client d's connect should fail.
        int down = freePort();
        Process broker = broker(port);
        try {
            // The script chains each step in onSuccess callbacks: connect, subscribe, then
            // publish. The received message triggers an unsubscribe, then a disconnect, then a
            // reconnect 200 ms later. onConnected counts the connections, so 'connected 2' appears
            // only after the reconnect succeeds.
            List<String> lines = runUntil("var Mqtt = require('MqttObj'), Action = require('MqttObjActionCallback'),"
                    + " Events = require('MqttObjCallback');\n"
                    + "function act(name, next) { return new Action({onSuccess: function () { console.log(name + ' ok');"
                    + " if (next) next(); }, onFailure: function (m) { console.log(name + ' failed'); }}); }\n"
                    + "var c = new Mqtt(id, {serverURL: 'tcp://127.0.0.1:" + port + "', clientId: 'jskit-test'});\n"
                    + "var connects = 0;\n"
                    + "c.setCallback(new Events({onError: function (code, m) {}, onDisconnected: function () {},\n"
                    + "  onConnected: function (again) { console.log('connected ' + (++connects)); },\n"
                    + "  onMessage: function (m) { console.log('got ' + m.topic + ' ' + String.fromCharCode.apply(null, m.payload));\n"
                    + "    c.unsubscribe({topic: 't/1', callback: act('unsubscribe', function () {\n"
                    + "      c.disconnect(); setTimeout(function () { c.reconnect(); }, 200); })}); }}));\n"
                    + "c.connect({automaticReconnect: false, callback: act('connect', function () {\n"
                    + "  c.subscribe({topic: 't/1', qos: 1, callback: act('subscribe', function () {\n"
                    + "    c.publish({topic: 't/1', payload: 'hello', qos: 1, callback: act('publish')}); })}); })});\n"
                    + "var d = new Mqtt(id, {serverURL: 'tcp://127.0.0.1:" + down + "', clientId: 'jskit-down'});\n"
                    + "d.connect({automaticReconnect: false, callback: act('down connect')});", "connected 2");
            // containsAll is used because the callbacks of c and d interleave in no fixed order.
            // The console is passed as the message for failures.
            assertTrue(lines.toString(), lines.containsAll(List.of("connect ok", "connected 1", "subscribe ok",
                    "got t/1 hello", "publish ok", "unsubscribe ok", "down connect failed", "connected 2")));
        } finally {
            broker.destroy();
        }
    }
}
