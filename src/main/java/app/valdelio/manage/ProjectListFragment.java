/*
 * Shows the user's projects in a refreshable list and handles creating, opening, running,
 * exporting and deleting them. loadProjects runs queryProjects through TaskRunner and hands the
 * result to updateList, which registers each project in ModuleRegistry and diffs it into the
 * adapter. Clicking an item opens the editor, and the editor's result code decides whether that
 * item is reloaded or offered for removal. Long-press actions go through a menu; delete moves
 * files to a trash folder and offers undo through a snackbar. The fields projects,
 * selectedPosition and snackbar are shared by these callbacks.
 */
package app.valdelio.manage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenu;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.valrodex.jskit.R;
import com.valrodex.jskit.cell.FabBehavior;
import com.valrodex.jskit.db.JSKitDBv2;
import com.valrodex.jskit.ui.editor.EditorActivity;
import com.valrodex.jskit.ui.home.NewProjectActivity;
import com.valrodex.jskit.ui.jskapp.JSKAppActivity;

import io.github.lorrito.jscore.FileUtils;
import io.github.lorrito.jscore.ModuleException;
import io.github.lorrito.jscore.ModuleRegistry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.ui.binding.HomeFragmentBinding;

import app.util.TaskRunner;
import app.util.ToastUtils;
import app.util.ArrayUtils;

import app.base.ListMultiTypeAdapter;

import app.repo.TaskRecord;

import app.dialog.ConfirmDialogFragment;

import app.runtime.AppLog;

import app.base2.BaseFragment;

import config.SettingsHolder;

