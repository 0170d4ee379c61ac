/*
 * Tests running a project, and holds the helpers other run tests share. run and runEdited create a
 * project through Home, adjust its jsk.json, write the given files, start it from the item menu
 * and return the JSKAppActivity controller. console reads the lines shown in the bottom-sheet
 * console, and awaitLine polls them. engineOf reaches the private script engine by reflection so
 * that tests can check that leaving the activity releases it.
 */
package com.valrodex.jskit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.valrodex.jskit.ui.home.HomeActivity;
import com.valrodex.jskit.ui.jskapp.JSKAppActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.valdelio.manage.JskaManager;
import app.valdelio.manage.Project;
import com.valrodex.jskit.module.ui.JSKAppView;
import io.github.lorrito.jscore.JsonFileStore;
import io.github.lorrito.jscore.Module;
import io.github.lorrito.jscore.ScriptBridge;
import org.robolectric.shadows.ShadowLooper;
import config.SettingsHolder;

/**
 * Running a project from Home's list: its scripts run on the engine and their console lines show
 * in the bottom-sheet console.
 */
@RunWith(RobolectricTestRunner.class)
public class RunTest {

    @Before
    public void fresh() throws Exception {
        Fresh.reset();
        SettingsHolder.getSettingsPrefs().edit().putBoolean("kisFR", false).commit();
    }

    /** Creates a project in Home with these files, and runs it from the item menu. */
    static ActivityController<JSKAppActivity> run(String... files) throws Exception {
        // Same as runEdited with a change that leaves jsk.json as it is.
        return runEdited(module -> { }, files);
    }

