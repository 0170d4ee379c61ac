/*
 * Lists addons from a bundled test index (debug builds only) and from a git repository kept in the
 * app's external repos directory, and installs a chosen one. Loading clones the repository on
 * first use, otherwise checks out v0.9 and hard-resets it when flagged, then parses index.json
 * into items. After the list is shown, a background fetch runs at most once per staleness window
 * and sets the needUpdateRepo preference, so the next load applies the new commits. A click opens
 * an addon's fork in the editor when its fork directory has files, otherwise offers an install
 * menu; installing copies the addon, stores a database entity and finishes with RESULT_OK.
 */
package com.valrodex.jskit.addon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.widget.uf89ud62;

import com.google.gson.reflect.TypeToken;
import com.valrodex.jskit.Config;
import com.valrodex.jskit.db.AddonEntity;
import com.valrodex.jskit.db.JSKitDB;
import com.valrodex.jskit.editor.EditorActivity;
import com.valrodex.jskit.home.JskaManifest;
import com.valrodex.jskit.home.ManifestConverter;

import io.github.lorrito.jscore.AlertDialogBuilder;
import io.github.lorrito.jscore.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.api.CreateBranchCommand;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.ResetCommand;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.transport.FetchResult;

import common.list.adapter.AddonAdapter;
import common.list.model.AddonItem;
import common.log.Logger;
import common.ui.ThemeActivity;
import common.util.AppPreferences;
import common.util.UiDelay;

// 插件市场应用页面
public class AddonActivity extends ThemeActivity {
    private static final String TAG = AddonActivity.class.getSimpleName();
    /**
     * Same list the adapter shows; click positions index into it, so it must be replaced together
     * with setItems.
     */
    private List<AddonItem> items;

    private void setNeedUpdateRepo(boolean b) {
        AppPreferences.getInstance().edit().putBoolean("needUpdateRepo", b).apply();
    }

    /**
     * A missing timestamp defaults to now, giving delta 0, so it counts as stale. A non-positive
     * delta also counts, since elapsedRealtime restarts at boot. Otherwise the window is 60,000 ms
     * in debug and 7,200,000 ms in release; a refresh 3 hours ago gives delta 10,800,000 and
     * returns true.
     */
    private boolean isRepoStale() {
        final long now = SystemClock.elapsedRealtime();
        long lastRefreshTime = AppPreferences.getInstance().getLong("repo_last_refresh_time", now);
        long delta = now - lastRefreshTime;
        return delta <= 0 || delta > (Config.DEBUG ? 60 * 1000 : 2 * 60 * 60 * 1000);
    }

    private void saveRefreshTime() {
        // Called only after a successful clone or fetch, so a failed fetch leaves the repo stale
        // and the next refresh tries again.
        AppPreferences.getInstance().edit().putLong("repo_last_refresh_time", SystemClock.elapsedRealtime()).apply();
    }

    private static void clearSelected(View v) {
        v.setSelected(false);
    }

    private void onItemClick(int position, View v) {
        showAddon(position, v, false);
    }

    private void onAddonsLoaded(List addons) {
        clearItems();
        items = addons;
        setItems(addons);
        notifyDataChanged();
        // The fetch starts only after the list is displayed, so it never delays showing addons;
        // what it finds takes effect on a later loadAddons.
        refreshRepo();
    }

    private void updateRepo() {
        if (!isRepoStale()) {
            return;
        }
        File root = getExternalFilesDir("repos");
        try {
            Git repo = Git.open(root);
            // The fetch moves the tracking refs and raises the needUpdateRepo flag when any
            // remote branch moved. The hard reset in loadAddons applies the change on a later
            // load.
            FetchResult result = repo.fetch()
                    .setRefSpecs("+refs/heads/*:refs/remotes/origin/*")
                    .setDryRun(false)
                    .call();
            // An empty update list leaves the flag unchanged; only the hard reset in loadAddons
            // clears it.
            if (!result.getTrackingRefUpdates().isEmpty()) {
                setNeedUpdateRepo(true);
            }
            repo.close();
            saveRefreshTime();
        } catch (Exception e) {
            Logger.e(TAG, "ge: ", e);
        }
    }

