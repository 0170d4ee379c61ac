/*
 * Exercises HomeActivity under Robolectric through the add button's form, the row long-press menu,
 * snackbar actions and its start-up work, checking the list against files on disk and the Room
 * database. The static helpers (home, rows, form, fill, create, longClickRow, clickSnackbarAction)
 * are reused by ImportTest, which builds its packages on create and longClickRow. Each test begins
 * with Fresh.reset, so no project, preference or open database carries over from the previous
 * test. Loading, saving and validation finish asynchronously, so the checks wait with
 * StartTest.await before asserting, and database reads go through Fresh.off.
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
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.room.Room;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.jskit.db.JSKitDBv2;
import com.valrodex.jskit.db.old.JSKitDB;
import com.valrodex.jskit.ui.editor.EditorActivity;
import com.valrodex.jskit.ui.home.HomeActivity;
import com.valrodex.jskit.ui.home.NewProjectActivity;
import com.valrodex.jskit.ui.jskapp.JSKAppActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.lingala.zip4j.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.dialog.ConfirmDialogFragment;
import app.valdelio.manage.JskaManager;
import app.valdelio.manage.Project;
import app.valdelio.manage.ProjectListFragment;
import config.SettingsHolder;
import io.github.lorrito.jscore.JsonFileStore;
import io.github.lorrito.jscore.Module;

/**
 * Home's project list and the jobs on it, through HomeActivity as the launcher opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before every test; the reset comes first so the flag below is written through this
     * test's application and not through a store kept from an earlier one.
     */
    @Before
    public void fresh() throws Exception {
        Fresh.reset();
        // The first-run guide is covered on its own.
        SettingsHolder.getSettingsPrefs().edit().putBoolean("kisFR", false).commit();
    }

    /**
     * Builds Home through create, start and resume, then waits until the first load has settled.
     * The list fragment must be attached with a view, the refresh spinner must be off, and either
     * the empty view is visible or at least one row is laid out. Without the spinner check, a load
     * still running could pass for an empty list.
     */
    static HomeActivity home() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StartTest.await(() -> list(home) != null && list(home).getView() != null && !refreshing(home)
                && (home.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE || rows(home).getChildCount() > 0));
        return home;
    }

    /**
     * Null until the fragment is attached; dialog idles the main looper first so pending fragment
     * transactions are committed before the search.
     */
    static ProjectListFragment list(HomeActivity home) {
        return ImportTest.dialog(home, ProjectListFragment.class);
    }

    /**
     * home() waits for this to turn false, so a load in progress is not read as a finished one.
     */
    static boolean refreshing(HomeActivity home) {
        return ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout)
                home.findViewById(R.id.swipeRefresh)).isRefreshing();
    }

    /**
     * Robolectric draws nothing by itself, so the list is measured and laid out into a 1000 by
     * 2000 area here; only then does the RecyclerView create child views for its items.
     * getChildCount therefore counts only the rows that fit in that area, which matches the item
     * count only while the list is short, as it is in these tests.
     */
    static RecyclerView rows(HomeActivity home) {
        RecyclerView view = home.findViewById(R.id.recyclerView);
        view.measure(0, 0);
        view.layout(0, 0, 1000, 2000);
        return view;
    }

    /**
     * Reads the name label of the i-th laid-out row, so i must be below
     * rows(home).getChildCount().
     */
    static String rowName(HomeActivity home, int i) {
        return ((TextView) rows(home).getChildAt(i).findViewById(R.id.name)).getText().toString();
    }

    /** The form as the add button opens it. */
    static NewProjectActivity form(HomeActivity home) {
        // The click must start NewProjectActivity; the form is then built from that same intent,
        // so it sees whatever extras Home put on it.
        home.findViewById(R.id.fab_add).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NewProjectActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewProjectActivity.class, intent).setup().get();
    }

    static void fill(Activity form, String name, String id, String author) {
        ((EditText) form.findViewById(R.id.projectName)).setText(name);
        ((EditText) form.findViewById(R.id.projectId)).setText(id);
        ((EditText) form.findViewById(R.id.projectDesc)).setText("about " + name);
        ((EditText) form.findViewById(R.id.projectAuthor)).setText(author);
        // Submitting either sets an error on a field, shows a toast, or finishes the form with a
        // result, depending on what validation finds.
        form.findViewById(R.id.iv_right).performClick();
    }

    /** Creates a project through the form and hands the result back to Home. */
    static Project create(HomeActivity home, String name, String id) throws InterruptedException {
        // Runs the whole path: fill and submit, wait for the form to finish, then hand its result
        // intent to Home as the reply to its for-result request. It returns the Project parsed
        // from that same result.
        NewProjectActivity form = form(home);
        fill(form, name, id, "me");
        StartTest.await(form::isFinishing);
        Intent data = shadowOf(form).getResultIntent();
        // Taken before the result is delivered, so the wait below requires exactly one new row;
        // with one project already listed, it waits for 2.
        int before = rows(home).getChildCount();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, data);
        StartTest.await(() -> rows(home).getChildCount() == before + 1);
        // Home starts the editor after a creation, as the first test asserts; that start is
        // drained here so a later getNextStartedActivity returns only what the test itself
        // triggers.
        shadowOf(home).getNextStartedActivity();
        return NewProjectActivity.parseResult(data);
    }

    /**
     * The long press opens a popup menu, and Fresh.pick clicks the entry whose text equals entry,
     * failing if no entry matches.
     */
    static void longClickRow(HomeActivity home, int i, String entry) {
        rows(home).getChildAt(i).performLongClick();
        Fresh.pick(entry);
    }

    /**
     * Looked up from the decor view because the snackbar is attached to the window and not to the
     * list. Idling afterwards lets the action's handler run before the caller checks its effect.
     */
    static void clickSnackbarAction(HomeActivity home) {
        View action = home.getWindow().getDecorView().findViewById(R.id.snackbar_action);
        assertNotNull("no snackbar", action);
        action.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newProjectFromTheFormIsListedAndOpensTheEditor() throws Exception {
        HomeActivity home = home();
        // A fresh install shows the empty view with the home_empty text and no rows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyView).getVisibility());
        assertEquals(home.getString(R.string.home_empty),
                ((TextView) home.findViewById(R.id.emptyView)).getText().toString());
        assertEquals(0, rows(home).getChildCount());

        NewProjectActivity form = form(home);
        // A name of only a space is refused as empty, so blank names are checked after trimming;
        // the form stays open.
        fill(form, " ", "demo", "me");
        assertEquals(form.getString(R.string.new_project_error_name_empty),
                ((EditText) form.findViewById(R.id.projectName)).getError().toString());
        assertFalse(form.isFinishing());

        fill(form, "Demo", "demo", "me");
        StartTest.await(form::isFinishing);
        Intent data = shadowOf(form).getResultIntent();
        Project project = NewProjectActivity.parseResult(data);
        // The project exists on disk before Home gets the result: jsk.json carries the typed id
        // and name, and main.js is created beside it.
        File root = new File(project.getRootDir());
        Module module = JsonFileStore.readFile(new File(root, "jsk.json"), Module.class);
        assertEquals("demo", module.getJskId());
        assertEquals("Demo", module.getName());
        assertTrue(new File(root, "main.js").isFile());

        // Delivering the result adds exactly one row, hides the empty view, and starts the editor.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, data);
        StartTest.await(() -> rows(home).getChildCount() == 1);
        assertEquals("Demo", rowName(home, 0));
        assertEquals(View.GONE, home.findViewById(R.id.emptyView).getVisibility());
        assertEquals(EditorActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A project stored while Home is open shows after pull to refresh.
        Fresh.off(() -> JskaManager.createNewProject("Other", "other", "", "me"));
        // onRefresh is called directly, as a pull gesture would call it; the project stored behind
        // Home's back then appears as the second row.
        list(home).onRefresh();
        StartTest.await(() -> rows(home).getChildCount() == 2);
    }

    @Test
    public void formRefusesAnEmptyIdAReservedIdAndATakenId() throws Exception {
        HomeActivity home = home();
        create(home, "Demo", "demo");
        NewProjectActivity form = form(home);
        EditText id = form.findViewById(R.id.projectId);
        fill(form, "Demo", "", "me");
        assertEquals(form.getString(R.string.new_project_error_project_id_empty), id.getError().toString());
        // Cleared so the assertNull after the reserved-id attempt proves that case reports by
        // toast and not on the field.
        id.setError(null);

        // An id starting with "$" is refused with the is_reserved_project_id toast instead of a
        // field error.
        fill(form, "Demo", "$demo", "me");
        StartTest.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(form.getString(R.string.is_reserved_project_id), ShadowToast.getTextOfLatestToast());
        assertNull(id.getError());

        // "demo" is already taken by the project created above. That check ends asynchronously, so
        // the test waits for the error to appear, and afterwards the form is still open.
        fill(form, "Demo", "demo", "me");
        StartTest.await(() -> id.getError() != null);
        assertEquals(form.getString(R.string.new_project_error_project_id_exists), id.getError().toString());
        assertFalse(form.isFinishing());
        // The database still holds a single project after both refusals; the query runs through
        // Fresh.off because Room refuses main-thread calls.
        assertEquals(1, (int) Fresh.off(() -> JSKitDBv2.getInstance().taskDao().queryByState(0, 100, 0).size()));
    }

    @Test
    public void itemMenuRunsTheProject() throws Exception {
        HomeActivity home = home();
        create(home, "Demo", "demo");
        longClickRow(home, 0, home.getString(R.string.menu_run));
        Intent run = shadowOf(home).getNextStartedActivity();
        // The run intent is resolved through the package manager rather than read from its
        // component, so the test also passes if Home starts it without naming the class directly.
        assertEquals(JSKAppActivity.class.getName(), home.getPackageManager()
                .resolveActivity(run, 0).activityInfo.name);
        assertEquals("demo", run.getStringExtra("jsk.projectId"));
    }

    @Test
    public void deleteMovesToTheTrashAndRevertBringsItBack() throws Exception {
        // Deleting removes the project folder and leaves exactly one entry under the app root
        // path, a copy still holding main.js. The snackbar action then puts the folder back at its
        // old path and lists the project again under the same name.
        HomeActivity home = home();
        Project project = create(home, "Demo", "demo");
        File root = new File(project.getRootDir());
        longClickRow(home, 0, home.getString(R.string.menu_delete));
        StartTest.await(() -> rows(home).getChildCount() == 0);
        assertFalse(root.exists());
        File[] trash = new File(SettingsHolder.getAppPrefs().getRootPath()).listFiles();
        assertEquals(1, trash.length);
        assertTrue(new File(trash[0], "main.js").isFile());

        clickSnackbarAction(home);
        StartTest.await(() -> rows(home).getChildCount() == 1);
        assertEquals("Demo", rowName(home, 0));
        assertTrue(new File(root, "main.js").isFile());
    }

    @Test
    public void exportWritesAPackageAndSharesIt() throws Exception {
        HomeActivity home = home();
        create(home, "Demo", "demo");
        longClickRow(home, 0, home.getString(R.string.menu_export_project));
        // The snackbar appears only once the export has finished. Its action opens a chooser that
        // wraps an ACTION_SEND whose stream URI ends in ".jska". The last segment of that URI
        // names the written file inside the jska directory, and the archive there is encrypted.
        StartTest.await(() -> home.getWindow().getDecorView().findViewById(R.id.snackbar_action) != null);
        clickSnackbarAction(home);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.getPath().endsWith(".jska"));
        File exported = new File(SettingsHolder.getAppPrefs().getJskaDir(), uri.getLastPathSegment());
        ZipFile zip = new ZipFile(exported);
        assertTrue(zip.isEncrypted());
    }

    @Test
    public void oldDatabaseMovesIntoTheListOnStart() throws Exception {
        // Sets up an install left by the older schema: a project folder whose config lives in
        // config.json, and a row in the version-1 Room database "jskit.db".
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "project/work/old");
        dir.mkdirs();
        Files.write(new File(dir, "config.json").toPath(),
                "{\"jskId\":\"old\",\"main\":\"old_main\"}".getBytes(StandardCharsets.UTF_8));
        Fresh.off(() -> {
            com.valrodex.jskit.db.JSKitDB v1 = Room.databaseBuilder(RuntimeEnvironment.getApplication(),
                    com.valrodex.jskit.db.JSKitDB.class, "jskit.db").build();
            // The row goes in as raw SQL through the open helper. The six placeholders are bound
            // in order to name, project id, root dir, description, config file and author; the
            // other columns are literals.
            v1.getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO js_kit_project (col_name, col_project_id, col_type, col_state, col_root_dir,"
                            + " col_desc_content, col_config_file, col_version_code, col_mini_kit_code,"
                            + " col_author_name, col_create_time, col_update_time) VALUES (?,?,0,0,?,?,?,1,5,?,0,0)",
                    new Object[]{"Old one", "old", dir.getPath(), "from v1", "config.json", "me"});
            v1.close();
            return null;
        });
        // Before Home starts, the old database reports that it needs migrating. Starting Home
        // lists the old project, clears that state, and replaces config.json with a jsk.json whose
        // description comes from the old description column.
        assertTrue(JSKitDB.needsMigration());
        HomeActivity home = home();
        StartTest.await(() -> rows(home).getChildCount() == 1);
        assertEquals("Old one", rowName(home, 0));
        assertFalse(JSKitDB.needsMigration());
        assertFalse(new File(dir, "config.json").exists());
        Module module = JsonFileStore.readFile(new File(dir, "jsk.json"), Module.class);
        assertEquals("from v1", module.getDescription());
    }

    @Test
    public void firstStartPostsTheGuideOnce() throws Exception {
        // The only test with the flag set, so the first Home posts the guide dialog with the
        // guide_first_run message. A second Home built afterwards posts none, so the first start
        // has cleared the flag.
        SettingsHolder.getSettingsPrefs().edit().putBoolean("kisFR", true).commit();
        HomeActivity first = home();
        // Idled again because the guide is posted after setup, so without this the fragment may
        // not be attached yet.
        ShadowLooper.idleMainLooper();
        assertNotNull(guide(first));
        assertEquals(first.getString(R.string.guide_first_run),
                ((TextView) guide(first).getDialog().findViewById(android.R.id.message)).getText().toString());
        HomeActivity second = home();
        ShadowLooper.idleMainLooper();
        assertNull(guide(second));
    }

    /**
     * Null when no ConfirmDialogFragment is attached to this Home.
     */
    static ConfirmDialogFragment guide(HomeActivity home) {
        return ImportTest.dialog(home, ConfirmDialogFragment.class);
    }
}
