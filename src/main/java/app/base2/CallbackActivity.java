/*
 * Activity base that applies the theme and wraps the base context before attachment, colours the
 * navigation bar, and installs a logging fragment factory. Results of launched activities go to
 * one-shot callbacks. startActivityWithCallback stores a callback under a fresh request code, and
 * onActivityResult looks it up, removes it and calls it. Permission results are dispatched the
 * same way from their own map.
 */
package app.base2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.valrodex.jskit.R;

import java.util.function.BiConsumer;

import app.activity.ThemedActivity;
import ColorUtils.ColorUtils;
import app.runtime.LoggingFragmentFactory;
import app.runtime.PrefsContext;
import app.util.ThemeUtils;

public abstract class CallbackActivity extends ThemedActivity {
    private SparseArray<BiConsumer<Integer, Intent>> activityCallbacks;
    private SparseArray<BiConsumer<String[], int[]>> permissionCallbacks;

    /**
     * Creates the map lazily; the result handlers check it for null instead.
     */
    private void ensureActivityCallbacks() {
        if (activityCallbacks == null) {
            activityCallbacks = new SparseArray<>();
        }
    }

    /**
     * Subclasses may override this to supply a different base context.
     */
    protected Context wrapContext(Context context) {
        return new PrefsContext(context);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        ThemeUtils.applyTheme();
        super.attachBaseContext(wrapContext(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BiConsumer<Integer, Intent> consumer =
                activityCallbacks == null ? null : activityCallbacks.get(requestCode);
        if (consumer != null) {
            // Removed before the call, so each callback fires once for its request code.
            activityCallbacks.remove(requestCode);
            consumer.accept(resultCode, data);
        }
    }

    @Override
    protected void onModeChanged(int mode) {
        super.onModeChanged(mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(
                ColorUtils.getColor(this, R.color.colorContentBg));
        FragmentManager fm = getSupportFragmentManager();
        // Wraps the existing factory rather than replacing it, so fragment creation still goes
        // through it.
        fm.setFragmentFactory(new LoggingFragmentFactory(fm.getFragmentFactory()));
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BiConsumer<String[], int[]> consumer = permissionCallbacks == null ? null : permissionCallbacks.get(requestCode);
        if (consumer != null) {
            permissionCallbacks.remove(requestCode);
            consumer.accept(permissions, grantResults);
        }
    }

    public void startActivityWithCallback(Intent intent, BiConsumer<Integer, Intent> callback) {
        ensureActivityCallbacks();
        // generateViewId returns a new positive id on each call, giving each request its own code.
        int requestCode = View.generateViewId();
        activityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }
}
