package io.github.lorrito.jscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Scripts through JscEngines and JscEngine as the app creates them, on the stand-in libjsc.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private final List<String> lines = new ArrayList<>();
    private final AtomicReference<Object> box = new AtomicReference<>();

    private ScriptBridge engine(String main) {
        ScriptBridge engine = JscEngines.create("test");
        engine.setMessageLogger((level, msg) -> lines.add(level + ":" + msg));
        engine.setClassFinder(EngineTest::forName);
        engine.setValueResolver(name -> "box".equals(name) ? box : null);
        engine.defineSource("main", main);
        engine.evalScript("main");
        ShadowLooper.idleMainLooper();
        return engine;
    }

    @Test
    public void scriptLogsToTheConsole() {
        engine("console.log(1 + 1); console.warn('a', {b: [1, 'c']});");
        assertEquals(List.of("4:2", "5:a {\"b\":[1,\"c\"]}"), lines);
    }

    @Test
    public void scriptUsesJavaClassesConstructorsMethodsAndFields() {
        engine("var List = require('java.util.ArrayList'); var l = new List(); l.add('a'); l.add('b');"
                + "var Integer = require('java.lang.Integer');"
                + "console.log(l.size(), l.get(1), Integer.parseInt('41') + 1, Integer.MAX_VALUE);"
                + "hostValue('box').set(l);");
        assertEquals(List.of("4:2 b 42 2147483647"), lines);
        assertEquals(List.of("a", "b"), box.get());
    }

    @Test
    public void scriptImplementsAJavaInterfaceCalledBackFromJava() throws Exception {
        engine("var Callable = require('java.util.concurrent.Callable');"
                + "hostValue('box').set(new Callable({call: function () { return 'from js'; }}));");
        assertEquals("from js", ((Callable<?>) box.get()).call());
    }

    @Test
    public void workerEchoesAMessageOnItsOwnEngine() throws Exception {
        ScriptBridge host = JscEngines.create("host");
        host.setMessageLogger((level, msg) -> lines.add(level + ":" + msg));
        host.setClassFinder(name -> name.startsWith("com.valrodex.jskit.module.worker.") ? forName(name) : null);
        host.defineSource("__timer_main", "");
        host.defineSource("$$preload", "");
        host.defineSource("realworker", new String(FileUtils.readAssetBytes(
                RuntimeEnvironment.getApplication(), "module/worker/realworker.js"), StandardCharsets.UTF_8));
        host.defineSource("echo", "onmessage = function (m) { postMessage('echo ' + m); };");
        host.defineSource("main", "var Worker = require('com.valrodex.jskit.module.worker.WorkerObj');"
                + "var Main = require('com.valrodex.jskit.module.worker.IMainCallback');"
                + "var w = new Worker(hostValue('__jsc_id'), 'echo', new Main({onWorkerMsg: function (m) {"
                + " console.log('host got ' + m); w.terminate(); }}));"
                + "w.postMessage('hi');");
        host.evalScript("main");
        long end = System.currentTimeMillis() + 10000;
        while (lines.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(List.of("4:host got echo hi"), lines);
    }

    private static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Test
    public void delayedCallbackRunsOnTheLoop() {
        engine("setTimeout(function () { console.log('later'); }, 100); console.log('now');");
        assertEquals(List.of("4:now"), lines);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(List.of("4:now", "4:later"), lines);
    }

    @Test
    public void scriptErrorsReachTheConsoleAndTheJavaCaller() throws Exception {
        engine("var Callable = require('java.util.concurrent.Callable');"
                + "hostValue('box').set(new Callable(function () { throw new Error('inner'); }));"
                + "throw new Error('boom');");
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("6:Error: boom (main#1)"));
        try {
            ((Callable<?>) box.get()).call();
            fail();
        } catch (JSEvalException e) {
            assertTrue(e.getMessage().contains("inner"));
        }
    }
}
