/*
 * Robolectric tests that commit local git repositories with Repos.commit and check two things.
 * Home must post a notice from the notice repository, and MatryoshkaActivity must clone the app
 * repository and run its main script. The script's setTitle call changes tv_title, so that text
 * shows the app has run. Each test runs fresh() first, which clears the settings and deletes both
 * repositories, so nothing is left from an earlier test. Background work is waited for with
 * StartTest.await, which keeps running the main looper until its condition holds.
 */
package com.valrodex.jskit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valrodex.jskit.ui.addon.AddonActivity;
import com.valrodex.jskit.ui.addon.ReposActivity;
import com.valrodex.jskit.ui.jskapp.MatryoshkaActivity;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import config.PropertiesLoader;
import config.SettingsHolder;
import io.github.lorrito.jscore.FileUtils;

/**
 * Home's notice, and the runner that clones a repository and runs the app in it.
 */
@RunWith(RobolectricTestRunner.class)
public class RunnerTest {
    /**
     * Local repository paths serve as repository addresses: the runner receives them in the "exru"
     * extra, and the tests compare that extra with these constants.
     */
    static final String NOTICE = "/tmp/jskit/repos/notice.git";
    static final String APP = "/tmp/jskit/repos/app.git";
    /**
     * min_code 0 and max_code 2147483647 (Integer.MAX_VALUE) form the widest non-negative int
     * range; the notice test expects the notification title to be "Welcome".
     */
    static final String NOTICE_JSON = "{\"min_code\": 0, \"max_code\": 2147483647, \"channel\": \"notice\","
            + " \"time\": 1, \"title\": \"Welcome\", \"message\": \"A notice from the notice repository.\"}";
    /**
     * The script sets the title to "From app", then asks for goto_repos; the tests wait for that
     * title and then expect ReposActivity to be started.
     */
    static final String APP_MAIN = "var ui = require('ui');"
            + " ui.action.invokeAction({method: 'setTitle', args: ['From app']});"
            + " ui.action.invokeAction({method: 'goto_repos'});";

    @Before
    public void fresh() throws Exception {
        Fresh.reset();
        // commit() writes synchronously, so the value is stored before any activity built later in
        // the test reads it.
        SettingsHolder.getSettingsPrefs().edit().putBoolean("kisFR", false).commit();
        PropertiesLoader.load(RuntimeEnvironment.getApplication().getAssets().open("jskit.conf"));
        // The repositories are removed here so that failedCloneShowsRetryAndATapRetries and the
        // offline test start with no app repository, which makes the first clone fail.
        FileUtils.deleteRecursive(new File(NOTICE));
        FileUtils.deleteRecursive(new File(APP));
    }

    static void app() throws Exception {
        // jsk.json names "app_main" as main, js_map maps that id to ./main.js, and depes lists
        // "$ui", which the script loads with require('ui').
        Repos.commit(APP, Map.of("jsk.json", "{\"jsk_id\": \"app\", \"name\": \"App\", \"main\": \"app_main\","
                + " \"js_map\": {\"app_main\": \"./main.js\"}, \"depes\": [\"$ui\"]}", "main.js", APP_MAIN));
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Home's start, and a second for its notice fetch. */
    static void startHome() throws Exception {
        HomeTest.home();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void noticeIsPostedAndItsTapOpensTheRunner() throws Exception {
        // The repository is committed before Home starts, so the first notice fetch finds
        // notice.json.
        Repos.commit(NOTICE, Map.of("notice.json", NOTICE_JSON));
        HomeTest.home();
        StartTest.await(() -> shadowOf(notifications()).getAllNotifications().size() == 1);
        Notification notice = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Welcome", shadowOf(notice).getContentTitle().toString());
        // getSavedIntent returns the intent that the notification's PendingIntent would start when
        // tapped.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(MatryoshkaActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(NOTICE, tap.getStringExtra("exru"));
    }

    @Test
    public void noNoticeOrNoRepositoryPostsNothing() throws Exception {
        // Home runs twice, first with no repository at all and then with a repository that has no
        // notice.json; the single count at the end covers both runs.
        startHome();
        Repos.commit(NOTICE, Map.of("readme.txt", "no notice"));
        startHome();
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void theMarketsTipRunsTheAppRepository() throws Exception {
        app();
        AddonActivity market = Robolectric.buildActivity(AddonActivity.class).setup().get();
        // The tip starts the runner for a result, so the intent is read with
        // getNextStartedActivityForResult.
        market.findViewById(R.id.iv_right).performClick();
        Intent intent = shadowOf(market).getNextStartedActivityForResult().intent;
        assertEquals(APP, intent.getStringExtra("exru"));
        MatryoshkaActivity runner = Robolectric.buildActivity(MatryoshkaActivity.class, intent).setup().get();
        TextView title = runner.findViewById(R.id.tv_title);
        StartTest.await(() -> "From app".equals(title.getText().toString()));
        Intent repos = shadowOf(runner).getNextStartedActivityForResult().intent;
        assertEquals(ReposActivity.class.getName(), repos.getComponent().getClassName());
    }

    @Test
    public void failedCloneShowsRetryAndATapRetries() throws Exception {
        // The runner is built before app() commits the repository, so the first clone fails and
        // the failure text appears.
        MatryoshkaActivity runner = Robolectric.buildActivity(MatryoshkaActivity.class,
                MatryoshkaActivity.createIntent(RuntimeEnvironment.getApplication(), "_repoTip", APP, "main", null))
                .setup().get();
        StartTest.await(() -> status(runner) != null);
        app();
        // Tapping the failure text retries the clone, which now succeeds because the repository
        // exists.
        status(runner).performClick();
        TextView title = runner.findViewById(R.id.tv_title);
        StartTest.await(() -> "From app".equals(title.getText().toString()));
        // After a successful run the failure text is gone or hidden, so status returns null.
        assertTrue(status(runner) == null);
    }

    @Test
    public void offlineRunnerRetriesWhenTheNetworkComesBack() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored later; setting null makes the
        // runner see no active network.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MatryoshkaActivity runner = Robolectric.buildActivity(MatryoshkaActivity.class,
                MatryoshkaActivity.createIntent(RuntimeEnvironment.getApplication(), "_repoTip", APP, "main", null))
                .setup().get();
        StartTest.await(() -> {
            ShadowLooper.idleMainLooper();
            TextView view = Fresh.find(runner.getWindow().getDecorView(), TextView.class, "请检查网络后重试");
            return view != null && view.getVisibility() == View.VISIBLE;
        });
        app();
        shadowOf(cm).setActiveNetworkInfo(online);
        // Each registered callback is called by hand with onAvailable, so whatever listener the
        // runner registered sees the network return and retries.
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(1));
        }
        TextView title = runner.findViewById(R.id.tv_title);
        StartTest.await(() -> "From app".equals(title.getText().toString()));
    }

    /** The shown failure text, or null. */
    static TextView status(MatryoshkaActivity runner) {
        // The looper is idled first so that pending UI updates land; a view that exists but is not
        // VISIBLE counts as no failure.
        ShadowLooper.idleMainLooper();
        TextView view = Fresh.find(runner.getWindow().getDecorView(), TextView.class, "加载失败");
        return view != null && view.getVisibility() == View.VISIBLE ? view : null;
    }
}
