/*
 * Robolectric tests that build each screen and check what it shows and which activity it starts
 * next. The screens are the web page, preview, settings, about, playground and automator, plus
 * MainActivity's handling of links and files that other apps hand it. started() consumes the next
 * started intent. assertWeb() checks that an intent opens WebActivity with the URL that jskit.conf
 * holds for a key. main() builds MainActivity and waits for it to finish, and resolved() checks
 * that the manifest routes an intent to MainActivity. fresh() stores key_ppua as 1, the value
 * StartTest shows is saved on agreeing, so MainActivity skips the agreement;
 * agreementLinksAndTheDocsEntryOpenPages sets it back to 0 to show the agreement.
 */
package com.valrodex.jskit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.jskit.automator.AutomatorSettingsActivity;
import com.valrodex.jskit.cell.CodeBlockView;
import com.valrodex.jskit.cell.MarkdownView;
import com.valrodex.jskit.ui.AboutActivity;
import com.valrodex.jskit.ui.PlaygroundActivity;
import com.valrodex.jskit.ui.PreviewActivity;
import com.valrodex.jskit.ui.WebActivity;
import com.valrodex.jskit.ui.home.HomeActivity;
import com.valrodex.jskit.ui.settings.SettingsActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util.ThemeUtils;
import config.PropertiesLoader;
import config.SettingsHolder;
import io.github.lorrito.jscore.FileUtils;

