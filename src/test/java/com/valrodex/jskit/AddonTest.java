/*
 * Drives the add-on market and repository screens under Robolectric, using git repositories at
 * fixed paths under /tmp/jskit/repos. Before each test, fresh resets state through Fresh, stores
 * false under the settings key kisFR, loads jskit.conf from the app assets and prepares OFFICIAL
 * through Repos.addons. The helpers row, find and market locate list rows by their combined text,
 * so tests can click the Official header and the Hello entry. fill submits the repository form,
 * and refusal returns the toast text shown when a submission is refused. The last test writes an
 * old-schema database with raw SQL and then reads it back through JSKitDBv2.
 */
package com.valrodex.jskit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.jskit.db.JSKitDBv2;
import com.valrodex.jskit.ui.addon.AddonActivity;
import com.valrodex.jskit.ui.addon.RepoEditActivity;
import com.valrodex.jskit.ui.addon.ReposActivity;
import com.valrodex.jskit.ui.editor.EditorActivity;
import com.valrodex.jskit.ui.home.HomeActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import app.dialog.BackKeyDialogFragment;
import app.plugin.ItemInfo;
import app.repo.TaskRecord;
import app.valdelio.manage.JskaManager;
import config.PropertiesLoader;
import config.SettingsHolder;
import io.github.lorrito.jscore.JsonFileStore;
import io.github.lorrito.jscore.Module;

/**
 * The add-on market and the subscribed repositories, on local git repositories.
 */
@RunWith(RobolectricTestRunner.class)
public class AddonTest {
    /**
     * These paths serve as both repository locations and repository URLs. ConfigTest deletes
     * OFFICIAL to leave no add-on repository at all.
     */
    static final String OFFICIAL = "/tmp/jskit/repos/addons.git";
    static final String EXTRA = "/tmp/jskit/repos/extra.git";

    @Before
    public void fresh() throws Exception {
        Fresh.reset();
        SettingsHolder.getSettingsPrefs().edit().putBoolean("kisFR", false).commit();
        PropertiesLoader.load(RuntimeEnvironment.getApplication().getAssets().open("jskit.conf"));
        // Each test starts with OFFICIAL published under the name Official with 1. The update test
        // later passes 2 to publish a newer version.
        Repos.addons(OFFICIAL, "Official", 1);
    }

    /** The row showing this text, once the list holds it. */
    static View row(Activity activity, String text) throws InterruptedException {
        // A one-element array lets the lambda store the row it found, because a local captured by
        // a lambda must be effectively final.
        View[] found = {null};
        // The assignment happens inside the condition, so the row returned is the one from the
        // check that succeeded.
        StartTest.await(() -> (found[0] = find(activity, text)) != null);
        return found[0];
    }

