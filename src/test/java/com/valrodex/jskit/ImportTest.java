/*
 * Tests installing .jska packages, either picked through Home's import menu or opened from outside
 * through MainActivity, which forwards to Home. Packages are made with HomeTest's helpers: a
 * project is created, its main.js rewritten, exported, then deleted so its id is free again, and
 * the export's provider URI is fed back. install confirms the project info dialog and checks that
 * the restored project lists and keeps its main.js content. Further tests cover the refusals
 * (wrong extension, taken id) and a hand-built package in the older layout being converted on
 * install.
 */
package com.valrodex.jskit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.valrodex.jskit.db.JSKitDBv2;
import com.valrodex.jskit.ui.home.HomeActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.dialog.ConfirmDialogFragment;
import app.dialog.ProjectInfoFragment;
import app.valdelio.manage.JskaManager;
import app.valdelio.manage.Project;
import config.SettingsHolder;
import io.github.lorrito.jscore.FileUtils;
import io.github.lorrito.jscore.JsonFileStore;
import io.github.lorrito.jscore.Module;

/**
 * Importing a .jska package: from Home's menu, and from a file opened from outside.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    /**
     * Runs before every test, resetting static stores first, as HomeTest does.
     */
    @Before
    public void fresh() throws Exception {
        Fresh.reset();
        // Besides turning off the first-run guide, sets key_ppua to 1 for every import test.
        SettingsHolder.getSettingsPrefs().edit().putBoolean("kisFR", false).putInt("key_ppua", 1).commit();
    }

    /** A package exported from Home, of a project that was then deleted, as a provider URI. */
    static Uri exported(HomeActivity home) throws Exception {
        // Known content is written into main.js so install can prove the file survives the export
        // and import round trip.
        File main = new File(HomeTest.create(home, "Demo", "demo").getRootDir(), "main.js");
        Files.write(main.toPath(), "console.log('kept')".getBytes(StandardCharsets.UTF_8));
        HomeTest.longClickRow(home, 0, home.getString(R.string.menu_export_project));
        // Waits only until the jska directory can be listed, then takes its first file as the
        // export.
        StartTest.await(() -> new File(SettingsHolder.getAppPrefs().getJskaDir()).list() != null);
        File jska = new File(SettingsHolder.getAppPrefs().getJskaDir()).listFiles()[0];
        // The project is deleted after export so its id "demo" is free when the package is
        // imported again.
        HomeTest.longClickRow(home, 0, home.getString(R.string.menu_delete));
        StartTest.await(() -> HomeTest.rows(home).getChildCount() == 0);
        return FileUtils.getUriForFile(jska);
    }

    /**
     * Idles the main looper first so pending fragment transactions are committed. It returns the
     * first attached fragment of the given type, or null if there is none, and it also serves for
     * fragments that are not dialogs, such as the project list.
     */
    static <T extends Fragment> T dialog(androidx.fragment.app.FragmentActivity home, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Confirms the project info dialog and waits for the list to show the project. */
    static void install(HomeActivity home) throws Exception {
        // The dialog shows name and id as "Demo ($demo)" and author and description as "@me about
        // Demo", values that come from the package built with HomeTest.fill or from the
        // hand-written manifest. Pressing OK installs it, after which exactly one row and the kept
        // main.js content must appear.
        StartTest.await(() -> dialog(home, ProjectInfoFragment.class) != null);
        ProjectInfoFragment info = dialog(home, ProjectInfoFragment.class);
        assertEquals("Demo ($demo)", ((TextView) info.getDialog().findViewById(R.id.name)).getText().toString());
        assertEquals("@me about Demo", ((TextView) info.getDialog().findViewById(R.id.desc)).getText().toString());
        info.getDialog().findViewById(R.id.btn_ok).performClick();
        StartTest.await(() -> HomeTest.rows(home).getChildCount() == 1);
        assertEquals("Demo", HomeTest.rowName(home, 0));
        File main = new File(root(), "main.js");
        assertEquals("console.log('kept')", new String(FileUtils.readBytes(main), StandardCharsets.UTF_8));
    }

    /** The folder of the one listed project. */
    static File root() throws Exception {
        // Reads the first project from the database off the main thread and converts it to a
        // Project. This is only meaningful while exactly one project is stored.
        return new File(Fresh.off(() -> JskaManager.toProject(
                JSKitDBv2.getInstance().taskDao().queryByState(0, 1, 0).get(0))).getRootDir());
    }

    static void importFromMenu(HomeActivity home, Uri uri) {
        // Opens the toolbar popup, picks import, and accepts the confirmation dialog. Home must
        // then start an ACTION_GET_CONTENT picker for a result, and the test answers it with uri
        // as the picked data.
        home.findViewById(R.id.action_container).performClick();
        Fresh.pick(home.getString(R.string.menu_import_project));
        ConfirmDialogFragment confirm = dialog(home, ConfirmDialogFragment.class);
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void importFromTheMenuInstallsThePackage() throws Exception {
        HomeActivity home = HomeTest.home();
        importFromMenu(home, exported(home));
        install(home);
    }

    @Test
    public void jskaFileOpenedFromOutsideImportsThroughHome() throws Exception {
        HomeActivity first = HomeTest.home();
        Uri uri = exported(first);
        // MainActivity, opened with ACTION_VIEW on the package, starts Home with extra_HomeKey set
        // to 1. The default of 0 passed to getIntExtra makes the check fail if the extra is
        // missing.
        Intent view = new Intent(Intent.ACTION_VIEW).setData(uri);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        StartTest.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("extra_HomeKey", 0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        install(home);
        // Once handled, the extra is removed from the new Home's intent.
        assertTrue(!home.getIntent().hasExtra("extra_HomeKey"));
    }

    @Test
    public void refusesAnotherExtensionAndATakenId() throws Exception {
        HomeActivity home = HomeTest.home();
        File txt = new File(home.getFilesDir(), "project/notes.txt");
        txt.getParentFile().mkdirs();
        Files.write(txt.toPath(), "x".getBytes(StandardCharsets.UTF_8));
        // A file without the .jska extension is refused with a toast before any package is read.
        importFromMenu(home, FileUtils.getUriForFile(txt));
        StartTest.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(home.getString(R.string.toast_must_be_jska_ext), ShadowToast.getTextOfLatestToast());

        Uri uri = exported(home);
        // A different project takes the id "demo" after the export, and the refresh lists it as
        // the only row.
        Fresh.off(() -> JskaManager.createNewProject("Again", "demo", "", "me"));
        HomeTest.list(home).onRefresh();
        StartTest.await(() -> HomeTest.rows(home).getChildCount() == 1);
        // Cleared so the wait below sees the toast from this import and not the earlier extension
        // toast.
        ShadowToast.reset();
        importFromMenu(home, uri);
        StartTest.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal names the clashing id through the format string, and no info dialog is
        // shown.
        assertEquals(String.format(home.getString(R.string.toast_can_not_import_project_id_already_exsit), "demo"),
                ShadowToast.getTextOfLatestToast());
        assertNull(dialog(home, ProjectInfoFragment.class));
    }

    @Test
    public void oldStylePackageIsPatchedOnInstall() throws Exception {
        HomeActivity home = HomeTest.home();
        File src = new File(home.getCacheDir(), "old");
        src.mkdirs();
        // Builds a package in the older layout by hand: a .jkam.json manifest with snake_case keys
        // pointing at config.json, plus config.json and main.js.
        Files.write(new File(src, ".jkam.json").toPath(), ("{\"project_id\":\"demo\",\"name\":\"Demo\","
                + "\"description\":\"about Demo\",\"author\":\"me\",\"config_file\":\"./config.json\","
                + "\"version_name\":\"1.0\",\"version_code\":3}").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(src, "config.json").toPath(), "{\"main\":\"old_main\"}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(src, "main.js").toPath(), "console.log('kept')".getBytes(StandardCharsets.UTF_8));
        File jska = new File(home.getCacheDir(), "old.jska");
        ZipParameters options = new ZipParameters();
        // With the default folder path set to src, the entries sit at the root of the archive and
        // not under an "old/" folder.
        options.setDefaultFolderPath(src.getPath());
        new ZipFile(jska).addFiles(java.util.Arrays.asList(src.listFiles()), options);
        importFromMenu(home, FileUtils.getUriForFile(jska));
        install(home);
        // After install, jsk.json holds the manifest's id and version name, and its jsk code is 2.
        Module module = JsonFileStore.readFile(new File(root(), "jsk.json"), Module.class);
        assertEquals("demo", module.getJskId());
        assertEquals("1.0", module.getVersionName());
        assertEquals(2, module.getJskCode());
    }
}