    /**
     * Adds type 1 items from the debug testcases index, then type 2 items from the repository
     * index. Returns null only when the first clone fails.
     */
    private List loadAddons() {
        List<AddonItem> addons = new ArrayList<>();

        if (Config.DEBUG) {
            // internal addons
            byte[] jsonBytes = AlertDialogBuilder.readBytes("testcases/index.json");
            if (jsonBytes != null) {
                String json = new String(jsonBytes);
                List<JskaManifest> manifests = JsonParser.getInstance().getGson().fromJson(json,
                        new TypeToken<List<JskaManifest>>() {
                        }.getType());
                addManifests(manifests, addons, 1);
            }
        }

        // external addons
        File root = getExternalFilesDir("repos");
        // No .git directory means no usable clone, including after an earlier failure deleted the
        // directory.
        if (!new File(root, ".git").exists()) {
            //noinspection ResultOfMethodCallIgnored
            root.mkdirs();
            try {
                Git git = Git.cloneRepository()
                        .setURI("https://git.example/addon-store/addons.git")
                        .setBranch("v0.9")
                        .setCloneSubmodules(true)
                        .setDirectory(root)
                        .call();
                git.close();
                saveRefreshTime();
            } catch (Exception e) {
                Logger.e(TAG, "ge: ", e);
                // Deleting the partial clone makes the next load clone afresh instead of opening a
                // broken repo.
                AlertDialogBuilder.deleteDir(root);
                return null;
            }
        } else {
            try {
                Git repo = Git.open(root);
                boolean checkedOut = false;
                // When another branch is checked out, force a switch to v0.9, creating it from
                // origin/v0.9 only if no listed branch name contains v0.9.
                if (!"v0.9".equals(repo.getRepository().getBranch())) {
                    repo.checkout()
                            .setCreateBranch(!hasBranch(repo, "v0.9"))
                            .setStartPoint("origin/v0.9")
                            .setName("v0.9")
                            .setUpstreamMode(CreateBranchCommand.SetupUpstreamMode.SET_UPSTREAM)
                            .setForce(true).call();
                    checkedOut = true;
                }

                // needsUpdate defaults to true, so the first open of an existing clone also
                // resets; a fresh checkout resets too, so the working tree matches origin/v0.9 and
                // local edits are discarded.
                if (needsUpdate() || checkedOut) {
                    repo.reset().setMode(ResetCommand.ResetType.HARD).setRef("origin/v0.9").call();
                    setNeedUpdateRepo(false);
                }
            } catch (Exception e) {
                Logger.e(TAG, "er: ", e);
                // With the directory gone, the index read below finds nothing and this load
                // returns only the debug items, if any; the next load clones again.
                AlertDialogBuilder.deleteDir(root);
            }
        }

        byte[] jsonBytes = AlertDialogBuilder.readBytes(new File(root, "index.json").getPath());
        if (jsonBytes != null) {
            String json = new String(jsonBytes);
            List<JskaManifest> manifests = JsonParser.getInstance().getGson().fromJson(json,
                    new TypeToken<List<JskaManifest>>() {
                    }.getType());
            addManifests(manifests, addons, 2);
        }
        return addons;
    }

    private boolean needsUpdate() {
        return AppPreferences.getInstance().getBoolean("needUpdateRepo", true);
    }