    static View find(Activity activity, String text) {
        // laidOut forces a 1000x2000 measure and layout, so the RecyclerView has created its rows
        // before they are read.
        RecyclerView list = EditorTest.laidOut(activity, R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // This is a substring match on the row's concatenated text, so a row reading "Hello
            // world" also matches "Hello".
            if (EditorTest.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Only attached children are checked, not adapter items that have not been laid out. The
        // result is null when none matches.
        return null;
    }

    static AddonActivity market() throws InterruptedException {
        AddonActivity market = Robolectric.buildActivity(AddonActivity.class).setup().get();
        View header = row(market, "Official");
        // The header is clicked only when Hello is absent, so a group that already lists its
        // entries is left as it is.
        if (find(market, "Hello") == null) {
            header.performClick();
        }
        row(market, "Hello");
        return market;
    }

    @Test
    public void marketInstallsOpensAndUpdatesARoute() throws Exception {
        HomeActivity home = HomeTest.home();
        home.findViewById(R.id.action_container).performClick();
        Fresh.pick(home.getString(R.string.menu_official_repo));
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AddonActivity.class.getName(), open.getComponent().getClassName());

        // Robolectric records started activities instead of launching them, so the market is built
        // separately here.
        AddonActivity market = market();
        row(market, "Hello").performClick();
        Fresh.pick("安装");
        // Waiting for RESULT_OK before querying the task table gives the install time to write its
        // record.
        StartTest.await(() -> shadowOf(market).getResultCode() == Activity.RESULT_OK);
        // The first row of queryByState(0, 10, 0) is taken as the installed project, and its
        // rootDir is where main.js must appear.
        TaskRecord record = Fresh.off(() -> JSKitDBv2.getInstance().taskDao().queryByState(0, 10, 0).get(0));
        File local = new File(record.rootDir);
        assertTrue(new File(local, "main.js").isFile());

        // The intent kept from the launch is used to hand RESULT_OK back to Home. The test then
        // expects Hello to be the only row in Home's list.
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
        StartTest.await(() -> HomeTest.rows(home).getChildCount() == 1);
        assertEquals("Hello", HomeTest.rowName(home, 0));

        // Once Hello is installed, clicking it must start EditorActivity. If the row is not
        // listed, the header is clicked and the round returns false so the next round looks again.
        StartTest.await(() -> {
            View hello = find(market, "Hello");
            if (hello == null) {
                View header = find(market, "Official");
                if (header != null) {
                    header.performClick();
                }
                return false;
            }
            hello.performClick();
            // getNextStartedActivity returns null when nothing was started since the last call,
            // and the null check covers that.
            Intent editor = shadowOf(market).getNextStartedActivity();
            return editor != null && EditorActivity.class.getName().equals(editor.getComponent().getClassName());
        });

        Repos.addons(OFFICIAL, "Official", 2);
        // The repository is republished with 2 in place of 1, and the clock moves three hours
        // ahead before a new market is built.
        ShadowSystemClock.advanceBy(Duration.ofHours(3));
        AddonActivity again = market();
        row(again, "Hello").performLongClick();
        Fresh.pick("更新");
        // Fragment transactions commit on the main looper, so it is idled before the confirmation
        // dialog is looked up.
        ShadowLooper.idleMainLooper();
        BackKeyDialogFragment confirm = ImportTest.dialog(again, BackKeyDialogFragment.class);
        confirm.getDialog().findViewById(R.id.btn_ok).performClick();
        StartTest.await(() -> {
            // readFile can give null, which the condition treats as not done yet. The wait ends
            // when versionCode reads 2.
            Module module = JsonFileStore.readFile(new File(local, "jsk.json"), Module.class);
            return module != null && module.getVersionCode() == 2;
        });
    }

    static void fill(RepoEditActivity form, String name, String url, String branch) {
        ((EditText) form.findViewById(R.id.repoName)).setText(name);
        ((EditText) form.findViewById(R.id.repoUrl)).setText(url);
        ((EditText) form.findViewById(R.id.repoBranch)).setText(branch);
        // In these tests the toolbar's right icon submits the form.
        form.findViewById(R.id.iv_right).performClick();
    }

    @Test
    public void reposAreAddedListedInTheMarketAndDeleted() throws Exception {
        Repos.addons(EXTRA, "Extra", 1);
        ReposActivity repos = Robolectric.buildActivity(ReposActivity.class,
                ReposActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        repos.findViewById(R.id.iv_right).performClick();
        Intent add = shadowOf(repos).getNextStartedActivityForResult().intent;
        // The form is built from the intent ReposActivity started, so it behaves as the add screen
        // would.
        RepoEditActivity form = Robolectric.buildActivity(RepoEditActivity.class, add).setup().get();
        fill(form, "extra", EXTRA, "main");
        StartTest.await(() -> {
            // The looper is idled one second per round until the form finishes after accepting the
            // repository.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return form.isFinishing();
        });
        // The form's own result intent is passed back, so the list can show the new subscription,
        // extra.
        shadowOf(repos).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        row(repos, "extra");

        AddonActivity market = Robolectric.buildActivity(AddonActivity.class).setup().get();
        // The market shows the name given to Repos.addons, Extra, not the subscription name extra
        // typed into the form.
        row(market, "Extra");

        row(repos, "extra").performClick();
        Fresh.pick("删除");
        ShadowLooper.idleMainLooper();
        ImportTest.dialog(repos, BackKeyDialogFragment.class).getDialog().findViewById(R.id.btn_ok).performClick();
        StartTest.await(() -> find(repos, "extra") == null);
        // Zero rows means the extra subscription is gone. The OFFICIAL repository from setup is
        // evidently not a row in this table.
        assertEquals(0, (int) Fresh.off(() -> JSKitDBv2.getInstance().repoDao().queryPage(100, 0).size()));
    }

    static String refusal(ItemInfo editing, String name, String url, String branch) throws InterruptedException {
        RepoEditActivity form = Robolectric.buildActivity(RepoEditActivity.class,
                RepoEditActivity.createIntent(RuntimeEnvironment.getApplication(), editing)).setup().get();
        // The toast record is cleared first, so the text read below can only come from this
        // submission.
        ShadowToast.reset();
        fill(form, name, url, branch);
        StartTest.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // A refused form must stay open.
        assertTrue(!form.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void editFormReportsAMissingRepositoryABranchAndATransportError() throws Exception {
        RepoEditActivity form = Robolectric.buildActivity(RepoEditActivity.class,
                RepoEditActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        fill(form, "", EXTRA, "main");
        // An empty name is reported on the name field itself, not through a toast.
        assertNotNull(((EditText) form.findViewById(R.id.repoName)).getError());

        // A path with no repository behind it gives the missing-repository message.
        assertEquals("远程仓库不存在，请核对", refusal(null, "none", "/tmp/jskit/repos/none.git", "main"));
        // A subscription whose branch is changed to one the repository lacks.
        Fresh.off(() -> JskaManager.fetchAddonIndex(OFFICIAL, "main", "branch"));
        // The ItemInfo mirrors the subscription just fetched: title as its name, url, and subtitle
        // as its branch "main".
        ItemInfo subscribed = new ItemInfo();
        subscribed.setTitle("branch");
        subscribed.setUrl(OFFICIAL);
        subscribed.setSubtitle("main");
        // Changing that subscription to the absent branch "nope" gives the missing-branch message.
        assertEquals("远程分支不存在，请核对", refusal(subscribed, "branch", OFFICIAL, "nope"));
        // A subscription moved to a branch whose name is part of the one checked out.
        try (org.eclipse.jgit.api.Git git = org.eclipse.jgit.api.Git.open(new File(OFFICIAL))) {
            git.branchCreate().setName("develop").call();
            // "dev" is a prefix of "develop". After "moved" is fetched on develop, fetching it on
            // dev must still succeed and return the index named Official.
            git.branchCreate().setName("dev").call();
        }
        Fresh.off(() -> JskaManager.fetchAddonIndex(OFFICIAL, "develop", "moved"));
        assertEquals("Official", Fresh.off(() -> JskaManager.fetchAddonIndex(OFFICIAL, "dev", "moved")).name);
        // A new subscription to an absent branch is refused with the same missing-branch message.
        assertEquals("远程分支不存在，请核对", refusal(null, "fresh", OFFICIAL, "nightly"));
        int closed = ModulesTest.freePort();
        // An http URL on the port from ModulesTest.freePort yields the unsupported-protocol
        // message, not the missing-repository one.
        assertEquals("不支持的协议，请核对仓库地址", refusal(null, "down", "http://127.0.0.1:" + closed + "/x.git", "main"));
    }

    @Test
    public void databaseFromBeforeReposOpensWithItsProjects() throws Exception {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("jskit_v2.db");
        file.getParentFile().mkdirs();
        // The database file is created by hand with only the jsk_project table, before the test
        // reads it through JSKitDBv2.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `jsk_project` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `root_dir` TEXT,"
                + " `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)");
        ContentValues values = new ContentValues();
        values.put("type", 0);
        values.put("state", 0);
        values.put("root_dir", "/kept");
        values.put("create_time", 1);
        values.put("update_time", 1);
        old.insert("jsk_project", null, values);
        // setVersion writes SQLite's user_version, the schema version a database helper compares
        // when it opens the file.
        old.setVersion(1);
        old.close();

        // The row with root_dir /kept comes back through taskDao, so the project stored in the old
        // file survives the open.
        assertEquals("/kept", Fresh.off(() -> JSKitDBv2.getInstance().taskDao().queryByState(0, 10, 0).get(0).rootDir));
        // The repository table is readable after the open and holds no rows.
        assertEquals(0, (int) Fresh.off(() -> JSKitDBv2.getInstance().repoDao().queryPage(100, 0).size()));
    }
}
