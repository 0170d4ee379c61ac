package com.valrodex.jskit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
        SettingsHolder.getSettingsPrefs().edit().putBoolean("kisFR", false).putInt("key_ppua", 1).commit();
    }

    static WebView web(WebActivity activity) {
        return Fresh.find(activity.getWindow().getDecorView(), WebView.class);
    }

    static Intent started(android.app.Activity activity) {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertWeb(Intent intent, String key) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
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

        activity.findViewById(R.id.action_container).performClick();
        Fresh.pick(activity.getString(R.string.web_reload));
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        activity.findViewById(R.id.action_container).performClick();
        Fresh.pick(activity.getString(R.string.web_open_in_browser));
        Intent browser = started(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getData().toString());

        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    static MainActivity main(Intent intent) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StartTest.await(() -> main.isFinishing());
        return main;
    }

    @Test
    public void mainActivityOpensLinksAndFilesAndRefusesTheRest() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shared");
        dir.mkdirs();
        File js = new File(dir, "app.js");
        Files.write(js.toPath(), "console.log(1)".getBytes(StandardCharsets.UTF_8));
        File bin = new File(dir, "data.bin");
        Files.write(bin.toPath(), new byte[]{1, 2});

        MainActivity link = main(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/a")));
        Intent web = shadowOf(link).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/a", web.getStringExtra("extra_url"));

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setClipData(android.content.ClipData.newRawUri("f", FileUtils.getUriForFile(js)));
        Intent preview = shadowOf(main(send)).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());

        MainActivity refused = main(new Intent(Intent.ACTION_VIEW, FileUtils.getUriForFile(bin)));
        assertEquals(null, shadowOf(refused).getNextStartedActivity());
        assertEquals(refused.getString(R.string.toast_unsupported_type_cannot_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementLinksAndTheDocsEntryOpenPages() throws Exception {
        SettingsHolder.getSettingsPrefs().edit().putInt("key_ppua", 0).commit();
        MainActivity main = StartTest.launch();
        StartTest.await(() -> StartTest.agreement(main) != null);
        View text = StartTest.agreement(main).getDialog().getWindow().getDecorView();
        EditorTest.link(text, "Privacy Policy").onClick(text);
        Intent page = started(main);
        assertWeb(page, "privacy_policy_url");
        // Back from the page, the agreement asks again.
        shadowOf(main).receiveResult(page, android.app.Activity.RESULT_CANCELED, null);
        StartTest.await(() -> StartTest.agreement(main) != null && StartTest.agreement(main).getDialog() != null
                && StartTest.agreement(main).getDialog().isShowing());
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
        Files.write(md.toPath(), "# Title\n\nSome *text*.".getBytes(StandardCharsets.UTF_8));
        File js = new File(dir, "app.js");
        Files.write(js.toPath(), "var a = 1;\nconsole.log(a);".getBytes(StandardCharsets.UTF_8));

        PreviewActivity markdown = Robolectric.buildActivity(PreviewActivity.class,
                PreviewActivity.newIntent(RuntimeEnvironment.getApplication(), null, FileUtils.getUriForFile(md))).setup().get();
        MarkdownView page = Fresh.find(markdown.getWindow().getDecorView(), MarkdownView.class);
        StartTest.await(() -> EditorTest.texts(EditorTest.laidOutView(page)).contains("Title"));
        assertTrue(EditorTest.texts(page).contains("Some text."));

        PreviewActivity code = Robolectric.buildActivity(PreviewActivity.class,
                PreviewActivity.newIntent(RuntimeEnvironment.getApplication(), null, FileUtils.getUriForFile(js))).setup().get();
        CodeBlockView view = Fresh.find(code.getWindow().getDecorView(), CodeBlockView.class);
        StartTest.await(() -> EditorTest.texts(view).contains("console.log(a);"));
        assertEquals("app.js", ((TextView) code.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void settingsSwitchDarkModeAcrossRestartsAndOpenPages() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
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
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    static View row(android.app.Activity activity, String title) {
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
        String body = new String(feedback.getByteArrayExtra("extra_post"), StandardCharsets.UTF_8);
        assertTrue(body, body.startsWith("clientInfo=") && body.contains("&clientVersion=1.4.0-b+89e07927"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, feedback).setup().get();
        assertNotNull(web(page));

        long now = SystemClock.uptimeMillis();
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 1f, 400f, 0, 1f, 1f, 0, 0);
        about.findViewById(R.id.jskit_icon).dispatchTouchEvent(touch);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playgroundAndAutomatorStartFromTheirIntents() {
        PlaygroundActivity playground = Robolectric.buildActivity(PlaygroundActivity.class).setup().get();
        assertTrue(!playground.isFinishing());
        AutomatorSettingsActivity automator = Robolectric.buildActivity(AutomatorSettingsActivity.class).setup().get();
        assertTrue(!automator.isFinishing());
    }
}
