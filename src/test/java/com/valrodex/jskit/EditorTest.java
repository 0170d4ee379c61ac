/*
 * Drives EditorActivity as opened from Home. open creates the Demo project, writes extra files
 * given as name/content pairs, clicks Home's first row and builds the editor from the recorded
 * intent. The static helpers read the tab strip, the current pager page, the file tree and the
 * input dialog, laying views out at 1000x2000 first so RecyclerViews create their rows; AddonTest
 * and ConfigTest reuse laidOut and texts. The tests cover which editor each file gets,
 * syntax-error tips, delayed saving with undo and redo, tab closing, tree operations, trash with
 * revert, import, running, and links in Markdown pages.
 */
package com.valrodex.jskit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.jskit.cell.CodeEditor;
import com.valrodex.jskit.cell.ErrorTipView;
import com.valrodex.jskit.cell.MarkdownPreview;
import com.valrodex.jskit.ui.WebActivity;
import com.valrodex.jskit.ui.editor.EditorActivity;
import com.valrodex.jskit.ui.home.HomeActivity;
import com.valrodex.jskit.ui.home.ProjectConfigActivity;
import com.valrodex.jskit.ui.jskapp.JSKAppActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.dialog.EditTextDialogFragment;
import app.valdelio.manage.Project;
import config.SettingsHolder;
import io.github.lorrito.jscore.FileUtils;

