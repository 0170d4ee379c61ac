/*
 * Tests pages built by scripts through ui.action: nodes of each kind, templates, lists, embedded
 * pages, lifecycle callbacks and navigation. A script adds pages and nodes, then loads a page. The
 * tests locate the resulting views with node(), which finds a view whose Android id equals the
 * node id the script gave. Lifecycle and events are checked through the console lines the script's
 * callbacks print. Several waits idle the main looper so that posted UI work and page animations
 * can finish.
 */
package com.valrodex.jskit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.jskit.cell.MarkdownView;
import com.valrodex.jskit.ui.jskapp.JSKAppActivity;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.imageview.BorderImageView;
import app.imageview.JsListView;
import config.SettingsHolder;

/**
 * The screens a running project builds through jskaction.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /** Two pages: the first with a title, two boxes, markdown, an image and a list; a timer moves to the second. */
    static final String SCRIPT = "var ui = require('ui'), a = ui.action;\n"
            + "function life(n) { return new ui.JSKPageLifecycle({onLoad: function () { console.log('load ' + n); },"
            + " onShow: function () { console.log('show ' + n); }, onHide: function () { console.log('hide ' + n); },"
            + " onUnload: function () { console.log('unload ' + n); }}); }\n"
            + "var events = new ui.EventHandler({onEvent: function (name, data) {\n"
            + "  console.log('event ' + name + ' ' + data); return false; }});\n"
            + "a.addPage({id: 1, style: {flexDirection: 'column'}, lifecycle: life(1), onEvent: events});\n"
            + "a.addPage({id: 100, lifecycle: life(2), onEvent: events});\n"
            + "a.createNode(1, {id: 2, pid: 1, name: 'text', text: 'Title'}, -1);\n"
            + "a.createNode(1, {id: 3, pid: 1, name: 'flex', style: {flexDirection: 'row', height: 50}}, -1);\n"
            + "a.createNode(1, {id: 4, pid: 3, name: 'flex', style: {width: 40, height: 40, backgroundColor: '#ff0000',"
            + " borderWidth: 2, borderColor: '#000000', borderRadius: 4, marginRight: 5}}, -1);\n"
            + "a.createNode(1, {id: 5, pid: 3, name: 'flex', style: {width: 40, height: 40, backgroundColor: '#0000ff'}}, -1);\n"
            + "a.createNode(1, {id: 6, pid: 1, name: 'md-view', md: '# Notes\\n\\nSome *text*.', style: {height: 200}}, -1);\n"
            + "a.createNode(1, {id: 7, pid: 1, name: 'image', src: 'PICTURE', style: {width: 30, height: 30}}, -1);\n"
            + "a.addTemplate({id: 10, name: 'view-temp', children: [{id: 11, pid: 10, name: 'text', text: '${label}'}]});\n"
            + "a.createNode(1, {id: 8, pid: 1, name: 'list-view', style: {height: 300}}, -1);\n"
            + "['one', 'two', 'three'].forEach(function (l, i) {\n"
            + "  a.createNode(1, {id: 20 + i, pid: 8, name: 'view-data', ref: 10, data: {label: l}}, -1); });\n"
            + "a.createNode(100, {id: 101, pid: 100, name: 'text', text: 'Second page'}, -1);\n"
            + "a.loadPage({id: 1});\n"
            + "setTimeout(function () { a.updateNode(1, {id: 2, text: 'Updated'}); a.navigateTo({id: 100}); }, 500);\n";

    @Before
    public void fresh() throws Exception {
        // Each test starts from Fresh.reset and the same stored settings flag as the other run
        // tests.
        Fresh.reset();
        SettingsHolder.getSettingsPrefs().edit().putBoolean("kisFR", false).commit();
    }

    /**
     * The jsKitView is laid out first so that nodes created by the script are attached before
     * searching. The node id from the script is used directly as the view id.
     */
    static View node(JSKAppActivity activity, int id) {
        return EditorTest.laidOutView(activity.findViewById(R.id.jsKitView)).findViewById(id);
    }

    @Test
    public void pageShowsEachNodeKindRespondsAndNavigates() throws Exception {
        // A real 4x4 PNG is written to the cache directory. Its path replaces PICTURE in SCRIPT,
        // so the image node loads an existing file.
        File picture = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<JSKAppActivity> run = RunTest.run("main.js", SCRIPT.replace("PICTURE", picture.getPath()));
        JSKAppActivity activity = run.get();
        // The last two console lines must be 'load 1' followed by 'show 1', in that order.
        StartTest.await(() -> RunTest.console(activity).contains("show 1"));
        assertEquals(List.of("load 1", "show 1"), RunTest.console(activity).subList(RunTest.console(activity).size() - 2,
                RunTest.console(activity).size()));

        assertEquals("Title", ((TextView) node(activity, 2)).getText().toString());
        assertNotNull(node(activity, 4));
        assertNotNull(node(activity, 5));
        MarkdownView md = (MarkdownView) node(activity, 6);
        // The markdown renders asynchronously, so the test waits for the heading text instead of
        // reading it at once.
        StartTest.await(() -> EditorTest.texts(EditorTest.laidOutView(md)).contains("Notes"));
        assertTrue(node(activity, 7) instanceof BorderImageView);
        JsListView list = (JsListView) node(activity, 8);
        // Three view-data nodes referencing template 10 give three adapter items. Their text nodes
        // fill ${label}, so the concatenated text is "one" + "two" + "three".
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("onetwothree", EditorTest.texts(EditorTest.laidOutView(list)));

        // After 500 ms the script updates node 2 and navigates to page 100. Navigating shows page
        // 2 and hides page 1.
        RunTest.awaitLine(activity, "show 2");
        assertTrue(RunTest.console(activity).contains("hide 1"));
        assertEquals("Second page", ((TextView) node(activity, 101)).getText().toString());

        // Reading the console opened it; the back key closes it first.
        RunTest.sheet(activity).dismissSheet();
        // On page 2 the back key unloads page 2. The EventHandler receives onBackPressed with null
        // data and returns false.
        activity.onBackPressed();
        StartTest.await(() -> RunTest.console(activity).contains("unload 2"));
        // The updateNode call made before navigating still changed node 2 on page 1.
        assertEquals("Updated", ((TextView) node(activity, 2)).getText().toString());
        assertTrue(RunTest.console(activity).contains("event onBackPressed null"));

        // Back on the first page once its animation ends; leaving the screen hides it, and coming
        // back shows it again.
        StartTest.await(() -> {
            // The condition holds once a 'show 1' appears after the first 'hide 1', meaning page 1
            // was shown again after the back navigation.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return RunTest.console(activity).lastIndexOf("show 1") > RunTest.console(activity).indexOf("hide 1");
        });
        // Pausing the activity should hide page 1 again after the earlier 'unload 2'. Resuming
        // should then print a 'show 1' after that hide.
        run.pause();
        StartTest.await(() -> RunTest.console(activity).lastIndexOf("hide 1") > RunTest.console(activity).indexOf("unload 2"));
        run.resume();
        StartTest.await(() -> RunTest.console(activity).lastIndexOf("show 1") > RunTest.console(activity).lastIndexOf("hide 1"));
    }

    @Test
    public void listScrollsToAnOffsetAScriptAsksFor() throws Exception {
        // Each row is 60 high and the list 100 high, so three rows give 180 of content and at most
        // 80 of scroll. The requested offset of 60 is within that range. After 300 ms the script
        // invokes scrollTo with args [0, 60] on node 8 of page 1.
        JSKAppActivity activity = RunTest.run("main.js", "var ui = require('ui'), a = ui.action;\n"
                + "a.addPage({id: 1, lifecycle: new ui.JSKPageLifecycle({onLoad: function () {}, onShow: function () {},"
                + " onHide: function () {}, onUnload: function () {}})});\n"
                + "a.addTemplate({id: 10, name: 'view-temp', children: [{id: 11, pid: 10, name: 'text', text: '${label}',"
                + " style: {height: 60}}]});\n"
                + "a.createNode(1, {id: 8, pid: 1, name: 'list-view', style: {height: 100}}, -1);\n"
                + "['one', 'two', 'three'].forEach(function (l, i) {\n"
                + "  a.createNode(1, {id: 20 + i, pid: 8, name: 'view-data', ref: 10, data: {label: l}}, -1); });\n"
                + "a.loadPage({id: 1});\n"
                + "setTimeout(function () { a.invoke(1, 8, {method: 'scrollTo', args: [0, 60]}); console.log('asked'); }, 300);\n").get();
        RunTest.awaitLine(activity, "asked");
        JsListView list = (JsListView) node(activity, 8);
        // The scroll may be animated, so each poll idles the main looper 100 ms until the offset
        // is exactly 60.
        StartTest.await(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return list.computeVerticalScrollOffset() == 60;
        });
    }

    @Test
    public void scrollAndSubPagesShowAndActionsRedirectAndOpenTheConsole() throws Exception {
        // Page 1 holds a scroll-view with a text inside it and a page-ref that embeds page 50. The
        // showConsole action opens the console, and 500 ms later the script redirects to page 100.
        JSKAppActivity activity = RunTest.run("main.js", "var ui = require('ui'), a = ui.action;\n"
                + "function life(n) { return new ui.JSKPageLifecycle({onLoad: function () { console.log('load ' + n); },"
                + " onShow: function () {}, onHide: function () {}, onUnload: function () { console.log('unload ' + n); }}); }\n"
                + "a.addPage({id: 1, lifecycle: life(1)});\n"
                + "a.addPage({id: 50, lifecycle: life(50)});\n"
                + "a.addPage({id: 100, lifecycle: life(100)});\n"
                + "a.createNode(1, {id: 2, pid: 1, name: 'scroll-view', style: {height: 100}}, -1);\n"
                + "a.createNode(1, {id: 3, pid: 2, name: 'text', text: 'Scrolled'}, -1);\n"
                + "a.createNode(50, {id: 51, pid: 50, name: 'text', text: 'Sub page'}, -1);\n"
                + "a.createNode(1, {id: 4, pid: 1, name: 'page-ref', ref: 50, style: {height: 100}}, -1);\n"
                + "a.loadPage({id: 1});\n"
                + "a.invokeAction({method: 'showConsole'});\n"
                + "setTimeout(function () { a.redirectTo({id: 100}); }, 500);\n").get();
        // The sheet is opened by the script's showConsole action, not by the test reading the
        // console.
        StartTest.await(() -> RunTest.sheet(activity) != null && RunTest.sheet(activity).isSheetShowing());
        // Node 51 belongs to page 50 but is found in page 1's view tree, through the page-ref.
        StartTest.await(() -> node(activity, 3) != null && node(activity, 51) != null);
        assertEquals("Scrolled", ((TextView) node(activity, 3)).getText().toString());
        assertEquals("Sub page", ((TextView) node(activity, 51)).getText().toString());
        StartTest.await(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return RunTest.console(activity).contains("load 100");
        });
        // The redirect to page 100 unloads both page 1 and the embedded page 50. containsAll
        // checks that these lines occur but not their order.
        assertTrue(RunTest.console(activity).containsAll(List.of("load 1", "load 50", "unload 50", "unload 1")));
    }
}
