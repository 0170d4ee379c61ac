/*
 * Clones a git repository named in the launching intent into the work directory on a background
 * task, then starts a JSKAppView from the jsk.json in that checkout. startLoading guards with
 * loading and runs loadRepo through TaskRunner; the result passes through onLoadCompleteForResult,
 * which waits out the progress bar before onLoadCompleted shows a status message or calls startJs.
 * The repoLoadRunning and intentPending flags queue an intent that arrives through onNewIntent
 * during a load, so it is loaded once the current load finishes. A network failure registers
 * retryTask with NetworkUtils to restart loading, and tapping the status text also retries.
 */
package com.valrodex.jskit.ui.jskapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.valrodex.jskit.R;
import com.valrodex.jskit.cell.LazyProgressBar;
import com.valrodex.jskit.module.ui.JSKAppView;
import com.valrodex.jskit.ui.addon.ReposActivity;

import io.github.lorrito.jscore.FileUtils;
import io.github.lorrito.jscore.JSArray;
import io.github.lorrito.jscore.JSMap;
import io.github.lorrito.jscore.ModuleRegistry;

import java.io.File;

import app.base2.ToolbarActivity;

import app.runtime.AppLog;

import app.ui.binding.ViewProgressBinding;

import app.util.DensityUtils;
import app.util.GitUtils;
import app.util.NetworkUtils;
import app.util.TaskRunner;
import app.util.ThrowableUtils;

import ColorUtils.ColorUtils;

import config.SettingsHolder;

public class MatryoshkaActivity extends ToolbarActivity {
    private static final String TAG = MatryoshkaActivity.class.getSimpleName();
    private static final String EXTRA_REPO_NAME = "exrn";
    private static final String EXTRA_REPO_URL = "exru";
    private static final String EXTRA_REPO_BRANCH = "exrb";
    private static final String EXTRA_ARGS = "exra";

    private LazyProgressBar progressBar;
    private JSKAppView appView;
    private TextView statusView;
    private String repoName;
    private String url;
    private String branch;
    private String args;

    /**
     * Blocks startLoading from starting a second load. Cleared when a load ends without a json
     * path, when the page start returns 0 or less, or by loadFromIntent.
     */
    private boolean loading = false;

    /**
     * True from the start of a repo load until its result is handled. A new intent arriving in
     * that window is recorded in intentPending and loaded afterwards.
     */
    private boolean repoLoadRunning = false;
    private boolean intentPending = false;

    public MatryoshkaActivity() {
    }

    public static Intent createIntent(
            @NonNull Context context,
            @NonNull String repoName,
            @NonNull String url,
            @NonNull String branch,
            @Nullable String args
    ) {
        Intent intent = new Intent(context, MatryoshkaActivity.class);
        intent.putExtra(EXTRA_REPO_NAME, repoName);
        intent.putExtra(EXTRA_REPO_URL, url);
        intent.putExtra(EXTRA_REPO_BRANCH, branch);
        intent.putExtra(EXTRA_ARGS, args);
        return intent;
    }

    private void onRetryClick(View ignoredView) {
        startLoading();
    }

    private void onNetworkAvailable() {
        AppLog.verbose(TAG, "onNetwork ok!");
        startLoading();
    }

    /**
     * A pending intent wins: this result is dropped and the newer intent is loaded. Otherwise a
     * network error shows a network hint and waits for connectivity, other errors show failure
     * (1), no error but no path shows failure (0); with a path the page starts, else the status
     * shows and loading clears so a tap can retry.
     */
    private void onLoadCompleted(@Nullable Throwable e, @Nullable String jsonPath) {
        repoLoadRunning = false;
        if (intentPending) {
            intentPending = false;
            loadFromIntent();
            return;
        }
        if (e != null) {
            if (ThrowableUtils.isNetworkError(e)) {
                statusView.setText("请检查网络后重试");
                NetworkUtils.register(retryTask);
            } else {
                statusView.setText("加载失败(1)，请稍后重试");
            }

        } else {
            if (jsonPath == null) {
                statusView.setText("加载失败(0)，请稍后重试");
            }
        }
        if (jsonPath != null) {
            startJs(jsonPath);
        } else {
            statusView.setVisibility(View.VISIBLE);
            loading = false;
        }
    }

    @WorkerThread
    private String loadRepo() throws Exception {
        File dir = new File(SettingsHolder.getAppPrefs().getWorkDir(), repoName);
        Exception cause = null;
        try {
            GitUtils.cloneRepo(
                    url,
                    branch,
                    dir,
                    true
            );
        } catch (Exception e) {
            // On a network error an existing checkout may still be usable.
            if (ThrowableUtils.isNetworkError(e)) {
                cause = e;
            } else {
                FileUtils.deleteRecursive(dir);
                throw e;
            }
        }
        final File jsk = new File(dir, "jsk.json");
        if (jsk.exists() && jsk.isFile()) {
            return jsk.getCanonicalPath();
        } else if (cause != null) {
            if (ThrowableUtils.isNetworkError(cause)) {
                FileUtils.deleteRecursive(dir);
            }
            throw cause;
        }
        return null;
    }