/**
 * The editor, opened from a project in Home's list.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * open sets this to the project folder, and write and read resolve names against it.
     */
    private File root;

    @Before
    public void fresh() throws Exception {
        Fresh.reset();
        SettingsHolder.getSettingsPrefs().edit().putBoolean("kisFR", false).commit();
    }

    /** Creates a project with these extra files in Home and opens it from the list. */
    EditorActivity open(String... files) throws Exception {
        HomeActivity home = HomeTest.home();
        Project project = HomeTest.create(home, "Demo", "demo");
        root = new File(project.getRootDir());
        // Arguments come in name/content pairs: ("a.js", "// a\n", "b.js", "// b\n") writes two
        // files. An odd count makes files[i + 1] throw.
        for (int i = 0; i < files.length; i += 2) {
            write(files[i], files[i + 1]);
        }
        // The new project is the first row in Home's list.
        HomeTest.rows(home).getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // Idling lets work the editor posted during setup run before the test inspects it.
        ShadowLooper.idleMainLooper();
        return editor;
    }

    void write(String name, String text) throws Exception {
        File file = new File(root, name);
        // mkdirs lets names with folders, such as lib/x.js, be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    String read(String name) {
        byte[] bytes = FileUtils.readBytes(new File(root, name));
        // A null from readBytes is passed on as null instead of a string.
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    static RecyclerView laidOut(Activity activity, int id) {
        return (RecyclerView) laidOutView(activity.findViewById(id));
    }

    static View laidOutView(View view) {
        // The EXACTLY specs force a 1000x2000 size whatever the layout asks for, so lists create
        // rows even without a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
        return view;
    }

    /** The tab titles. */
    static List<String> tabs(EditorActivity editor) {
        RecyclerView tabs = laidOut(editor, R.id.tabList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // A tab's title is all the text in its row, concatenated.
            names.add(texts(tabs.getChildAt(i)));
        }
        return names;
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        // The walk is depth-first. A view that is neither a TextView nor a ViewGroup adds "", so a
        // row with TextViews "a" then "b" gives "ab".
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The page of the current tab. */
    static View page(EditorActivity editor) {
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, and the holder
        // at the current item is the visible page.
        RecyclerView pages = (RecyclerView) ((ViewGroup) editor.findViewById(R.id.pager)).getChildAt(0);
        int current = ((androidx.viewpager2.widget.ViewPager2) editor.findViewById(R.id.pager)).getCurrentItem();
        // This expects the holder for the current position to be attached; otherwise holder is
        // null and itemView cannot be read.
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(current);
        return holder.itemView;
    }

    static View treeRow(EditorActivity editor, String name) {
        RecyclerView tree = laidOut(editor, R.id.fileList);
        for (int i = 0; i < tree.getChildCount(); i++) {
            View row = tree.getChildAt(i);
            // Unlike AddonTest.find, this requires an exact match on the fileName view.
            if (name.equals(((TextView) row.findViewById(R.id.fileName)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    static void input(EditorActivity editor, String text) {
        // Idling first lets a dialog fragment added by the last click be committed before the
        // search.
        ShadowLooper.idleMainLooper();
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof EditTextDialogFragment) {
                android.app.Dialog dialog = ((EditTextDialogFragment) f).getDialog();
                ((EditText) dialog.findViewById(R.id.input)).setText(text);
                dialog.findViewById(R.id.btn_ok).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Failing here stops the test at the step that expected a dialog.
        throw new AssertionError("no input dialog");
    }

    static void tabMenu(EditorActivity editor, int tab, String entry) {
        // The long click opens the tab's menu, and Fresh.pick chooses the entry in it.
        laidOut(editor, R.id.tabList).getChildAt(tab).performLongClick();
        Fresh.pick(entry);
    }

    @Test
    public void filesOpenAsTabsInTheirOwnEditors() throws Exception {
        EditorActivity editor = open("README.md", "# Demo\n\nSee [main](./main.js).", "data.json", "{}");
        // README.md opens first, before main.js, and is shown as a MarkdownPreview. main.js is
        // shown in an ErrorTipView.
        assertEquals(List.of("README.md", "main.js"), tabs(editor));
        assertTrue(page(editor) instanceof MarkdownPreview);
        laidOut(editor, R.id.tabList).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page(editor) instanceof ErrorTipView);

        // tabMenu shows the file tree, where a row click opens that file as a new tab.
        editor.findViewById(R.id.tabMenu).performClick();
        treeRow(editor, "data.json").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("README.md", "main.js", "data.json"), tabs(editor));
        View notes = page(editor);
        // ErrorTipView also passes the CodeEditor check, so it is excluded explicitly: data.json
        // gets a plain CodeEditor.
        assertTrue(notes instanceof CodeEditor && !(notes instanceof ErrorTipView));
        assertEquals("{}", ((CodeEditor) notes).getEditText().getText().toString());
    }

    static CodeEditor code(EditorActivity editor) {
        return (CodeEditor) page(editor);
    }

    static boolean menuHas(String entry) {
        try {
            // This relies on Fresh.pick throwing AssertionError when the entry is missing. An
            // entry that exists is also clicked.
            Fresh.pick(entry);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void syntaxErrorMarksTheTabAndShowsItsTip() throws Exception {
        EditorActivity editor = open();
        ErrorTipView main = (ErrorTipView) page(editor);
        // The second line, "var = ;", is the syntax error.
        main.getEditText().setText("var a = 1;\nvar = ;\n");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The tab row becomes activated once the error is detected after the editor settles.
        StartTest.await(() -> laidOut(editor, R.id.tabList).getChildAt(0).isActivated());
        tabMenu(editor, 0, editor.getString(R.string.menu_loc_to_error));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String tip = texts(main);
        assertTrue(tip, tip.contains("2"));
        // A double tap on the current tab shows it again.
        main.dismissTip();
        // texts(main) starts with the editor text, so cutting off its length leaves just the tip.
        // After dismissTip, that tip text must be absent.
        assertFalse(texts(main).contains(tip.substring(main.getEditText().getText().length())));
        laidOut(editor, R.id.tabList).getChildAt(0).performClick();
        // Two clicks on the current tab count as the double tap that brings the tip back.
        laidOut(editor, R.id.tabList).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(tip, texts(main));

        main.getEditText().setText("var a = 1;\n");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        laidOut(editor, R.id.tabList).getChildAt(0).performLongClick();
        // Once the code is valid, the locate-error entry is no longer in the tab's menu.
        assertFalse(menuHas(editor.getString(R.string.menu_loc_to_error)));
    }

    @Test
    public void editsSaveThemselvesUndoRedoAndGoToLine() throws Exception {
        StringBuilder lines = new StringBuilder();
        for (int i = 1; i <= 200; i++) {
            lines.append("var line").append(i).append(" = ").append(i).append(";\n");
        }
        EditorActivity editor = open("main.js", lines.toString());
        CodeEditor main = code(editor);
        main.getEditText().getText().append("// end\n");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.getEditText().getText().insert(0, "// changed\n");
        // The second edit comes 3 s after the first, so the save is pushed back. The file must
        // still hold the original text.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The pause gives any write already started time to land before the file is checked.
        Thread.sleep(300);
        assertTrue("saved 3 s after the last edit", read("main.js").startsWith("var line1"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Another 3 s with no edits lets the save run, and it writes both edits at once.
        StartTest.await(() -> read("main.js").startsWith("// changed") && read("main.js").endsWith("// end\n"));

        // iv_left is undo; one step removes the last edit, the "// changed" header.
        editor.findViewById(R.id.iv_left).performClick();
        assertFalse(main.getEditText().getText().toString().startsWith("// changed"));
        editor.findViewById(R.id.action_container).performClick();
        Fresh.pick(editor.getString(R.string.menu_redo));
        assertTrue(main.getEditText().getText().toString().startsWith("// changed"));

        int before = main.getScrollY() + main.getEditText().getScrollY();
        editor.findViewById(R.id.action_container).performClick();
        Fresh.pick(editor.getString(R.string.menu_goto_line));
        input(editor, "150");
        // The sum over all descendants is added because the scrolling may happen in a view nested
        // inside the editor.
        assertTrue(main.getScrollY() + main.getEditText().getScrollY() + allScroll(main) > before);
    }

    static int allScroll(View view) {
        // The result is this view's scrollY plus that of every descendant, recursively.
        int sum = view.getScrollY();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sum += allScroll(((ViewGroup) view).getChildAt(i));
            }
        }
        return sum;
    }

    @Test
    public void tabsCloseAndCloseOthers() throws Exception {
        EditorActivity editor = open("README.md", "# Demo", "data.json", "{}");
        editor.findViewById(R.id.tabMenu).performClick();
        treeRow(editor, "data.json").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("README.md", "main.js", "data.json"), tabs(editor));
        // Closing tab 0 removes README.md.
        tabMenu(editor, 0, editor.getString(R.string.menu_close_this));
        assertEquals(List.of("main.js", "data.json"), tabs(editor));
        // Close-others on tab 1, data.json, leaves it as the only tab.
        tabMenu(editor, 1, editor.getString(R.string.menu_close_other));
        assertEquals(List.of("data.json"), tabs(editor));
    }

    @Test
    public void closingATabKeepsItsLastEditAndTheOtherTabsTheirUndo() throws Exception {
        // With no README.md, main.js is the single tab at start, and a.js and b.js are added after
        // it.
        EditorActivity editor = open("a.js", "// a\n", "b.js", "// b\n", "c.js", "// c\n");
        for (String name : List.of("a.js", "b.js")) {
            editor.findViewById(R.id.tabMenu).performClick();
            treeRow(editor, name).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of("main.js", "a.js", "b.js"), tabs(editor));
        laidOut(editor, R.id.tabList).getChildAt(0).performClick();
        CodeEditor main = code(editor);
        main.getEditText().getText().append("// main\n");
        // 6 s of idling is past the save delay, so main.js receives its edit.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        StartTest.await(() -> read("main.js").endsWith("// main\n"));

        laidOut(editor, R.id.tabList).getChildAt(1).performClick();
        code(editor).getEditText().getText().append("// typed\n");
        // a.js is closed straight after typing, before its save delay has passed.
        tabMenu(editor, 1, editor.getString(R.string.menu_close_this));
        assertEquals(List.of("main.js", "b.js"), tabs(editor));
        // The closed tab's editor may be reused for the next file before its save is due.
        editor.findViewById(R.id.tabMenu).performClick();
        treeRow(editor, "c.js").performClick();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // The closed tab's edit still reaches a.js.
        StartTest.await(() -> "// a\n// typed\n".equals(read("a.js")));
        // c.js keeps its own text, so the reused editor did not write a.js's text into it.
        assertEquals("// c\n", read("c.js"));

        laidOut(editor, R.id.tabList).getChildAt(0).performClick();
        // main.js is shown in the same CodeEditor instance as before, with its undo history
        // intact, which the undo below relies on.
        assertEquals(main, page(editor));
        editor.findViewById(R.id.iv_left).performClick();
        assertFalse(main.getEditText().getText().toString().contains("// main"));
    }

    @Test
    public void treeMakesFoldersAndFilesRenamesCopiesAndPastes() throws Exception {
        EditorActivity editor = open();
        editor.findViewById(R.id.tabMenu).performClick();
        // With the tree shown, iv_left creates a folder and iv_right a file, each named through
        // the input dialog.
        editor.findViewById(R.id.iv_left).performClick();
        input(editor, "lib");
        assertTrue(new File(root, "lib").isDirectory());
        editor.findViewById(R.id.iv_right).performClick();
        input(editor, "a.js");
        assertTrue(new File(root, "a.js").isFile());

        treeRow(editor, "a.js").performLongClick();
        Fresh.pick(editor.getString(R.string.menu_rename));
        input(editor, "b.js");
        // The rename may finish after the dialog closes, so the test waits for b.js.
        StartTest.await(() -> new File(root, "b.js").isFile());
        assertFalse(new File(root, "a.js").exists());

        StartTest.await(() -> treeRow(editor, "b.js") != null);
        treeRow(editor, "b.js").performLongClick();
        Fresh.pick(editor.getString(R.string.menu_copy));
        treeRow(editor, "lib").performLongClick();
        // Paste on the folder row puts the copied file inside lib.
        Fresh.pick(editor.getString(R.string.menu_paste));
        StartTest.await(() -> new File(root, "lib/b.js").isFile());

        editor.findViewById(R.id.action_container).performClick();
        Fresh.pick(editor.getString(R.string.menu_expand_all));
        assertNotNull(treeRow(editor, "b.js"));
        // With every folder expanded, b.js appears twice: at the root and in lib.
        assertEquals(2, count(editor, "b.js"));
        assertEquals(R.drawable.ic_round_expand_less_24, arrow(editor, "lib"));
        editor.findViewById(R.id.action_container).performClick();
        Fresh.pick(editor.getString(R.string.menu_expand_less_all));
        // Collapsing hides lib's copy, leaving the root b.js as the only one.
        assertEquals(1, count(editor, "b.js"));
        assertEquals(R.drawable.ic_round_expand_more_24, arrow(editor, "lib"));
    }

    static int arrow(EditorActivity editor, String folder) {
        android.widget.ImageView arrow = treeRow(editor, folder).findViewById(R.id.expand);
        // The Robolectric shadow reports which drawable resource the arrow was created from.
        return shadowOf(arrow.getDrawable()).getCreatedFromResId();
    }

    static int count(EditorActivity editor, String name) {
        RecyclerView tree = laidOut(editor, R.id.fileList);
        int n = 0;
        for (int i = 0; i < tree.getChildCount(); i++) {
            if (name.equals(((TextView) tree.getChildAt(i).findViewById(R.id.fileName)).getText().toString())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void deleteGoesToTheTrashAndRevertBringsItBack() throws Exception {
        // Deleting old.js moves it to the trash, and a snackbar offers to revert.
        EditorActivity editor = open("old.js", "// old");
        editor.findViewById(R.id.tabMenu).performClick();
        treeRow(editor, "old.js").performLongClick();
        Fresh.pick(editor.getString(R.string.menu_delete));
        StartTest.await(() -> !new File(root, "old.js").exists()
                && editor.getWindow().getDecorView().findViewById(R.id.snackbar_action) != null);
        assertNull(treeRow(editor, "old.js"));
        // The snackbar's action restores the file with its contents.
        editor.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        StartTest.await(() -> "// old".equals(read("old.js")));
    }

    @Test
    public void importPutsAPickedFileInTheFolder() throws Exception {
        EditorActivity editor = open();
        File picked = new File(editor.getCacheDir(), "picked.js");
        // The picked file is placed in the cache, and its URI is delivered as the picker's result.
        Files.write(picked.toPath(), "// picked".getBytes(StandardCharsets.UTF_8));
        editor.findViewById(R.id.tabMenu).performClick();
        editor.findViewById(R.id.action_container).performClick();
        Fresh.pick(editor.getString(R.string.menu_import_file));
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(FileUtils.getUriForFile(picked)));
        // The file is copied into the project root under its own name, and the success toast is
        // shown.
        StartTest.await(() -> "// picked".equals(read("picked.js"))
                && editor.getString(R.string.toast_import_file_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void menuOpensTheConfigAndTheRunButtonRunsTheProject() throws Exception {
        EditorActivity editor = open();
        editor.findViewById(R.id.action_container).performClick();
        Fresh.pick(editor.getString(R.string.menu_project_config));
        assertEquals(ProjectConfigActivity.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
        editor.findViewById(R.id.iv_right).performClick();
        Intent run = shadowOf(editor).getNextStartedActivity();
        // The run intent is resolved through the package manager, because it need not name its
        // component directly.
        assertEquals(JSKAppActivity.class.getName(), editor.getPackageManager().resolveActivity(run, 0).activityInfo.name);
        // The project id "demo" travels in the jsk.projectId extra.
        assertEquals("demo", run.getStringExtra("jsk.projectId"));
    }

    @Test
    public void linksInAPageOpenTheWebOrAProjectFile() throws Exception {
        EditorActivity editor = open("README.md", "[site](http://127.0.0.1:8080/index.html) [data](./data.json)",
                "data.json", "{}");
        // markdownView is private, so reflection is the only way to reach the rendered view.
        java.lang.reflect.Field field = MarkdownPreview.class.getDeclaredField("markdownView");
        field.setAccessible(true);
        View preview = (View) field.get(page(editor));
        ShadowLooper.idleMainLooper();
        StartTest.await(() -> {
            // Each round idles 3 s until the rendered text holds the site link.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            return link(preview, "site") != null;
        });
        // onClick is called on the span directly, since performClick on the view does not reach
        // spans.
        link(preview, "site").onClick(preview);
        Intent web = shadowOf(editor).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // A relative link to a project file opens it as a new tab instead of starting the web
        // screen.
        link(preview, "data").onClick(preview);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("README.md", "main.js", "data.json"), tabs(editor));
    }

    /** The link span over the given text in the rendered page. */
    static android.text.style.ClickableSpan link(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof android.text.Spanned) {
            android.text.Spanned spanned = (android.text.Spanned) ((TextView) view).getText();
            for (android.text.style.ClickableSpan span : spanned.getSpans(0, spanned.length(),
                    android.text.style.ClickableSpan.class)) {
                // The span must cover exactly this text.
                if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text)) {
                    return span;
                }
            }
        }
        if (view instanceof ViewGroup) {
            if (view instanceof RecyclerView) {
                // A nested RecyclerView is laid out before it is searched, so its rows exist.
                laidOutView(view);
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.text.style.ClickableSpan span = link(((ViewGroup) view).getChildAt(i), text);
                if (span != null) {
                    return span;
                }
            }
        }
        // null when no TextView in the subtree carries a matching span.
        return null;
    }
}