public class ProjectListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG = ProjectListFragment.class.getSimpleName();

    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell a finished
     * new-project flow from a finished editor session.
     */
    private static final int REQUEST_NEW_PROJECT = 856;

    private static final int REQUEST_EDITOR = 801;

    private HomeFragmentBinding binding;

    /**
     * List currently shown by the adapter. It is replaced wholesale by updateList and is null
     * until the first load completes. Click handlers index into it by adapter position.
     */
    private List<Project> projects;

    private ListMultiTypeAdapter adapter;

    /**
     * Set on item click and read when the editor returns, to pick which entry to reload or remove.
     */
    private int selectedPosition;

    /**
     * Most recently shown snackbar; the dismiss callback compares against it so only the latest
     * one releases the fab.
     */
    private Snackbar snackbar;

    public void loadProjects() {
        // queryProjects touches the database, so it runs through TaskRunner.runAsync, and only its
        // list reaches updateList.
        TaskRunner.runAsync(ProjectListFragment::queryProjects, this::updateList);
    }

    @Override
    public void onRefresh() {
        loadProjects();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // binding was assigned in onCreateView, which the framework calls before onViewCreated.
        final SwipeRefreshLayout refreshView = binding.refreshLayout;
        refreshView.setOnRefreshListener(this);

        // The adapter must exist before loadProjects, because updateList calls adapter.setItems on
        // it.
        adapter = new ListMultiTypeAdapter();
        final ProjectItemBinder itemBinder = new ProjectItemBinder();
        itemBinder.setOnItemClickListener(this::onItemClick);
        itemBinder.setOnItemLongClickListener(this::onItemLongClick);
        adapter.register(Project.class, itemBinder);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // The spinner is shown for the first load and turned off at the end of updateList.
        refreshView.setRefreshing(true);
        refreshView.setColorSchemeResources(R.color.colorAccent);
        refreshView.setProgressBackgroundColorSchemeResource(R.color.colorToolbarBg);
        loadProjects();
        binding.fab.setOnClickListener(this::onFabClick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = HomeFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_NEW_PROJECT: {
                if (resultCode == Activity.RESULT_OK) {
                    // The list is reloaded to include the new project, and the editor opens
                    // straight away; its result returns under REQUEST_EDITOR.
                    Project project = NewProjectActivity.parseResult(data);
                    loadProjects();
                    launchEditor(project);
                }
            }
            break;
            case REQUEST_EDITOR: {
                // List and position are captured now, so the dialog callback and the async reload
                // use the values from this moment even if updateList later swaps the projects
                // field.
                final List<Project> items = projects;
                final int position = selectedPosition;
                // If project not exist
                if (resultCode == 57) {
                    new ConfirmDialogFragment()
                        .setMessage(
                            getString(R.string.dialog_msg_home_project_not_exist))
                        .setNegativeButton(getString(R.string.dialog_btn_cancel), null)
                        .setPositiveButton(getString(R.string.dialog_btn_ok), (dialog, which) ->
                            onDeleteConfirmed(items, position, dialog, which))
                        .show(getFragmentManager(), null);
                } else if (resultCode == 234) {
                    // For result code 234, the project at the remembered position is reopened from
                    // disk and its fresh copy is swapped in at the same index.
                    Project item = items.get(position);
                    TaskRunner.runAsync(() -> reloadProject(item),
                        info -> replaceProject(items, position, info));
                }
            }
            break;
        }
    }

    private void onFabClick(View view) {
        startNewProject();
    }

    private void startNewProject() {
        final Intent intent = NewProjectActivity.createIntent(getContext());
        startActivityForResult(intent, REQUEST_NEW_PROJECT);
    }

    private void launchEditor(final Project project) {
        startActivityForResult(EditorActivity.createIntent(getContext(), project),
            REQUEST_EDITOR);
    }

    /**
     * A null project leaves the list alone, and an index past the end is ignored rather than
     * thrown.
     */
    private void replaceProject(final List<Project> items, final int i,
                                final Project project) {
        if (project != null) {
            try {
                items.set(i, project);
                adapter.notifyItemChanged(i);
            } catch (IndexOutOfBoundsException ignored) {
            }
        }
    }

    private static Project reloadProject(final Project info) {
        // Reopens from the stored id and root directory and yields whatever JskaManager returns,
        // which replaceProject tolerates as null.
        return JskaManager.openProject(info.getId(), info.getRootDir());
    }

    /**
     * Records that toProject turns into null are dropped, so the list can be shorter than the
     * query result.
     */
    private static List queryProjects() {
        final JSKitDBv2 db = JSKitDBv2.getInstance();
        final List<TaskRecord> taskRecordList = db.taskDao().queryByState(0, 100, 0);
        final List<Project> result = new ArrayList<>();
        for (TaskRecord obj : taskRecordList) {
            final Project project = JskaManager.toProject(obj);
            if (project != null) {
                result.add(project);
            }
        }
        return result;
    }

    /**
     * Each project's app id is first mapped in ModuleRegistry to the canonical path of rootDir +
     * "/" + configFile. A ModuleException is logged and that project still stays in the list.
     */
    private void updateList(final List<Project> newList) {
        if (newList != null) {
            for (Project info : newList) {
                try {
                    ModuleRegistry.getInstance().put(info.getAppId(),
                        FileUtils.canonicalPath(info.getRootDir() + "/" + info.getConfigFile()));
                } catch (ModuleException e) {
                    AppLog.error(TAG, "lpl: ", e);
                }
            }
        }
        // The diff is calculated before the projects field is reassigned, because the callback
        // reads that field as the old list. Rows match by equals, and they count as unchanged when
        // name, description and thumbnail are all equal. Example: old [A, B] and new [A, B2],
        // where B2 equals B but has a new name, yields one change at position 1.
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return projects == null ? 0 : projects.size();
            }

            @Override
            public int getNewListSize() {
                return newList == null ? 0 : newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return Objects.equals(projects.get(oldItemPosition),
                    newList.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                Project oldItem = projects.get(oldItemPosition);
                Project newItem = newList.get(newItemPosition);
                return TextUtils.equals(oldItem.getName(), newItem.getName()) &&
                    TextUtils.equals(oldItem.getDescription(), newItem.getDescription()) &&
                    TextUtils.equals(oldItem.getThumbnail(), newItem.getThumbnail());
            }
        });
        // New items are set first and then the diff is dispatched, so the adapter reports moves
        // and changes instead of a full rebind.
        projects = newList;
        adapter.setItems(projects);
        result.dispatchUpdatesTo(adapter);
        final HomeFragmentBinding binding = this.binding;
        // A null or empty list both count as empty. The fade-in over 1000 ms runs only when the
        // empty view is GONE, so repeated empty loads don't restart it.
        final boolean emptyState = projects == null || projects.size() == 0;
        if (emptyState) {
            if (binding.emptyView.getVisibility() == View.GONE) {
                binding.emptyView.setAlpha(0.0f);
                binding.emptyView.setVisibility(View.VISIBLE);
                binding.emptyView.animate()
                    .alpha(1.0f)
                    .setDuration(TimeUnit.SECONDS.toMillis(1))
                    .start();
            }
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }
        // Stops the spinner for both the initial load and pull-to-refresh.
        binding.refreshLayout.setRefreshing(false);
    }

    private void onUndoFinished(final Object obj) {
        loadProjects();
    }

    private void onDeleteFinished(final Object obj) {
        loadProjects();
    }

    /**
     * Deletes only the database record of the item at index i; its files are not touched. It
     * returns null because TaskRunner expects a result value.
     */
    private static Object deleteFromDb(List items, int i) {
        JSKitDBv2.getInstance()
            .taskDao()
            .deleteById(((Project) items.get(i)).getId());
        return null;
    }

    private void onDeleteConfirmed(List items, int i, DialogInterface dialog,
                                   int which) {
        // Once the record is gone, onDeleteFinished reloads the list, which drops the entry.
        TaskRunner.runAsync(() -> deleteFromDb(items, i), this::onDeleteFinished);
    }

    /**
     * The record is marked with state 1 and saved before the files are moved. It is returned so
     * that undo can write it back.
     */
    private static TaskRecord moveToTrash(long id, File projectDir, File trashDir) throws IOException {
        final JSKitDBv2 db = JSKitDBv2.getInstance();
        final TaskRecord record = db.taskDao().getById(id);
        record.state = 1;
        db.taskDao().update(record);
        FileUtils.moveDirectory(projectDir, trashDir);
        return record;
    }

    /**
     * The trash directory is copied back rather than moved, then the record is saved. The caller
     * has already reset its state to 0.
     */
    private static Object restoreFromTrash(File trashDir, File projectDir, TaskRecord record) throws IOException {
        FileUtils.copyDirectory(trashDir, projectDir);
        final JSKitDBv2 db = JSKitDBv2.getInstance();
        db.taskDao().update(record);
        return null;
    }

    /**
     * Open the editor for the clicked project
     */
    private void onItemClick(final Integer position, final View v) {
        // Remembered so onActivityResult can act on this row once the editor returns.
        selectedPosition = position;
        launchEditor(projects.get(position));
    }

    /**
     * Show item menu
     */
    private void onItemLongClick(final Integer position, final View v) {
        // Marks the row as selected while the menu is open; dismissing the menu clears it.
        v.setSelected(true);
        final Project project = projects.get(position);
        final List<ActionMenu.Item> items = new ArrayList<>();
        final String projectPath = project.getRootDir() + "/" +
            project.getConfigFile();
        // Run and export are offered only when FileUtils.getType reports 0 for the config file
        // path; delete is always offered. The menu is therefore either [run, export, delete] or
        // [delete].
        if (FileUtils.getType(projectPath) == 0) {
            items.add(new ActionMenu.Item(R.drawable.ic_round_send_24, R.string.menu_run));
            items.add(new ActionMenu.Item(R.drawable.ic_round_import_export_24,
                R.string.menu_export_project));
        }
        items.add(new ActionMenu.Item(R.drawable.ic_round_delete_24, R.string.menu_delete));
        final ActionMenu menu = new ActionMenu(getContext());
        // The menu reports a position in items, and handleMenuClick maps that position back to an
        // action.
        menu.addItems(items)
            .setOnDismissListener(() -> deselect(v))
            .setOnItemClickListener(id ->
                handleMenuClick(menu, items, project, id));
        menu.show(v);
    }

    private static void deselect(View view) {
        view.setSelected(false);
    }

    private void handleMenuClick(final ActionMenu menu,
                                 final List<ActionMenu.Item> items,
                                 final Project project, final int id) {
        menu.dismiss();
        // Dispatch goes by the icon of the chosen entry rather than its index, because indices
        // shift. Index 0 means delete when only delete is listed, but run when all three are.
        switch (items.get(id).getIcon()) {
            case R.drawable.ic_round_delete_24: {
                long projectId = project.getId();
                String projectPath = project.getRootDir();
                String projectFolder = project.getAppId();
                // The root directory becomes the source to move, and the app id becomes both the
                // trash folder prefix and the ModuleRegistry key to clear.
                deleteProject(projectPath, projectFolder, projectId,
                    project.getName());
            }
            break;
            case R.drawable.ic_round_send_24: {
                // Runs the project by app id, with no result expected back.
                startActivity(JSKAppActivity.createIntent(project.getAppId(), null));
            }
            break;
            case R.drawable.ic_round_import_export_24: {
                exportProject(project);
            }
            break;
        }
    }

    private void deleteProject(final String projectDir, final String projectFolder,
                               final long projectId, final String projectName) {
        // The trash folder sits under the prefs root path and is named appId + "_" + the current
        // time formatted by JskaManager.DATE_FORMAT. For app id "demo" that gives rootPath/demo_
        // followed by the formatted time.
        final String dateString = JskaManager.DATE_FORMAT.format(new Date());
        final File projectSrc = new File(projectDir);
        final String trashDirName = projectFolder + "_" + dateString;
        final File projectTrash = new File(buildTrashPath(trashDirName));
        // The id is free again until a revert lists the project once more.
        ModuleRegistry.getInstance().put(projectFolder, null);
        // The record returned by moveToTrash already carries state 1, and the snackbar keeps it so
        // undo can save it back.
        TaskRunner.runAsync(() -> moveToTrash(projectId, projectSrc, projectTrash),
            record -> showDeletedSnackbar(projectName, projectTrash, projectSrc, record));
    }

    @SuppressWarnings("ConstantConditions")
    private String buildTrashPath(final String trashDirName) {
        // Joins the configured root path and the folder name with "/".
        return SettingsHolder.getAppPrefs().getRootPath() + "/" + trashDirName;
    }

    private void showDeletedSnackbar(final String projectName, final File projectTrash,
                                     final File projectSrc, final TaskRecord projectRecord) {
        // Reloading first drops the deleted project from the list before the undo offer appears.
        loadProjects();
        showSnackbar(String.format(getString(R.string.snackbar_item_deleted), projectName),
            getString(R.string.snackbar_btn_revert),
            () -> undoDelete(projectRecord, projectTrash, projectSrc));
    }

    private void undoDelete(final TaskRecord record, final File projectTrash,
                            final File projectSrc) {
        // Setting state back to 0 before saving brings the record back into the query result on
        // the next load.
        record.state = 0;
        TaskRunner.runAsync(() -> restoreFromTrash(projectTrash, projectSrc, record),
            this::onUndoFinished);
    }

    private void exportProject(final Project info) {
        // The export runs through TaskRunner, and onExportResult receives the file or null.
        TaskRunner.runAsync(() -> exportProjectFile(info), this::onExportResult);
    }

    private static File exportProjectFile(final Project info) {
        return JskaManager.exportProject(info);
    }

    private void onExportResult(final File file) {
        // A null file means the export failed; a long toast is shown and no share action is
        // offered.
        if (file == null) {
            ToastUtils.showLongRes(R.string.toast_export_project_fail);
        } else {
            showSnackbar(getString(R.string.snackbar_export_project_success),
                getString(R.string.snackbar_share),
                () -> shareExported(file));
        }
    }

    private void shareExported(File file) {
        shareFile(file);
    }

    /**
     * Sends the exported file through a chooser with a content URI from FileUtils.getUriForFile.
     * The URI goes both in EXTRA_STREAM and in ClipData, so FLAG_GRANT_READ_URI_PERMISSION lets
     * the receiving app read it.
     */
    private void shareFile(final File file) {
        final Uri uri = FileUtils.getUriForFile(file);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setDataAndType(uri, "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // ClipData lists both the jska MIME type and the wildcard type for the single URI item.
        final ClipData clipData = new ClipData("jska",
            ArrayUtils.asStringArray("application/jska", "*/*"),
            new ClipData.Item(uri));
        intent.setClipData(clipData);

        final Intent chooser =
            Intent.createChooser(intent, getString(R.string.intent_chooser_title_share_jska));
        try {
            // With no app able to handle the chooser, a toast is shown instead of crashing.
            startActivity(chooser);
        } catch (final ActivityNotFoundException e) {
            ToastUtils.showLongRes(R.string.toast_can_not_share);
        }
    }

    private void showSnackbar(final CharSequence text, final CharSequence action,
                              final Runnable callback) {
        // The fab's layout params must carry a FabBehavior, since the cast would fail otherwise.
        final CoordinatorLayout.LayoutParams lp =
            (CoordinatorLayout.LayoutParams) binding.fab.getLayoutParams();
        final FabBehavior behavior = (FabBehavior) lp.getBehavior();
        // In behavior state 1 the snackbar is anchored to the root's parent instead of the fab
        final boolean rebase = behavior.getState() == 1;
        final View anchor = rebase ? (View) binding.getRoot().getParent() : binding.fab;
        // LENGTH_INDEFINITE keeps the bar up until the action is tapped, the bar is dismissed, or
        // the delayed dismiss fires.
        final Snackbar snackbar = Snackbar.make(anchor, text, Snackbar.LENGTH_INDEFINITE)
            .setAction(action, v -> runAction(callback, v))
            .addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    // Only the newest snackbar unlocks the fab behavior and shows the fab again.
                    // An older bar dismissed after being replaced leaves both alone.
                    if (ProjectListFragment.this.snackbar == snackbar) {
                        behavior.setLocked(false);
                        behavior.show(binding.fab);
                    }
                }
            });
        // The fab behavior is locked while the snackbar is up and unlocked in onDismissed.
        behavior.setLocked(true);
        this.snackbar = snackbar;
        snackbar.show();
        // Forces a dismiss 10000 ms after showing, so an indefinite bar never stays forever.
        TaskRunner.postDelayed(snackbar::dismiss, 10000L);
    }

    /**
     * The clicked view is ignored; only the stored callback runs.
     */
    private static void runAction(final Runnable callback, final View v) {
        callback.run();
    }
}