    private void refreshRepo() {
        UiDelay.runInBackground(this::updateRepo);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AddonActivity.class);
    }

    /**
     * Returns 0 on success and -1 when a copy, read or path check throws IOException; only 0 is
     * treated as success. Type 1 copies from assets, type 2 from the cloned repository after
     * confining the path to it; any other type throws an unchecked exception that is not caught
     * here.
     */
    private Integer installAddon(File destFile, AddonItem item) {
        try {
            //noinspection ResultOfMethodCallIgnored
            destFile.mkdirs();
            if (item.getType() == 1) {
                AlertDialogBuilder.copyAsset(item.getPath(), destFile);
            } else if (item.getType() == 2) {
                File reposRoot = getExternalFilesDir("repos");
                File srcFile = new File(reposRoot, item.getPath());
                if (!isInsideDir(reposRoot, srcFile)) {
                    throw new IOException("Addon path outside repository: " + item.getPath());
                }
                AlertDialogBuilder.copyFile(srcFile, destFile);
            } else {
                throw new UnsupportedOperationException();
            }

            // The entry code is read back from the installed copy, then combined with the item
            // into the stored entity.
            String entryCode = AlertDialogBuilder.readText(destFile.getPath());
            AddonEntity addon = ManifestConverter.toEntity(entryCode, item);
            JSKitDB db = JSKitDB.getInstance();
            db.addonDao().insert(addon);
            return 0;
        } catch (IOException e) {
            Logger.e(TAG, "iI: ", e);
        }
        return -1;
    }

    private void onItemLongClick(int position, View v) {
        showAddon(position, v, true);
    }

    /**
     * forceInstall matters only when the fork has files: a click opens the editor, a long click
     * does nothing. With an empty or missing fork, both show the install menu anchored to the
     * view.
     */
    private void showAddon(int position, View v, boolean forceInstall) {
        final AddonItem item = items.get(position);

        final File forkRoot = getExternalFilesDir("fork");
        final File forkDir = new File(forkRoot, item.getDirName());
        // Rejects directory names such as ../x that resolve outside the fork directory.
        if (!isInsideDir(forkRoot, forkDir)) {
            Logger.e(TAG, "sA: invalid addon dir " + item.getDirName());
            return;
        }
        if (isEmptyOrMissing(forkDir)) {
            uf89ud62 menu = new uf89ud62(this);
            menu.ྉ༘ࠜ(Collections.singletonList(new uf89ud62.uf89uf18u81c_2("安装")));
            menu.ྉ༘ࠜ(sel -> onInstallClicked(
                    menu, item, forkDir, sel));
            menu.ྉ༘ࠜ(() -> clearSelected(v));
            // The view stays selected while the menu is open; the dismiss callback clears it.
            v.setSelected(true);
            menu.ྉ༘ࠜ(v);
        } else if (!forceInstall) {
            // The editor gets the fork's current code through the item, not the repository copy.
            String code = AlertDialogBuilder.readText(forkDir.getPath());
            item.setContent(code);
            Intent intent = EditorActivity.createIntent(AddonActivity.this, item);
            startActivity(intent);
        }
    }

    private void onInstallClicked(uf89ud62 menu, AddonItem item, File forkDir, int sel) {
        menu.ྉ༘ࠜ();
        // The selection index is not consulted because the menu holds a single entry.
        installInBackground(item, forkDir);
    }

    private void onInstallResult(Integer result) {
        // Any non-zero result leaves the activity open.
        if (result == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * type tells installAddon where to copy from: 1 for assets, 2 for the repository.
     */
    private void addManifests(List<JskaManifest> manifests, List<AddonItem> addons, int type) {
        for (JskaManifest manifest : manifests) {
            addons.add(ManifestConverter.convert(manifest, type));
        }
    }

    private void installInBackground(AddonItem item, File destFile) {
        UiDelay.runAsync(
                () -> installAddon(destFile, item),
                this::onInstallResult);
    }

    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first. The appended
     * separator keeps out siblings sharing a prefix: with base /data/repos, /data/repos2/a fails
     * while /data/repos/a passes. A null base becomes the current directory; an unresolvable path
     * counts as outside.
     */
    private static boolean isInsideDir(File base, File file) {
        try {
            String basePath = (base != null ? base : new File("")).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isEmptyOrMissing(File dir) {
        if (!dir.exists()) {
            return true;
        }
        String[] names = dir.list();
        // list returns null for a non-directory or unreadable path, which is treated as empty.
        return names == null || names.length == 0;
    }

    private boolean hasBranch(Git repo, String branch) throws GitAPIException {
        for (final Ref ref : repo.branchList().call()) {
            // Substring match on full ref names such as refs/heads/v0.9, so any local branch
            // containing v0.9 counts.
            if (ref.getName().contains(branch)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final AddonAdapter adapter = new AddonAdapter();
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        registerAdapter(AddonItem.class, adapter);

        showMessage("哎呀，嘛也没有，过会儿再来吧");

        showLoading();

        // loadAddons does blocking git and file work, so it runs through UiDelay.runAsync and its
        // list goes to onAddonsLoaded.
        UiDelay.runAsync(
                this::loadAddons,
                this::onAddonsLoaded);
    }
}