    /** The console's lines, without their time. */
    static List<String> console(JSKAppActivity activity) {
        // consoleList calls showConsole, so reading the console also opens it. Other tests rely on
        // this, for example by dismissing the sheet afterwards.
        RecyclerView list = consoleList(activity);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position gets a newly created and bound holder instead of an on-screen row.
            // This reads every item whether or not it is scrolled into view.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list,
                    list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            String text = ((TextView) holder.itemView.findViewById(R.id.logMsgView)).getText().toString();
            // Drops everything up to and including the first ": ", keeping only the message text.
            lines.add(text.substring(text.indexOf(": ") + 2));
        }
        return lines;
    }

    static RecyclerView consoleList(JSKAppActivity activity) {
        activity.showConsole();
        // The recycler view is searched from the root of the view holding consoleClose.
        return (RecyclerView) activity.getWindow().getDecorView().findViewById(R.id.consoleClose)
                .getRootView().findViewById(R.id.recyclerView);
    }

    static BottomSheetLayout sheet(JSKAppActivity activity) {
        // The sheet is looked up by its type under the decor view.
        return Fresh.find(activity.getWindow().getDecorView(), BottomSheetLayout.class);
    }

    static void awaitLine(JSKAppActivity activity, String line) throws InterruptedException {
        StartTest.await(() -> {
            // Each poll idles the main looper 100 ms so that posted console updates reach the
            // adapter before the check.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return console(activity).contains(line);
        });
    }

    @Test
    public void projectLogsToTheConsole() throws Exception {
        JSKAppActivity activity = run("main.js", "console.log('one'); console.log('two', 1 + 1);").get();
        awaitLine(activity, "two 2");
        assertTrue(console(activity).indexOf("one") < console(activity).indexOf("two 2"));
    }

    @Test
    public void scriptRequiresAProjectFileAndADependencyProject() throws Exception {
        // A second project, lib, provides lib.js under the name 'lib' and a data.txt written as a
        // module.
        File lib = new File(Fresh.off(() -> JskaManager.createNewProject("Lib", "lib", "", "me")).getRootDir());
        Files.write(new File(lib, "lib.js").toPath(),
                "exports.twice = function (x) { return x * 2; };".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(lib, "data.txt").toPath(), "exports.word = 'from data';".getBytes(StandardCharsets.UTF_8));
        edit(new File(lib, "jsk.json"), m -> m.getJsMap().put("lib", "./lib.js"));
        // Demo maps 'util' to ./util.js and depends on lib. '$lib/data.txt' requires a file of the
        // dependency by its path. The expected line is "util 42 from data" because twice(21)
        // returns 42.
        ActivityController<JSKAppActivity> run = runEdited(m -> {
            m.getJsMap().put("util", "./util.js");
            m.getDepes().add("lib");
        }, "util.js", "exports.name = 'util';",
                "main.js", "console.log(require('util').name, require('lib').twice(21), require('$lib/data.txt').word);");
        awaitLine(run.get(), "util 42 from data");
    }

    @Test
    public void scriptErrorShowsInTheOpenedConsole() throws Exception {
        // The TypeError is raised on the script's second line. The check expects "#2" in the last
        // console line.
        JSKAppActivity activity = run("main.js", "console.log('before');\nnull.x;").get();
        // The test waits for the sheet to show without opening it, so the error itself opened the
        // console.
        StartTest.await(() -> console(activity).size() > 1 && sheet(activity).isSheetShowing());
        List<String> lines = console(activity);
        assertTrue(lines.toString(), lines.get(lines.size() - 1).contains("TypeError"));
        assertTrue(lines.get(lines.size() - 1).contains("#2"));
    }

    @Test
    public void consoleOpensClearsAndClosesAndLeavingReleasesTheEngine() throws Exception {
        ActivityController<JSKAppActivity> run = run("main.js", "console.log('one');");
        JSKAppActivity activity = run.get();
        awaitLine(activity, "one");
        // The sheet is dismissed, reopened with ivMenu, cleared with clear_text, and then closed
        // with consoleClose.
        sheet(activity).dismissSheet();
        activity.findViewById(R.id.ivMenu).performClick();
        assertTrue(sheet(activity).isSheetShowing());
        activity.getWindow().getDecorView().findViewById(R.id.consoleClose).getRootView()
                .findViewById(R.id.clear_text).performClick();
        assertEquals(0, console(activity).size());
        View close = activity.getWindow().getDecorView().findViewById(R.id.consoleClose);
        close.performClick();
        assertFalse(sheet(activity).isSheetShowing());

        ScriptBridge engine = engineOf(activity);
        // A one-element array lets the lambda set a flag. While the activity lives, post does not
        // run the runnable at once. After destroy and an idle looper, the test expects post to run
        // the runnable immediately.
        boolean[] released = {false};
        engine.post(() -> released[0] = true);
        assertFalse(released[0]);
        run.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        engine.post(() -> released[0] = true);
        assertTrue(released[0]);
    }

    @Test
    public void leftProjectRunsNoMoreCallbacks() throws Exception {
        // The interval ticks every 200 ms. The first 'tick' shows the timer is running before the
        // activity is destroyed.
        ActivityController<JSKAppActivity> run = run("main.js", "setInterval(function () { console.log('tick'); }, 200);");
        awaitLine(run.get(), "tick");
        ScriptBridge engine = engineOf(run.get());
        run.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        List<String> late = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The engine's logger is replaced after destroy, so any message a leftover callback logs
        // lands in late. A CopyOnWriteArrayList is used because the logger may be called from
        // another thread.
        engine.setMessageLogger((level, msg) -> late.add(msg));
        // Ten rounds of 50 ms looper idling plus 50 ms sleep cover about one second, enough time
        // for several 200 ms ticks.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(List.of(), late);
    }

    @Test
    public void projectWithoutTimerHasTheTimerHelpers() throws Exception {
        // With the $timer dependency removed, setInterval and clearInterval must still work. No
        // console line may mention __timer_main.
        JSKAppActivity activity = runEdited(m -> m.getDepes().remove("$timer"),
                "main.js", "var t = setInterval(function () { clearInterval(t); console.log('once'); }, 20);").get();
        awaitLine(activity, "once");
        assertFalse(console(activity).toString(), console(activity).toString().contains("__timer_main"));
    }

    static ScriptBridge engineOf(JSKAppActivity activity) throws Exception {
        // Reads the private field named "engine" of JSKAppView. Renaming that field makes this
        // throw NoSuchFieldException.
        java.lang.reflect.Field field = JSKAppView.class.getDeclaredField("engine");
        field.setAccessible(true);
        return (ScriptBridge) field.get(activity.findViewById(R.id.jsKitView));
    }

    static void edit(File config, java.util.function.Consumer<Module> change) {
        // The jsk.json file is read into a Module, changed by the consumer and written back to the
        // same file.
        Module module = JsonFileStore.readFile(config, Module.class);
        change.accept(module);
        JsonFileStore.writeFile(module, Module.class, config);
    }

    /** Like run, with the project's jsk.json changed first. */
    static ActivityController<JSKAppActivity> runEdited(java.util.function.Consumer<Module> change,
                                                        String... files) throws Exception {
        // Home is opened and the Demo project is created before its jsk.json is edited.
        HomeActivity home = HomeTest.home();
        Project project = HomeTest.create(home, "Demo", "demo");
        edit(new File(project.getRootDir(), "jsk.json"), change);
        // files is read as path and content pairs. An odd count throws at files[i + 1]. Parent
        // directories are made so that nested paths work.
        for (int i = 0; i < files.length; i += 2) {
            File file = new File(project.getRootDir(), files[i]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        // The project in row 0 is run from its long-click menu. The JSKAppActivity is built from
        // the intent Home started and taken through setup.
        HomeTest.longClickRow(home, 0, home.getString(R.string.menu_run));
        return Robolectric.buildActivity(JSKAppActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }
}
