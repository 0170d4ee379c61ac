/*
 * Hosts a JSKAppView page started from the jscId, project id and argument string in the launching
 * intent, plus a bottom-sheet console that lists log lines. Page console output and unsupported
 * actions go through log, which writes to AppLog, appends a Lap to the console list and opens the
 * sheet on errors. The floating button and the page's showConsole action also open the sheet. The
 * back key first closes the sheet, then lets the page go back, and only then leaves the activity;
 * pause, resume and destroy are forwarded to the page.
 */
package com.valrodex.jskit.ui.jskapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.valrodex.jskit.R;
import com.valrodex.jskit.module.ui.JSKAppView;

import io.github.lorrito.jscore.JSMap;
import io.github.lorrito.jscore.ModuleRegistry;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ActivityHostBinding;
import app.ui.binding.LayoutConsoleBinding;

import app.base.ListMultiTypeAdapter;

import app.laps.Lap;
import app.laps.LapItemBinder;

import app.base2.ContainerActivity;

import app.runtime.AppLog;

public class JSKAppActivity extends ContainerActivity {
    private static final String TAG = JSKAppActivity.class.getSimpleName();

    private ActivityHostBinding binding;
    private LayoutConsoleBinding consoleBinding;
    private JSKAppView appView;
    private VectorDrawableCompat icon;
    private int jscId;
    private String projectId;
    private String args;

    private List<Lap> items;
    private LinearLayoutManager layoutManager;
    private ListMultiTypeAdapter adapter;

    public static Intent createIntent(String projectId, String args) {
        // Passes -1 as jscId, the same default onCreate reads when the extra is absent.
        return createIntent(-1, projectId, args);
    }

    public static Intent createIntent(int jscId, String projectId, String args) {
        // The intent is resolved by action string, not by class; the three extra keys must match
        // those read in onCreate.
        Intent intent = new Intent("com.valrodex.jskit.activity.JSKActivity");
        intent.putExtra("jsk.jscId", jscId);
        intent.putExtra("jsk.projectId", projectId);
        intent.putExtra("jsk.args", args);
        return intent;
    }

    /**
     * Must run before any log call, because log and addLap use items, adapter, layoutManager and
     * consoleBinding created here; onCreate calls it before starting the page.
     */
    private void initConsole() {
        consoleBinding = LayoutConsoleBinding.inflate(getLayoutInflater());
        // The console root is later handed to the sheet as its view, so it gets frame params that
        // fill the sheet.
        consoleBinding.getRoot().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        items = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        adapter = new ListMultiTypeAdapter();
        adapter.register(Lap.class, new LapItemBinder());
        // The adapter holds this same list, so each later change to items needs a notify call, as
        // in onClearClick and addLap.
        adapter.setItems(items);
        consoleBinding.list.setAdapter(adapter);
        consoleBinding.list.setLayoutManager(layoutManager);

        getSheet().setShouldDimContentView(false);
        consoleBinding.closeButton.setOnClickListener(this::onCloseClick);
        consoleBinding.clearButton.setOnClickListener(this::onClearClick);
    }

    private void onCloseClick(View ignoredView) {
        getSheet().dismissSheet();
    }

    private void onClearClick(View ignoredView) {
        // All rows go at once, so a full data-set notification is used.
        items.clear();
        adapter.notifyDataSetChanged();
    }

    private void onFabClick(View ignoredView) {
        showConsole();
    }

    private void handleAction(JSMap action) {
        // Only showConsole is handled; any other value, including a missing method, is logged at
        // INFO and so also appears in the console.
        Object method = action.get("method");
        if ("showConsole".equals(method)) {
            showConsole();
        } else {
            log(Log.INFO, "Unsupported invoke: " + action);
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open console consumes the back key before the page or the activity
        // sees it.
        final BottomSheetLayout bottomSheetLayout = getSheet();
        if (bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
            return;
        }
        if (appView != null && appView.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityHostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initConsole();

        binding.fab.setOnClickListener(this::onFabClick);
        icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_round_bug_report_24, getTheme());
        binding.fab.setImageDrawable(icon);

        final Intent intent = getIntent();
        jscId = intent.getIntExtra("jsk.jscId", -1);
        projectId = intent.getStringExtra("jsk.projectId");
        args = intent.getStringExtra("jsk.args");

        appView = binding.pageView;
        appView.setConsoleListener(this::log);
        appView.setActionHandler(this::handleAction);
        // The page resolves names through ModuleRegistry; a negative result means it could not
        // start, and the activity closes.
        int errorCode = appView.start(
                ModuleRegistry.getInstance()::lookup,
                jscId, projectId, args
        );
        if (errorCode < 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (appView != null) {
            appView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appView != null) {
            appView.resume();
        }
    }

    /**
     * Also the page's console listener. An ERROR opens the sheet before the entry is added; the
     * level is stored in the Lap's position field.
     */
    protected final void log(int level, @NonNull String content) {
        if (level == Log.ERROR) {
            showConsole();
        }
        AppLog.log(level, TAG, content);
        Lap lap = new Lap();
        lap.position = level;
        lap.label = content;
        lap.timeMillis = System.currentTimeMillis();
        addLap(lap);
    }

    private void addLap(final Lap item) {
        final int index = items.size();
        items.add(item);
        adapter.notifyItemInserted(index);
        // Jumps instead of animating when the new row is more than 50 rows past the first visible
        // one: first visible 10, index 70 gives 60 > 50, so scrollToPosition. With nothing visible
        // the first position is -1, so index 50 already jumps.
        if ((index - layoutManager.findFirstVisibleItemPosition()) > 50) {
            consoleBinding.list.scrollToPosition(index);
        } else {
            consoleBinding.list.smoothScrollToPosition(index);
        }
    }

    protected BottomSheetLayout getSheet() {
        return binding.sheet;
    }

    public void showConsole() {
        final BottomSheetLayout sheet = getSheet();
        // Already showing means nothing is done, so repeated errors do not reshow the sheet.
        if (!sheet.isSheetShowing()) {
            sheet.showWithSheetView(consoleBinding.getRoot());
        }
    }
}
