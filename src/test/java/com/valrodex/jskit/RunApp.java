/*
 * Runs the app from its launcher activity outside the test suite and records each screen it
 * passes. main first creates the local git repositories jskit.conf points at, then runs Launch
 * with JUnitCore. Launch accepts the agreement dialog if it appears, then opens Home, waits for a
 * notification and opens Home's menu. At each screen, show prints the visible texts and saves a
 * PNG.
 */
package com.valrodex.jskit;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrodex.jskit.ui.home.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.dialog.BackKeyDialogFragment;

/**
 * Starts the app from its launcher activity under Robolectric, as a user would on a fresh install:
 * prints the texts of each screen and saves it as a PNG under target/screenshots.
 */
public class RunApp {
    public static void main(String[] args) throws Exception {
        repositories();
        // Launch runs as an ordinary JUnit class, so the Robolectric runner sets up the Android
        // environment.
        Result result = JUnitCore.runClasses(Launch.class);
        // Only failures are printed, as their stack traces. The exit status below is 0 on success
        // and 1 otherwise.
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Robolectric leaves threads running, so the JVM is ended here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The local git repositories that jskit.conf names: the notice (one notice), the official
     * add-on repository (one add-on) and the app repository that the market's tip runs.
     */
    static void repositories() throws Exception {
        // Each repository is created only when its .git directory is missing, so later runs reuse
        // the existing ones.
        if (!new File(RunnerTest.NOTICE, ".git").exists()) {
            Repos.commit(RunnerTest.NOTICE, Map.of("notice.json", RunnerTest.NOTICE_JSON));
        }
        if (!new File(AddonTest.OFFICIAL, ".git").exists()) {
            Repos.addons(AddonTest.OFFICIAL, "Official", 1);
        }
        if (!new File(RunnerTest.APP, ".git").exists()) {
            RunnerTest.app();
        }
    }

    /**
     * NATIVE graphics make view.draw produce real pixels. At xxhdpi (3x) the qualifiers give a
     * screen of 411 × 3 = 1233 by 891 × 3 = 2673 pixels, the same bounds show uses for unmeasured
     * views.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public static class Launch {
        @Test
        public void start() throws Exception {
            MainActivity main = StartTest.launch();
            // On a fresh install either the agreement dialog appears or the main activity starts
            // another activity directly. The wait accepts either case.
            StartTest.await(() -> StartTest.agreement(main) != null
                    || shadowOf(main).peekNextStartedActivity() != null);
            BackKeyDialogFragment dialog = StartTest.agreement(main);
            if (dialog != null) {
                show("agreement", dialog.getDialog().getWindow().getDecorView());
                // Clicking OK accepts the agreement, and idling the looper lets the click's
                // follow-up work run.
                dialog.getDialog().findViewById(R.id.btn_ok).performClick();
                ShadowLooper.idleMainLooper();
            }
            // Home is built from the intent the main activity started and set up through its
            // lifecycle.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            StartTest.await(() -> home.findViewById(R.id.emptyView) != null
                    && home.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
            // An extra second of idling gives late UI work on Home time to settle before the
            // screenshot.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            show("home", home.getWindow().getDecorView());
            // Waits for at least one notification and prints the content title of the first.
            StartTest.await(() -> !shadowOf(RunnerTest.notifications()).getAllNotifications().isEmpty());
            System.out.println("== notification: " + shadowOf(shadowOf(RunnerTest.notifications())
                    .getAllNotifications().get(0)).getContentTitle());
            home.findViewById(R.id.action_container).performClick();
            ShadowLooper.idleMainLooper();
            // The menu opens as a popup, which is read as the latest popup window the application
            // shadow recorded. Nothing is saved if no popup appeared.
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (menu != null) {
                show("home-menu", menu.getContentView().getRootView());
            }
        }

        private static void show(String name, View view) throws Exception {
            System.out.println("== " + name);
            printTexts(view);
            // A view that was never laid out, such as popup content, is measured with AT_MOST
            // bounds of the screen's pixel size. It is then laid out at its measured size so that
            // a bitmap can be made from it.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The canvas is filled with white first, so transparent areas are white in the PNG.
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            File file = new File("target/screenshots/" + name + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + file.getPath());
        }

        private static void printTexts(View view) {
            // Subtrees that are not VISIBLE are skipped entirely, including their children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("   " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
