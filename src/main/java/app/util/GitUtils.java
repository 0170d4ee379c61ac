/*
 * Keeps a local JGit working copy of one remote branch in step. Without a .git folder the
 * repository is cloned; otherwise it is opened, switched to the branch and fetched at most once
 * per interval. It is then hard-reset to origin when anything changed or an update is forced. The
 * time of the last clone or fetch is kept in the settings preferences.
 */
package app.util;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.SystemClock;

import app.runtime.AppLog;

import config.AppConstants;
import config.SettingsHolder;

import java.io.File;
import java.util.List;

import org.eclipse.jgit.api.CheckoutCommand;
import org.eclipse.jgit.api.CloneCommand;
import org.eclipse.jgit.api.CreateBranchCommand.SetupUpstreamMode;
import org.eclipse.jgit.api.FetchCommand;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.ListBranchCommand;
import org.eclipse.jgit.api.ResetCommand;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.transport.FetchResult;
import org.eclipse.jgit.transport.RefSpec;

public class GitUtils {
    private static final String TAG = "\u0f89\u0f72\u0324\u0f7a\u0fa7";

    public static void cloneRepo(String url, String branch, File dir) throws Exception {
        cloneRepo(url, branch, dir, false);
    }

    /**
     * Null arguments are logged with a stack trace and the call returns quietly; the hard reset
     * below discards uncommitted edits in dir.
     */
    public static void cloneRepo(String url, String branch, File dir, boolean forceUpdate) throws Exception {
        if (url == null || branch == null || dir == null) {
            AppLog.error(TAG, "cour npe: ", new Throwable());
            return;
        }

        boolean needUpdate = false;

        File f = new File(dir, ".git");
        boolean exists = f.exists();

        // The key includes the absolute path, so each directory keeps its own sync timestamp.
        final String lastSyncTimeKey = "rlrt_" + dir.getAbsolutePath();
        if (!exists) {
            dir.mkdirs();
            CloneCommand cc = Git.cloneRepository();
            cc.setURI(url);
            cc.setBranch(branch);
            cc.setCloneAllBranches(true);
            cc.setDirectory(dir);
            cc.setCloneSubmodules(true);
            org.eclipse.jgit.api.Git git = cc.call();
            try {
                // The repository is closed even if the branch setup throws.
                ensureLocalBranch(git, branch);
            } finally {
                git.close();
            }

            // Written only after clone and branch setup return without throwing.
            markSynced(lastSyncTimeKey);
        } else {
            org.eclipse.jgit.api.Git git = org.eclipse.jgit.api.Git.open(dir);
            try {
                // A branch switch counts as a reason to reset, so the newly checked-out branch is
                // aligned with origin.
                needUpdate = ensureLocalBranch(git, branch);
                if (isSyncDue(lastSyncTimeKey)) {
                    FetchCommand fetch = git.fetch();
                    // The forced refspec mirrors every remote head even after a history rewrite,
                    // and remote branches that were deleted are pruned locally.
                    fetch.setRefSpecs(new RefSpec("+refs/heads/*:refs/remotes/origin/*"));
                    fetch.setRemoveDeletedRefs(true);
                    FetchResult fetchResult = fetch.call();
                    // A changed tracking ref on any branch triggers the reset; the timestamp is
                    // written only after fetch returns, so a failed fetch is retried on the next
                    // call.
                    needUpdate |= !fetchResult.getTrackingRefUpdates().isEmpty();
                    markSynced(lastSyncTimeKey);
                }

                if (needUpdate || forceUpdate) {
                    // Moves the current branch, index and working tree to the fetched origin
                    // commit.
                    ResetCommand reset = git.reset();
                    reset.setMode(ResetCommand.ResetType.HARD);
                    reset.setRef("origin/" + branch);
                    reset.call();
                }
            } finally {
                git.close();
            }
        }
    }

    private static boolean ensureLocalBranch(org.eclipse.jgit.api.Git git, String branch) throws Exception {
        // 确保本地分支存在
        boolean needCheckout = !branch.equals(git.getRepository().getBranch());
        if (needCheckout) {
            CheckoutCommand checkout = git.checkout();
            // branchList() without a mode lists local branches only. Creation is requested only
            // when no local ref is named exactly "refs/heads/" + branch.
            checkout.setCreateBranch(!localBranchExists(git, branch));
            checkout.setStartPoint("origin/" + branch);
            checkout.setName(branch);
            checkout.setUpstreamMode(SetupUpstreamMode.SET_UPSTREAM);
            checkout.call();
        }

        // True when a checkout ran, which cloneRepo treats as a reason to reset.
        return needCheckout;
    }

    private static boolean localBranchExists(org.eclipse.jgit.api.Git git, String branch) throws Exception {
        ListBranchCommand listBranchCommand = git.branchList();
        List<Ref> refList = listBranchCommand.call();
        for (Ref r : refList) {
            if (r.getName().equals("refs/heads/" + branch)) {
                return true;
            }
        }
        return false;
    }

    private static void markSynced(String lastSyncTimeKey) {
        SharedPreferences sp = SettingsHolder.getSettingsPrefs();
        Editor edit = sp.edit();
        // elapsedRealtime counts from boot, so the stored value is comparable only until the next
        // reboot; apply writes asynchronously.
        edit.putLong(lastSyncTimeKey, SystemClock.elapsedRealtime());
        edit.apply();
    }

    private static boolean isSyncDue(String lastSyncTimeKey) {
        long currentTime = SystemClock.elapsedRealtime();
        SharedPreferences sp = SettingsHolder.getSettingsPrefs();
        // A missing key defaults to now, giving timeSpent 0, so an unmarked directory is due. A
        // negative value after a reboot is also due. Example without debug: last 1,000,000, now
        // 8,300,000 gives 7,300,000 ms, above 7,200,000, so a fetch runs.
        long lastUpdateTime = sp.getLong(lastSyncTimeKey, currentTime);
        long timeSpent = currentTime - lastUpdateTime;
        // 调试时间隔 1 分钟，否则 2 小时
        return timeSpent <= 0 || timeSpent > (AppConstants.DEBUG ? 60000 : 7200000);
    }
}
