/*
 * Lets the user choose which other projects a module depends on and writes the result back to the
 * module's JSON file. The caller passes the file path, the module's own id and the Module in the
 * Intent. onCreate reads them, sets up a checkable list and loads projects off the main thread.
 * Toggling a row flips its flag in the shared items list. The done action rebuilds the dependency
 * list, saves asynchronously and then finishes.
 */
package com.valrodex.jskit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrodex.jskit.R;
import com.valrodex.jskit.db.JSKitDB;
import com.valrodex.jskit.db.ProjectEntity;
import com.valrodex.jskit.home.ManifestConverter;

import io.github.lorrito.jscore.JsonUtils;
import io.github.lorrito.jscore.Module;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.project.binder.ProjectItemBinder;
import lib.project.model.ProjectItem;
import lib.ui.ThemeActivity;
import lib.util.UiDelay;

public class AddDepsActivity extends ThemeActivity {
    private static final String TAG = "AddDepsActivity";

    private String cfp;
    private String moduleId;

    private Module module;

    private List<ProjectItem> items;
    /**
     * Set once a save starts; finish reads it to report RESULT_OK, so closing without pressing
     * done leaves the default result.
     */
    private boolean changed;

    public static Intent newIntent(Context context, @NonNull String cfp, @NonNull String moduleId, Module module) {
        Intent intent = new Intent(context, AddDepsActivity.class);
        intent.putExtra("extra_cfp", cfp);
        intent.putExtra("extra_mi", moduleId);
        intent.putExtra("extra_m", module);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnabled(true);
        setHomeIcon(R.drawable.ic_round_close_24);
        setActionIcon(0, R.drawable.ic_round_done_24);

        Intent intent = getIntent();
        cfp = intent.getStringExtra("extra_cfp");
        moduleId = intent.getStringExtra("extra_mi");
        module = (Module) intent.getParcelableExtra("extra_m");

        ProjectItemBinder binder = new ProjectItemBinder();
        binder.setCheckable(true);
        binder.setOnItemClickListener(this::onItemToggled);

        register(ProjectItem.class, binder);
        setEmptyText(getString(R.string.add_deps_no_project_can_add));

        loadProjects();
    }

    private void loadProjects() {
        UiDelay.runAsync(this::loadItems, this::onProjectsLoaded);
    }

    private void onProjectsLoaded(List<ProjectItem> data) {
        items = data;
        setItems(data);
        setupListeners();
    }

    private List<ProjectItem> loadItems() {
        List<ProjectEntity> list = JSKitDB.getInstance().projectDao().query(0, 100, 0);
        List<ProjectItem> result = new ArrayList<>();
        for (ProjectEntity item : list) {
            // The module's own project is skipped so it cannot be picked as its own dependency; a
            // row starts checked when its id is already a dependency.
            if (!TextUtils.equals(moduleId, item.projectId)) {
                int foundIndex = module.getDependencies().indexOf(item.projectId);
                ProjectItem i = ManifestConverter.toItem(item);
                i.setChecked(foundIndex >= 0);
                result.add(i);
            }
        }
        return result;
    }

    @Override
    protected void onActionClick(View v) {
        super.onActionClick(v);
        // Nothing is saved until the project list has loaded.
        if (items == null) {
            return;
        }
        changed = true;

        // Starts from DEFAULT_DEPENDENCIES and appends checked ids in list order; with defaults
        // [a] and rows b and c checked, the list becomes [a, b, c].
        List<String> ids = new ArrayList<>(ManifestConverter.DEFAULT_DEPENDENCIES);
        // Done is ignored until loading ends, so items holds the loaded projects here.
        if (items != null) for (ProjectItem i : items) {
            if (i.isChecked()) {
                ids.add(i.getId());
            }
        }
        // Cleared and refilled in place, so the Module read from the Intent is the object
        // saveModule serialises.
        module.getDependencies().clear();
        module.getDependencies().addAll(ids);

        UiDelay.runAsync(this::saveModule, this::onSaved);
    }

    private void onSaved(Object o) {
        finish();
    }

    private void onItemToggled(int position, View view) {
        // position indexes items directly, which relies on the adapter showing exactly the list
        // given to setItems.
        ProjectItem i = items.get(position);
        i.setChecked(!i.isChecked());
        notifyItemChanged(position);
    }

    @Nullable
    private Object saveModule() {
        // Overwrites the file at cfp with the whole Module as JSON; the null return only fills the
        // async result, which onSaved ignores.
        JsonUtils.writeToFile(module, Module.class, new File(cfp));
        return null;
    }

    @Override
    public void finish() {
        if (changed) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