    private void onLoadCompleteForResult(String jsonPath, Throwable throwable) {
        // hide returns a remaining time, and the result is handled only after that delay.
        final long remain = progressBar.hide();
        TaskRunner.postDelayed(() -> onLoadCompleted(throwable, jsonPath), remain);
    }

    /**
     * Static, so page console output goes only to AppLog, not to any on-screen list.
     */
    private static void logFromJs(int level, String msg) {
        AppLog.log(level, TAG, msg);
    }

    private static String resolveTip(String repoTip, String name) {
        // startJs names the project $repoTip, so this maps it to the jsk.json path; other names go
        // to ModuleRegistry.
        if (TextUtils.equals(name, "$repoTip")) {
            return repoTip;
        }
        return ModuleRegistry.getInstance().lookup(name);
    }

    private void startLoading() {
        if (loading) {
            return;
        }
        loading = true;
        // Set with loading so an intent arriving from now on is queued rather than starting a
        // second load.
        repoLoadRunning = true;
        progressBar.showDelayed();
        statusView.setVisibility(View.GONE);
        TaskRunner.runAsync(this::loadRepo, this::onLoadCompleteForResult);
    }

    private void startJs(String jsonPath) {
        appView.setConsoleListener(MatryoshkaActivity::logFromJs);
        appView.setActionHandler(this::handleAction);
        // A result of 0 or less clears loading, so a retry or new intent can load again.
        int code = appView.start(name -> resolveTip(jsonPath, name), -1, "$repoTip", args);
        loading = code > 0;
    }

    private void loadFromIntent() {
        // The running load is not cancelled; onLoadCompleted later calls back here to load the
        // queued intent.
        if (repoLoadRunning) {
            intentPending = true;
            return;
        }
        // Clearing the flag first lets a new intent start a load after a previous one finished.
        loading = false;
        final Intent intent = getIntent();
        if (intent != null) {
            repoName = intent.getStringExtra(EXTRA_REPO_NAME);
            url = intent.getStringExtra(EXTRA_REPO_URL);
            branch = intent.getStringExtra(EXTRA_REPO_BRANCH);
            args = intent.getStringExtra(EXTRA_ARGS);
            startLoading();
        }
    }

    private void handleAction(JSMap action) {
        Object method = action.get("method");
        // setTitle uses the first args element only if it is a String; goto_repos opens
        // ReposActivity with setResult as the callback; other methods are ignored.
        if ("setTitle".equals(method)) {
            Object args = action.get("args");
            if (args instanceof JSArray) {
                JSArray params = (JSArray) args;
                if (params.size() > 0) {
                    Object param0 = params.get(0);
                    if (param0 instanceof String) {
                        setTitle((String) param0);
                    }
                }
            }
        } else if ("goto_repos".equals(method)) {
            startActivityWithCallback(ReposActivity.createIntent(this), this::setResult);
        }
    }

    @Override
    public void onBackPressed() {
        if (appView != null && appView.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * One field instance, so NetworkUtils.register and unregister see the same Runnable.
     */
    private final Runnable retryTask = this::onNetworkAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("正在加载…");
        setBackVisible(true);
        appView = new JSKAppView(this);


        // The page fills the content; status text and progress bar are added above it, centred.
        setContentView(appView);

        statusView = new TextView(this);
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextSize(17);
        final int padding = (int) DensityUtils.dpToPx(10, getResources());
        statusView.setPadding(padding, padding, padding, padding);
        statusView.setVisibility(View.GONE);
        statusView.setOnClickListener(this::onRetryClick);
        statusView.setTextColor(ColorUtils.getColor(this, R.color.colorContentSecondaryText));
        FrameLayout.LayoutParams statusLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        statusLp.gravity = Gravity.CENTER;
        addContentView(statusView, statusLp);

        progressBar = ViewProgressBinding.inflate(getLayoutInflater()).getRoot();
        progressBar.setVisibility(View.GONE);
        FrameLayout.LayoutParams progressLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        progressLp.gravity = Gravity.CENTER;
        addContentView(progressBar, progressLp);
        // Must follow view setup, since startLoading touches progressBar and statusView.
        loadFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.destroy();
        }
        // Drops a retry still registered after a network failure.
        NetworkUtils.unregister(retryTask);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the new extras, whether loaded now or after a running load.
        setIntent(intent);
        loadFromIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (appView != null) {
            appView.pause();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appView != null) {
            appView.resume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
