/*
 * Drives the home screen: on creation it first migrates projects from the older database if
 * needed, and only then shows the project list, a one-time first-run tip and a remote notice. An
 * import starts from the file picker or from an intent carrying the home-key extra and goes
 * through importFromUri. That step copies and checks the archive on a background task and shows
 * its manifest for confirmation. On confirmation it saves a task record and reloads the list. The
 * notice comes from a git repository cloned into the cache directory and is posted as a system
 * notification once per notice time. listFragment is set in setupFragment, and the extension and
 * import callbacks reload projects through it.
 */
package com.valrodex.jskit.ui.home;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.ActionMenu;
import androidx.core.app.NotificationCompat;

import com.valrodex.jskit.R;
import com.valrodex.jskit.db.JSKitDBv2;
import com.valrodex.jskit.db.old.JSKitDB;
import com.valrodex.jskit.ui.WebActivity;
import com.valrodex.jskit.ui.addon.AddonActivity;
import com.valrodex.jskit.ui.jskapp.MatryoshkaActivity;
import com.valrodex.jskit.ui.settings.SettingsActivity;

import io.github.lorrito.jscore.JsonFileStore;
import io.github.lorrito.jscore.ModuleRegistry;
import io.github.lorrito.jscore.FileUtils;
import io.github.lorrito.jscore.Module;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.base2.ToolbarActivity;

import app.valdelio.manage.ProjectListFragment;
import app.valdelio.manage.JskaManager;

import app.ui.binding.FragmentContainerBinding;

import app.util.TaskRunner;
import app.util.ToastUtils;
import app.util.ThrowableUtils;
import app.util.GitUtils;

import app.project.store.ProjectEntity;

import app.dialog.ProjectInfoFragment;
import app.dialog.ConfirmDialogFragment;
import app.dialog.ProgressDialogHelper;

import config.SettingsHolder;
import config.PropertiesLoader;

import app.runtime.AppLog;

import lombok.SneakyThrows;

