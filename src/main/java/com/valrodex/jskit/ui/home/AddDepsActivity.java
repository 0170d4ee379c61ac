/*
 * Lets the user choose which other projects a module depends on, then writes the module back to
 * its JSON config file. onCreate reads the config path and module from the intent, registers a
 * multi-choice item binder and calls init. init seeds selectedNames from the module's current deps
 * and loads candidate projects off the main thread. The candidates come from task records and from
 * routes without a local copy, with the module itself skipped and current deps pre-checked.
 * Confirming merges the checked projects with deps that were never listed, saves in the
 * background, then finishes with RESULT_OK.
 */
package com.valrodex.jskit.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valrodex.jskit.R;
import com.valrodex.jskit.db.JSKitDBv2;

import io.github.lorrito.jscore.JsonFileStore;
import io.github.lorrito.jscore.Module;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.valdelio.manage.Project;
import app.valdelio.manage.JskaManager;
import app.valdelio.manage.ProjectItemBinder;

import app.util.TaskRunner;

import app.plugin.RouteInfo;

import app.base2.ListBaseActivity;

import app.repo.TaskRecord;

import app.runtime.AppLog;

public class AddDepsActivity extends ListBaseActivity {

    private static final String TAG = "AddDepsActivity";

    private String cfpPath;
    private Module module;

    private boolean resultOk;

    private List<Project> projects;
    private Set<String> selectedNames;

    private List loadItems() {
        List projects = new ArrayList();
        JSKitDBv2 db = JSKitDBv2.getInstance();
        List<TaskRecord> records = db.taskDao().queryByState(0, 100, 0);
        for (TaskRecord record : records) {
            Project project = JskaManager.toProject(record);
            if (project != null) {
                String name = project.getAppId();
                // The module is left out so it cannot be offered as its own dependency.
                if (!TextUtils.equals(module.getJskId(), name)) {
                    // Names still left in selectedNames are deps that are not listed; they are kept on save.
                    boolean checked = selectedNames.contains(name);
                    if (checked) {
                        selectedNames.remove(name);
                    }
                    project.setChecked(checked);
                    projects.add(project);
                }
            }
        }

        // If routes fail to load, the error is logged and only the database projects are offered.
        List<RouteInfo> routeInfos = null;
        try {
            routeInfos = JskaManager.loadRoutes();
        } catch (Exception e) {
            AppLog.error(TAG, "lpl: ", e);
        }
        if (routeInfos != null) {
            for (RouteInfo routeInfo : routeInfos) {
                // Only routes without a local copy are wrapped as projects here.
                if (!routeInfo.hasLocal()) {
                    Project project = JskaManager.wrapProject(routeInfo.getPath(), routeInfo.getModule());
                    String name = project.getAppId();
                    if (!TextUtils.equals(module.getJskId(), name)) {
                        boolean checked = selectedNames.contains(name);
                        if (checked) {
                            selectedNames.remove(name);
                        }
                        project.setChecked(checked);
                        projects.add(project);
                    }
                }
            }
        }

        return projects;
    }

    private void init() {
        // This is a copy, so the module's deps stay untouched until confirm. loadItems then strips
        // from it every name it lists, which makes it a separate set from the module's own list.
        selectedNames  = new HashSet<>(module.getDepes());
        showLoading();
        TaskRunner.runAsync(this::loadItems, this::onLoadComplete);
    }

    private void saveModule() {
        JsonFileStore.writeFile(module, Module.class, new File(cfpPath));
    }

    /**
     * The extra keys must match the ones onCreate reads.
     */
    public static Intent createIntent(Context context, String cfpPath, Module module) {
        Intent intent = new Intent(context, AddDepsActivity.class);
        intent.putExtra("extra_cfp", cfpPath);
        intent.putExtra("extra_m", module);
        return intent;
    }

    private void showProjects(List projects) {
        this.projects = projects;
        setItems(projects);
        refreshList();
    }

    private void onConfirm() {
        // Selection is not known until the list has loaded.
        if (projects == null) {
            return;
        }
        resultOk = true;

        // For example, with deps [a, b, c], where a and b are listed and c is not, selectedNames
        // ends as {c}. If the user unchecks b, the deps become [c, a].
        List<String> deps = new ArrayList<>(selectedNames);
        if (projects != null) {
            for (Project project : projects) {
                if (project.isChecked()) {
                    deps.add(project.getAppId());
                }
            }
        }
        // The module's own list is replaced in place rather than by a new list.
        module.getDepes().clear();
        module.getDepes().addAll(deps);

        // finish runs only after the file write, so RESULT_OK follows a completed save.
        TaskRunner.runInBackground(this::saveModule, this::finish);
    }

    private void onItemClick(Integer position, View view) {
        // The position indexes the same list that showProjects passed to setItems.
        Project project = projects.get(position);
        project.setChecked(!project.isChecked());
        refreshItem(position);
    }

    private void onLoadComplete(List projects) {
        long delay = getElapsedTime();
        TaskRunner.postDelayed(() -> showProjects(projects), delay);
    }

    @Override
    public void finish() {
        // The result is set only after confirm. Closing without confirming leaves the default
        // result.
        if (resultOk) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackVisible(true);
        setBackIcon(R.drawable.ic_round_close_24);
        setIcons(0, R.drawable.ic_round_done_24);

        Intent intent = getIntent();
        cfpPath = intent.getStringExtra("extra_cfp");
        // module must be set before init, since init and loadItems read its deps and id.
        module = intent.getParcelableExtra("extra_m");

        ProjectItemBinder adapter = new ProjectItemBinder();
        adapter.setMultiChoice(true);
        adapter.setOnItemClickListener(this::onItemClick);
        registerItemBinder(Project.class, adapter);

        setEmptyText(getString(R.string.add_deps_no_project_can_add));

        init();
    }

    @Override
    protected void onActionClicked(View v) {
        super.onActionClicked(v);
        // Every action click confirms the selection. onConfirm ignores the click until the list
        // has loaded.
        onConfirm();
    }
}
