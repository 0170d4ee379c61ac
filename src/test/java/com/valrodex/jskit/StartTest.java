/*
 * Tests MainActivity as the launcher starts it, and holds helpers that RunnerTest and ScreensTest
 * also use. await polls a condition while running the main looper. launch builds MainActivity from
 * the package's launch intent. agreement finds the agreement dialog among MainActivity's
 * fragments. The one test runs MainActivity three times in a row. The agreement's result, stored
 * under key_ppua, decides whether a later launch asks again or opens Home at once.
 */
package com.valrodex.jskit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valrodex.jskit.ui.home.HomeActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.dialog.BackKeyDialogFragment;
import config.SettingsHolder;

/**
 * The start from the launcher: the agreement on a first run, then Home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * MainActivity reads its config on a background thread, so the main looper is run until the
     * result shows.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is 10 seconds of wall-clock time. The condition is checked before each idle,
        // so a condition that already holds returns without running the looper. Each 10 ms sleep
        // lets background threads make progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The assertion checks that the manifest's launcher entry is MainActivity, so the test
        // starts the app the way the launcher does.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static BackKeyDialogFragment agreement(MainActivity activity) {
        // Returns the first BackKeyDialogFragment currently added, or null while none is added.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BackKeyDialogFragment) {
                return (BackKeyDialogFragment) f;
            }
        }
        return null;
    }

    /**
     * One app run: declining finishes, the next start asks again, agreeing opens Home, and the
     * start after that opens Home at once.
     */
    @Test
    public void agreementGuardsTheStartOfHome() throws InterruptedException {
        MainActivity declined = launch();
        await(() -> agreement(declined) != null);
        // Cancel finishes MainActivity, shows a toast and starts nothing. key_ppua stays at the
        // default 0, so the next launch asks again.
        agreement(declined).getDialog().findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(declined.isFinishing());
        assertEquals(declined.getString(R.string.toast_cannot_serve_you), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(declined).getNextStartedActivity());
        assertEquals(0, SettingsHolder.getSettingsPrefs().getInt("key_ppua", 0));

        MainActivity main = launch();
        await(() -> agreement(main) != null);
        BackKeyDialogFragment dialog = agreement(main);
        assertTrue(dialog.getDialog().isShowing());
        // A link handed on while the agreement is open opens nothing.
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.org/a")));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Agreeing stores 1 under key_ppua, starts Home and finishes MainActivity.
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, SettingsHolder.getSettingsPrefs().getInt("key_ppua", 0));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(main.isFinishing());
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertNotNull(homeActivity.findViewById(R.id.action_container));

        MainActivity again = launch();
        // The third launch waits for a started activity instead of a dialog, because the stored 1
        // skips the agreement.
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertNull(agreement(again));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