public class HomeActivity extends ToolbarActivity {
    private static final String TAG = HomeActivity.class.getSimpleName();
    private FragmentContainerBinding binding;
    /**
     * Created in setupFragment, which runs only after the migration check completes;
     * onExtensionResult and onImportResult call loadProjects on it.
     */
    private ProjectListFragment listFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setBackVisible(true);
        // Home setup is passed as a callback so the list is not built until any migration of old
        // projects has finished.
        optimizeDbChk(this::initHome);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets checkFirstLaunch and showProjectInfo read the new
        // extras rather than those the activity was first started with.
        setIntent(intent);
        checkFirstLaunch();
    }

    @Override
    protected void onActionContainerClicked(View v) {
        var items = new ArrayList<ActionMenu.Item>();
        items.add(new ActionMenu.Item(R.drawable.ic_round_book_24, R.string.menu_docs));
        items.add(new ActionMenu.Item(R.drawable.ic_round_extension_24, R.string.menu_official_repo));
        items.add(new ActionMenu.Item(R.drawable.ic_round_import_export_24, R.string.menu_import_project));
        items.add(new ActionMenu.Item(R.drawable.ic_round_settings_24, R.string.menu_setting));
        var menu = new ActionMenu(this);
        // The listener receives only a position, so the same items list is captured to map it back
        // to an item.
        menu.addItems(items)
                .setOnItemClickListener(pos -> onMenuItemClick(menu, items, pos));
        menu.show(v);
    }

    private void onMenuItemClick(ActionMenu menu, List<ActionMenu.Item> items, int i) {
        menu.dismiss();
        var item = items.get(i);
        Intent intent;
        // Entries are told apart by icon resource, so each menu item needs a distinct icon to
        // reach its own branch.
        switch (item.getIcon()) {
            case R.drawable.ic_round_settings_24: {
                intent = SettingsActivity.newIntent(this);
                break;
            }
            case R.drawable.ic_round_book_24: {
                intent = WebActivity.createIntent(this, getString(R.string.menu_docs), PropertiesLoader.getProperty("docs_api_url"), true);
                break;
            }
            case R.drawable.ic_round_extension_24: {
                // Returns early because this branch starts its own activity with a result
                // callback; only the settings and docs cases fall through to the plain
                // startActivity below.
                startActivityWithCallback(AddonActivity.createIntent(this), this::onExtensionResult);
                return;
            }
            case R.drawable.ic_round_import_export_24: {
                showImportDialog();
                return;
            }
            default:
                return;
        }
        startActivity(intent);
    }


    private void optimizeDbChk(Runnable action) {
        // With no migration needed the action runs at once on the calling thread; otherwise
        // optimizeProjects runs it on the main thread after processing every old entry.
        if (JSKitDB.needsMigration()) {
            var dialog = new ProgressDialogHelper(this);
            dialog.setMessage("正在优化……");
            dialog.showWithDelay();
            TaskRunner.runInBackground(() -> optimizeProjects(dialog, action));
        } else action.run();
    }

    private void initHome() {
        setupFragment();
        checkFirstLaunch();
        loadNotice();
    }

    private void loadNotice() {
        TaskRunner.runAsync(HomeActivity::fetchNotice, this::showNotice);
    }

    private void checkFirstLaunch() {
        var intent = getIntent();
        // An import from the home key takes precedence, so the first-run check is skipped for that
        // intent.
        if (isHomeKeyImport(intent)) return;
        var pref = SettingsHolder.getSettingsPrefs();
        var b = pref.getBoolean("kisFR", true);
        if (!b) return;
        // The flag is cleared before the guide is posted, so the guide appears at most once per
        // install of these prefs.
        pref.edit().putBoolean("kisFR", false).apply();
        TaskRunner.post(this::showFirstRunGuide);
    }

    /**
     * A tip on where things are, with a way to the docs.
     */
    private void showFirstRunGuide() {
        new ConfirmDialogFragment()
                .setTitle(getString(R.string.dialog_title_tip))
                .setMessage(getString(R.string.guide_first_run))
                .setNegativeButton(getString(R.string.dialog_btn_ok), null)
                .setPositiveButton(getString(R.string.menu_docs), (dialog, which) -> startActivity(
                        WebActivity.createIntent(this, getString(R.string.menu_docs),
                                PropertiesLoader.getProperty("docs_api_url"), true)))
                .show(getSupportFragmentManager(), null);
    }

    private boolean isHomeKeyImport(Intent intent) {
        // Both the extra's presence and the value 1 are required; any other value leaves the
        // intent to the normal first-run path.
        if (intent.hasExtra("extra_HomeKey")
                && intent.getIntExtra("extra_HomeKey", 0) == 1) {
            // The archive is the intent's data URI; the extra itself is removed later in
            // showProjectInfo once the import result arrives.
            importFromUri(intent.getData());
            return true;
        }
        return false;
    }

    private void setupFragment() {
        listFragment = new ProjectListFragment();
        // replace rather than add keeps a single list fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(binding.container.getId(), listFragment)
                .commit();
    }


    private void onExtensionResult(Integer res, Intent data) {
        // Any other result code leaves the list as it is.
        if (res == RESULT_OK) listFragment.loadProjects();
    }


    private void onFilePicked(Integer res, Intent data) {
        if (res == RESULT_OK) {
            // A successful result without a URI is reported as unreadable rather than silently
            // ignored.
            if (data == null || data.getData() == null) {
                ToastUtils.showLongRes(R.string.toast_can_not_read_data);
            } else {
                importFromUri(data.getData());
            }
        }
    }

    private void showImportDialog() {
        new ConfirmDialogFragment()
                .setTitle(getString(R.string.dialog_title_tip))
                .setMessage(getString(R.string.dialog_msg_import_project))
                .setNegativeButton(getString(R.string.dialog_btn_cancel), null)
                .setPositiveButton(getString(R.string.dialog_btn_continue), this::onImportConfirm)
                .show(getSupportFragmentManager(), null);
    }

    private void onImportConfirm(DialogInterface dialog, int which) {
        pickJskaFile();
    }

    private void onImportResult(Boolean ok) {
        if (ok) {
            listFragment.loadProjects();
        } else {
            ToastUtils.showLongRes(R.string.toast_import_project_fail);
        }
    }

    private void onProjectInfoConfirm(ProjectInfoFragment dialog, JskaManifest man) {
        dialog.dismiss();
        // Saving writes to the database, so it runs as a background task and its true or false
        // result is handed to onImportResult.
        TaskRunner.runAsync(() -> saveProject(man), this::onImportResult);
    }

    private void importFromUri(Uri uri) {
        // importProject yields null on every rejection after showing its own toast, and
        // showProjectInfo then does nothing.
        TaskRunner.runAsync(() -> importProject(uri), this::showProjectInfo);
    }

    private void showProjectInfo(JskaManifest man) {
        var intent = getIntent();
        // The home-key extra is dropped whatever the outcome, so isHomeKeyImport no longer matches
        // this intent.
        if (intent != null) intent.removeExtra("extra_HomeKey");
        if (man == null) return;
        var dialog = new ProjectInfoFragment();
        dialog.setManifest(man);
        dialog.setPositiveAction(() -> onProjectInfoConfirm(dialog, man));
        dialog.show(getSupportFragmentManager(), null);
    }

    private void pickJskaFile() {
        try {
            var intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Any MIME type is offered; the .jska extension is checked only after picking, in
            // importProject.
            intent.setType("*/*");
            startActivityWithCallback(intent, this::onFilePicked);
        } catch (ActivityNotFoundException e) {
            AppLog.error(TAG, "gct404: ", e);
            ToastUtils.showLongRes(R.string.toast_can_not_get_file);
        }
    }

    private Boolean saveProject(JskaManifest man) {
        // Only a manifest that patchManifest accepts gets a task record; a false result makes
        // onImportResult show the failure toast.
        if (JskaManager.patchManifest(man)) {
            JSKitDBv2.getInstance().taskDao().insert(JskaManager.taskFor(man));
            return true;
        }
        return false;
    }

    /**
     * SneakyThrows lets checked exceptions from the helpers escape without a throws clause.
     */
    @SneakyThrows
    private JskaManifest importProject(Uri uri) {
        var filename = FileUtils.getFileName(uri);
        // Only the last path segment is kept, so a name such as a/b/demo.jska becomes demo.jska.
        if (!TextUtils.isEmpty(filename)) {
            filename = new File(filename).getName();
        }
        if (TextUtils.isEmpty(filename)) {
            ToastUtils.showLongRes(R.string.toast_cannot_get_file_name);
            return null;
        }
        var ext = FileUtils.getExtension(filename);
        // Passes only when getExtension returns ".jska" with its leading dot; demo.zip or a name
        // with no extension is rejected.
        if (!TextUtils.equals(ext, ".jska")) {
            ToastUtils.showLongRes(R.string.toast_must_be_jska_ext);
            return null;
        }
        var copiedFile = new File(SettingsHolder.getAppPrefs().getImportDir(), filename);
        // An earlier copy with the same name is removed so the archive is written fresh; when
        // absent, the import directory is created first.
        if (copiedFile.exists()) {
            copiedFile.delete();
        } else {
            copiedFile.getParentFile().mkdirs();
        }
        // Both streams are closed by try-with-resources; any open, read or write failure returns
        // null after a toast.
        try (var in = this.getContentResolver().openInputStream(uri);
             var out = new FileOutputStream(copiedFile)) {
            FileUtils.copyStream(in, out);
        } catch (Exception e) {
            AppLog.error(TAG, "gce: ", e);
            ToastUtils.showLongRes(R.string.toast_read_file_error);
            return null;
        }
        var man = JskaManager.readManifestFromZip(copiedFile);
        // A null manifest shows the failure toast and then reaches the final return, which yields
        // that null.
        if (man == null) {
            ToastUtils.showLongRes(R.string.toast_import_project_fail);
        } else if (ModuleRegistry.getInstance().lookup(man.projectId) != null) {
            ToastUtils.showLong(String.format(getString(R.string.toast_can_not_import_project_id_already_exsit), man.projectId));
            return null;
        } else if (man.miniKitCode > 5) {
            ToastUtils.showLong("此项目为较高版本 JSKit 创建，请更新到最新 JSKit");
            return null;
        }
        return man;
    }

    private static void optimizeProjects(ProgressDialogHelper dialog, Runnable runnable) {
        // The loop covers only the entries this single listByState query returns.
        for (var entity : JSKitDB.getDb().projectDao().listByState(0, 1000, 0)) {
            // Dialog updates are sent to the main thread because this method runs on a background
            // task.
            TaskRunner.runOnMain(() -> updateOptimizeMessage(dialog, entity));
            // Each project has its own try, so one failure is logged and the loop moves on.
            try {
                var file = new File(entity.rootDir, entity.configFile);
                if (file.exists()) {
                    var module = JsonFileStore.<Module>readFile(file, Module.class);
                    if (module != null) {
                        // Values from the old database entry override those in the config file
                        // before it is rewritten.
                        module.setName(entity.name);
                        module.setDescription(entity.descContent);
                        module.setIcon(entity.iconFile);
                        module.setVersionName(entity.versionName);
                        module.setJskCode(entity.miniKitCode);
                        module.getAuthor().put("name", entity.authorName);
                        // The module is written as jsk.json in the project root, then the old
                        // config file is deleted.
                        JsonFileStore.writeFile(module, Module.class, new File(entity.rootDir, "./jsk.json"));
                        file.delete();
                        // A fresh task record for the same root directory goes into JSKitDBv2.
                        var newEntity = JskaManager.newTaskRecord(entity.rootDir, 0);
                        JSKitDBv2.getInstance().taskDao().insert(newEntity);
                    }
                }
            } catch (Exception e) {
                AppLog.error(TAG, "strs: ", e);
            }
        }
        // The old database is closed once, after all entries are processed and before home setup
        // continues.
        JSKitDB.close();
        // finishOptimize runs on the main thread, where the deferred home setup can touch views.
        TaskRunner.runOnMain(() -> finishOptimize(dialog, runnable));
    }

    private static void updateOptimizeMessage(ProgressDialogHelper dialog, ProjectEntity e) {
        dialog.setMessage("正在优化'" + e.name + "'……");
    }

    private static void finishOptimize(ProgressDialogHelper dialog, Runnable runnable) {
        // The dialog is dismissed before the action so home setup starts as the progress view goes
        // away.
        dialog.dismissWithDelay();
        runnable.run();
    }

    private static void showNotification(Context context,
                                         String channelId,
                                         int notifyId,
                                         String title,
                                         String content,
                                         int requestId,
                                         Intent intent) {
        var nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; older versions take the channel id in the builder
        // without registering it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            nm.createNotificationChannel(channel);
        }
        // FLAG_UPDATE_CURRENT replaces extras of an earlier pending intent with the same request
        // code; showNotice passes -1 each time.
        var pending = PendingIntent.getActivity(context, requestId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the notification once it is tapped.
        nm.notify(notifyId, new NotificationCompat.Builder(context, channelId)
                .setContentText(content)
                .setContentTitle(title)
                .setContentIntent(pending)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .build());
    }

    @SneakyThrows
    private static Notice fetchNotice() {
        // The clone goes into a fixed cache subfolder, so each fetch reuses the same directory.
        var rootDir = new File(SettingsHolder.getAppPrefs().getCacheDir(), "_notice");
        Exception ex = null;
        try {
            GitUtils.cloneRepo(PropertiesLoader.getProperty("notice_url"),
                    PropertiesLoader.getProperty("notice_branch"),
                    rootDir, true);
        } catch (Exception e) {
            ex = e;
            // A non-network failure deletes the clone and rethrows; a network failure falls
            // through so an earlier cached notice.json can still be read.
            if (!ThrowableUtils.isNetworkError(e)) {
                FileUtils.deleteRecursive(rootDir);
                throw e;
            }
        }
        var noticeFile = new File(rootDir, "notice.json");
        // Cases: clone succeeds with the file, notice returned; network error with a cached file,
        // cached notice returned; network error without it, folder deleted and error rethrown;
        // clone succeeds without the file, null.
        if (noticeFile.exists() && noticeFile.isFile()) {
            return JsonFileStore.getInstance()
                    .getGson()
                    .fromJson(new String(FileUtils.readBytes(noticeFile)), Notice.class);
        } else if (ex != null) {
            if (ThrowableUtils.isNetworkError(ex)) FileUtils.deleteRecursive(rootDir);
            throw ex;
        }
        return null;
    }

    private void showNotice(Notice notice) {
        if (notice == null) return;
        // The notice applies only if 21120823 lies within minCode through maxCode inclusive;
        // minCode 0 with maxCode 99999999 passes, minCode 21120824 fails.
        if (notice.minCode > 21120823) return;
        if (21120823 > notice.maxCode) return;
        // Shown state is stored per notice time, so a notice with a new time is shown once
        // regardless of earlier ones.
        var notiKey = "noti_" + notice.time;
        var pref = SettingsHolder.getSettingsPrefs();
        var b = pref.getBoolean(notiKey, false);
        if (!b) {
            var intent = MatryoshkaActivity.createIntent(this,
                    "_notice",
                    PropertiesLoader.getProperty("notice_url"),
                    PropertiesLoader.getProperty("notice_branch"),
                    notice.args);
            // Notification id 1 is fixed, so a newer notice replaces the previous one.
            showNotification(this, notice.channel, 1, notice.title, notice.message, -1, intent);
            // Marked as shown right after posting, so later launches skip it.
            pref.edit().putBoolean(notiKey, true).apply();
        }
    }
}