/**
 * The web page, file preview, settings, about, playground and automator screens, and the ways
 * MainActivity opens files and links.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void fresh() throws Exception {
        Fresh.reset();
        // Both values go in one synchronous commit, so they are stored before the activity under
        // test reads them.
        SettingsHolder.getSettingsPrefs().edit().putBoolean("kisFR", false).putInt("key_ppua", 1).commit();
        PropertiesLoader.load(RuntimeEnvironment.getApplication().getAssets().open("jskit.conf"));
    }

    static WebView web(WebActivity activity) {
        // Returns the first WebView that Fresh.find locates under the window's decor view.
        return Fresh.find(activity.getWindow().getDecorView(), WebView.class);
    }

    static Intent started(android.app.Activity activity) {
        // The looper is idled so that starts posted by a click run first; getNextStartedActivity
        // removes the intent it returns, so repeated calls see successive starts in order.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertWeb(Intent intent, String key) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // Without this check, a key missing from jskit.conf would give null on both sides and the
        // next assert would pass; the key is the failure message.
        assertNotNull(key, PropertiesLoader.getProperty(key));
        assertEquals(PropertiesLoader.getProperty(key), intent.getStringExtra("extra_url"));
    }

    @Test
    public void webPageLoadsReloadsOpensInTheBrowserAndGoesBack() {
        String url = PropertiesLoader.getProperty("docs_api_url");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
                WebActivity.createIntent(RuntimeEnvironment.getApplication(), "Docs", url, true)).setup();
        WebActivity activity = controller.get();
        WebView webView = web(activity);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // action_container opens the page's menu, and Fresh.pick chooses an entry by its label.
        activity.findViewById(R.id.action_container).performClick();
        Fresh.pick(activity.getString(R.string.web_reload));
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        activity.findViewById(R.id.action_container).performClick();
        Fresh.pick(activity.getString(R.string.web_open_in_browser));
        Intent browser = started(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getData().toString());

        // When the WebView can go back, back goes back in its history; when it cannot, back
        // finishes the activity.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    static MainActivity main(Intent intent) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // MainActivity finishes itself after it has handled the intent, so waiting for isFinishing
        // ensures any start it makes has been recorded.
        StartTest.await(() -> main.isFinishing());
        return main;
    }

    /** The intent, once the system resolves it to this app's MainActivity as it would for another app. */
    static Intent resolved(Intent intent) {
        // Exactly one match is required, and it must be MainActivity; the intent's text is the
        // failure message. The intent is returned unchanged so calls can be chained.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(intent.toString(), 1, found.size());
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
        return intent;
    }

    @Test
    public void linksAndFilesFromOtherAppsOpenTheirScreensAndTheRestIsRefused() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shared");
        dir.mkdirs();
        File js = new File(dir, "app.js");
        Files.write(js.toPath(), "console.log(1)".getBytes(StandardCharsets.UTF_8));
        File md = new File(dir, "notes.md");
        Files.write(md.toPath(), "# Notes".getBytes(StandardCharsets.UTF_8));
        File jska = new File(dir, "demo.jska");
        Files.write(jska.toPath(), new byte[]{1, 2});
        File bin = new File(dir, "data.bin");
        Files.write(bin.toPath(), new byte[]{1, 2});

        // An https link is passed on to WebActivity with the same URL in extra_url.
        MainActivity link = main(resolved(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/a"))));
        Intent web = shadowOf(link).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/a", web.getStringExtra("extra_url"));

        // A .jska file shared as application/octet-stream opens Home with extra_HomeKey 1; the
        // default 0 makes a missing extra fail.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(FileUtils.getUriForFile(jska), "application/octet-stream");
        Intent home = shadowOf(main(resolved(view))).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("extra_HomeKey", 0));

        // A Markdown file viewed without an explicit type opens PreviewActivity.
        Intent code = shadowOf(main(resolved(new Intent(Intent.ACTION_VIEW, FileUtils.getUriForFile(md))))).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), code.getComponent().getClassName());

        // A share puts the file URI both in EXTRA_STREAM and in the ClipData, and it also ends in
        // PreviewActivity.
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/javascript")
                .putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(js));
        send.setClipData(android.content.ClipData.newRawUri("f", FileUtils.getUriForFile(js)));
        Intent preview = shadowOf(main(resolved(send))).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());

        // No filter matches the .bin file, so it is handed to MainActivity directly without
        // resolved(). MainActivity then starts nothing and shows the unsupported-type toast.
        Intent other = new Intent(Intent.ACTION_VIEW, FileUtils.getUriForFile(bin));
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(other, 0).isEmpty());
        MainActivity refused = main(other);
        assertEquals(null, shadowOf(refused).getNextStartedActivity());
        assertEquals(refused.getString(R.string.toast_unsupported_type_cannot_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementLinksAndTheDocsEntryOpenPages() throws Exception {
        // With key_ppua at 0, MainActivity shows the agreement.
        SettingsHolder.getSettingsPrefs().edit().putInt("key_ppua", 0).commit();
        MainActivity main = StartTest.launch();
        StartTest.await(() -> StartTest.agreement(main) != null);
        View text = StartTest.agreement(main).getDialog().getWindow().getDecorView();
        // EditorTest.link finds the link span for the "Privacy Policy" text, and its onClick runs
        // as a tap would.
        EditorTest.link(text, "Privacy Policy").onClick(text);
        Intent page = started(main);
        assertWeb(page, "privacy_policy_url");
        // Back from the page, the agreement asks again.
        shadowOf(main).receiveResult(page, android.app.Activity.RESULT_CANCELED, null);
        StartTest.await(() -> StartTest.agreement(main) != null && StartTest.agreement(main).getDialog() != null
                && StartTest.agreement(main).getDialog().isShowing());
        // Declining the agreement that is shown again still finishes MainActivity.
        StartTest.agreement(main).getDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(main.isFinishing());

        HomeActivity home = HomeTest.home();
        home.findViewById(R.id.action_container).performClick();
        Fresh.pick(home.getString(R.string.menu_docs));
        assertWeb(started(home), "docs_api_url");
    }

    @Test
    public void previewShowsMarkdownAndHighlightedCode() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File md = new File(dir, "notes.md");
        // The input has a heading, emphasis and a table, so the check covers block, inline and
        // table rendering.
        Files.write(md.toPath(), "# Title\n\nSome *text*.\n\n| Name | Kind |\n| --- | --- |\n| app.js | code |\n"
                .getBytes(StandardCharsets.UTF_8));
        File js = new File(dir, "app.js");
        Files.write(js.toPath(), "var a = 1;\nconsole.log(a);".getBytes(StandardCharsets.UTF_8));

        PreviewActivity markdown = Robolectric.buildActivity(PreviewActivity.class,
                PreviewActivity.newIntent(RuntimeEnvironment.getApplication(), null, FileUtils.getUriForFile(md))).setup().get();
        MarkdownView page = Fresh.find(markdown.getWindow().getDecorView(), MarkdownView.class);
        // Rendering finishes later, so the test waits until the table cell "app.js" appears in the
        // laid-out view.
        StartTest.await(() -> EditorTest.texts(EditorTest.laidOutView(page)).contains("app.js"));
        // EditorTest.texts joins the visible texts with no separator. The heading "Title", then
        // "Some text." without its asterisks, then the header cells "Name" and "Kind" and the row
        // "app.js" and "code" give "TitleSome text.NameKindapp.jscode".
        assertTrue(EditorTest.texts(page), EditorTest.texts(page).startsWith("TitleSome text.NameKindapp.jscode"));
        // A file: URI is named and rendered by its file name too.
        PreviewActivity file = Robolectric.buildActivity(PreviewActivity.class,
                PreviewActivity.newIntent(RuntimeEnvironment.getApplication(), null, Uri.fromFile(md))).setup().get();
        MarkdownView filePage = Fresh.find(file.getWindow().getDecorView(), MarkdownView.class);
        StartTest.await(() -> EditorTest.texts(EditorTest.laidOutView(filePage)).contains("app.js"));
        assertTrue(EditorTest.texts(filePage).startsWith("TitleSome text.NameKindapp.jscode"));
        assertEquals("notes.md", ((TextView) file.findViewById(R.id.tv_title)).getText().toString());

        PreviewActivity code = Robolectric.buildActivity(PreviewActivity.class,
                PreviewActivity.newIntent(RuntimeEnvironment.getApplication(), null, FileUtils.getUriForFile(js))).setup().get();
        CodeBlockView view = Fresh.find(code.getWindow().getDecorView(), CodeBlockView.class);
        // Highlighting is checked only through the text, waiting until the second source line
        // appears in the CodeBlockView.
        StartTest.await(() -> EditorTest.texts(view).contains("console.log(a);"));
        assertEquals("app.js", ((TextView) code.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void settingsSwitchDarkModeAcrossRestartsAndOpenPages() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Tapping the theme row turns night mode on and stores 2 under key_dark_model; the default
        // 1 passed to getInt makes a missing value fail.
        row(settings, settings.getString(R.string.pref_title_theme_model)).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(2, SettingsHolder.getSettingsPrefs().getInt("key_dark_model", 1));
        // A restart applies the saved mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ThemeUtils.applyTheme();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        row(settings, settings.getString(R.string.setting_privacy_policy)).performClick();
        assertWeb(started(settings), "privacy_policy_url");
        row(settings, settings.getString(R.string.setting_user_agreement)).performClick();
        assertWeb(started(settings), "user_agreement_url");
        row(settings, settings.getString(R.string.setting_about)).performClick();
        assertEquals(AboutActivity.class.getName(), started(settings).getComponent().getClassName());
        // The default night mode is static and shared by the whole process, so it is put back to
        // MODE_NIGHT_NO at the end of the test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    static View row(android.app.Activity activity, String title) {
        // Only the children the RecyclerView has laid out are searched, so a row that is not
        // attached is not found and the AssertionError names the missing title.
        RecyclerView list = EditorTest.laidOut(activity, R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (EditorTest.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aboutShowsTheVersionOpensPagesAndPostsFeedback() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.app_info)).getText().toString().contains("1.4.0-b+89e07927#21120823"));
        about.findViewById(R.id.official_website).performClick();
        assertWeb(started(about), "official_website_url");
        about.findViewById(R.id.change_log).performClick();
        assertWeb(started(about), "changelog_url");
        about.findViewById(R.id.contact_us).performClick();
        assertWeb(started(about), "contact_us_url");
        about.findViewById(R.id.feedback).performClick();
        Intent feedback = started(about);
        assertWeb(feedback, "feedback_url");
        // extra_post carries a UTF-8 form body, which must start with clientInfo= and contain the
        // clientVersion field with the app's version.
        String body = new String(feedback.getByteArrayExtra("extra_post"), StandardCharsets.UTF_8);
        assertTrue(body, body.startsWith("clientInfo=") && body.contains("&clientVersion=1.4.0-b+89e07927"));
        // The feedback intent is also used to build a WebActivity, to check that the page actually
        // opens.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, feedback).setup().get();
        assertNotNull(web(page));

        long now = SystemClock.uptimeMillis();
        // The arguments are downTime, eventTime, action, x 10, y 10, pressure 1, size 400, meta
        // state, x and y precision, device id and edge flags. Only ACTION_DOWN is dispatched, with
        // no UP.
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 1f, 400f, 0, 1f, 1f, 0, 0);
        about.findViewById(R.id.jskit_icon).dispatchTouchEvent(touch);
        // The looper clock moves on by one second, so any work the icon posts with a delay of up
        // to a second runs before the toast is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("求 JSKit APP 图标 (°ー°〃)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playgroundAndAutomatorStartFromTheirIntents() {
        PlaygroundActivity playground = Robolectric.buildActivity(PlaygroundActivity.class).setup().get();
        assertEquals("实验室", ((TextView) playground.findViewById(R.id.tv_title)).getText().toString());
        // The playground loads its page in its own WebView, and this checks the URL of the last
        // load.
        assertEquals("https://site.example", shadowOf(Fresh.find(playground.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        AutomatorSettingsActivity automator = Robolectric.buildActivity(AutomatorSettingsActivity.class).setup().get();
        assertEquals("JSKit 辅助服务设置", ((TextView) automator.findViewById(R.id.tv_title)).getText().toString());
    }
}
