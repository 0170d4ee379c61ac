/*
 * Collects a name, project id, description and author, creates a project, and returns it to the
 * caller in the result Intent. Empty-field checks run on the main thread in createProject. The
 * database lookup and creation run through UiDelay.runAsync, and onCreated acts on the returned
 * value. The last author entered is kept in AppPreferences and filled in on the next visit.
 */
package com.valrodex.jskit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valrodex.jskit.R;
import com.valrodex.jskit.databinding.ActivityNewProjectBinding;
import com.valrodex.jskit.db.JSKitDB;
import com.valrodex.jskit.db.ProjectEntity;
import com.valrodex.jskit.home.ManifestConverter;

import lib.project.model.ProjectItem;
import lib.ui.ToolbarActivity;
import lib.util.AppPreferences;
import lib.util.InputFilterUtils;
import lib.util.InputFilters;
import lib.util.Toasts;
import lib.util.UiDelay;

public class NewProjectActivity extends ToolbarActivity {
    private static final String KEY_AUTHOR = "key_author";

    private ActivityNewProjectBinding binding;

    public static Intent newIntent(Context context) {
        return new Intent(context, NewProjectActivity.class);
    }

    /**
     * Reads the ProjectItem that onCreated stores under the same key; only a RESULT_OK result
     * carries it.
     */
    public static ProjectItem getProject(Intent data) {
        return (ProjectItem) data.getParcelableExtra("extra_project");
    }

    private void loadAuthor() {
        SharedPreferences sp = AppPreferences.get();
        String author = sp.getString(KEY_AUTHOR, null);
        binding.author.setText(author);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((binding = ActivityNewProjectBinding.inflate(getLayoutInflater())).getRoot());
        setHomeAsUpEnabled(true);
        setHomeIcon(R.drawable.ic_round_close_24);
        setActionIcon(0, R.drawable.ic_round_done_24);
        loadAuthor();

        // Id input is restricted by InputFilters.IdFilter, which decides the allowed characters.
        binding.projectId.setFilters(InputFilterUtils.merge(
                new InputFilters.IdFilter[]{new InputFilters.IdFilter()}
        ));
    }

    @Override
    protected void onBottomInsetChanged(int height) {
        super.onBottomInsetChanged(height);
        if (height > 0) {
            binding.filler.setFillerHeight(height);
        }
    }

    @Override
    protected void onActionClick(View v) {
        super.onActionClick(v);
        createProject();
    }

    private void createProject() {
        // Name
        String name = binding.name.getText().toString();
        // Checks stop at the first empty required field and show the error on that field; the
        // description may be empty.
        if (TextUtils.isEmpty(name)) {
            binding.name.setError(getString(R.string.new_project_error_name_empty));
            return;
        }

        // ID
        String projectId = binding.projectId.getText().toString();
        if (TextUtils.isEmpty(projectId)) {
            binding.projectId.setError(getString(R.string.new_project_error_project_id_empty));
            return;
        }

        // Desc
        String desc = binding.description.getText().toString();

        // Author
        String author = binding.author.getText().toString();
        // Once present, the author is saved before the id is checked, so it persists even if
        // creation then fails.
        if (TextUtils.isEmpty(author)) {
            binding.author.setError(getString(R.string.new_project_error_author_empty));
            return;
        }

        // update author
        AppPreferences.get().edit()
                .putString(KEY_AUTHOR, author)
                .apply();

        UiDelay.runAsync(() -> validateAndCreate(projectId, name, desc, author), this::onCreated);
    }

    private Object validateAndCreate(String projectId, String name, String desc, String author) {
        // Validate
        ProjectEntity oldDb = JSKitDB.getInstance().projectDao().findById(projectId, 0);
        if (oldDb != null) {
            return null;
        }

        if (projectId.startsWith("$")) {
            Toasts.show(getString(R.string.is_reserved_project_id));
            // -1 is neither null nor a ProjectItem, so onCreated ignores it and the toast is the
            // only feedback.
            return -1;
        }

        // Create
        return ManifestConverter.createProject(name, projectId, desc, author);
    }

    private void onCreated(Object o) {
        // A ProjectItem means success and closes with RESULT_OK; null means the id exists; any
        // other value, such as the reserved-id -1, is ignored here.
        if (o instanceof ProjectItem) {
            ProjectItem project = (ProjectItem) o;
            Intent data = new Intent();
            data.putExtra("extra_project", project);
            setResult(RESULT_OK, data);
            finish();
        } else if (o == null) {
            // Project exists
            binding.projectId.setError(getString(R.string.new_project_error_project_id_exists));
        }
    }
}
