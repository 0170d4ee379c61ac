/*
 * Collects a new project's name, id, description and author from a form, and creates the project
 * off the main thread. submit checks the fields in order and stops at the first empty required
 * one. It then stores the author in the settings preferences, so loadAuthor can pre-fill it next
 * time, and hands creation to TaskRunner. onProjectCreated receives the outcome and, on success,
 * returns the Project as the "extra_project" extra with RESULT_OK. Callers read that extra back
 * through parseResult.
 */
package com.valrodex.jskit.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valrodex.jskit.R;

import io.github.lorrito.jscore.ModuleRegistry;

import app.valdelio.manage.Project;
import app.valdelio.manage.JskaManager;

import app.ui.binding.ActivityNewProjectBinding;

import app.util.TaskRunner;
import app.util.ToastUtils;
import app.util.ArrayUtils;
import util.InputFilters;

import config.SettingsHolder;

import app.base2.ToolbarActivity;

public class NewProjectActivity extends ToolbarActivity {
    private ActivityNewProjectBinding binding;

    private void loadAuthor() {
        SharedPreferences prefs = SettingsHolder.getSettingsPrefs();
        binding.authorInput.setText(prefs.getString("key_author", null));
    }

    /**
     * Returns one of three kinds of value: null when the id is already registered, the Integer -1
     * when the id starts with "$", and otherwise whatever JskaManager.createNewProject returns.
     * The registry check runs first, so a registered "$" id yields null rather than the
     * reserved-id toast.
     */
    private Object createProject(
            String id, String name, String desc, String author) {
        ModuleRegistry reg = ModuleRegistry.getInstance();
        if (reg.lookup(id) != null) {
            //已存在
            return null;
        }
        if (id.startsWith("$")) {
            //$开头的项目id是保留的，不允许使用
            ToastUtils.showLong(getString(R.string.is_reserved_project_id));
            return -1;
        }
        return JskaManager.createNewProject(name, id, desc, author);
    }

    /**
     * Expects the data intent delivered with RESULT_OK by this activity, whose extra was put in
     * onProjectCreated.
     */
    public static Project parseResult(Intent resData) {
        return (Project) resData.getParcelableExtra("extra_project");
    }

    /**
     * Description is the only field that may be left empty. The author is saved before creation
     * runs, so it is kept even when creation later fails.
     */
    private void submit() {
        //Name
        String name = binding.nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            binding.nameInput.setError(getString(R.string.new_project_error_name_empty));
            return;
        }

        //id
        String id = binding.idInput.getText().toString().trim();
        if (TextUtils.isEmpty(id)) {
            binding.idInput.setError(getString(R.string.new_project_error_project_id_empty));
            return;
        }

        //desc
        String desc = binding.descInput.getText().toString().trim();

        //author
        String author = binding.authorInput.getText().toString().trim();
        if (TextUtils.isEmpty(author)) {
            binding.authorInput.setError(getString(R.string.new_project_error_author_empty));
            return;
        }

        SharedPreferences prefs = SettingsHolder.getSettingsPrefs();
        prefs.edit().putString("key_author", author).apply();

        TaskRunner.runAsync(() ->
                createProject(id, name, desc, author), this::onProjectCreated);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, NewProjectActivity.class);
    }

    /**
     * The -1 returned for reserved ids matches neither branch, so the screen stays open with only
     * the toast from createProject shown.
     */
    private void onProjectCreated(Object task) {
        if (task instanceof Project) {
            Project pdx = (Project) task;
            Intent resData = new Intent();
            resData.putExtra("extra_project", pdx);
            setResult(RESULT_OK, resData);
            finish();
        } else if (task == null) {
            binding.idInput.setError(getString(R.string.new_project_error_project_id_exists));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNewProjectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setBackVisible(true);
        setBackIcon(R.drawable.ic_round_close_24);
        // The done icon's click reaches onActionClicked, which is what triggers submit.
        setIcons(0, R.drawable.ic_round_done_24);
        loadAuthor();
        binding.idInput.setFilters(ArrayUtils.asArray(
                new InputFilters.ProjectIdFilter[]{new InputFilters.ProjectIdFilter()}));
    }

    @Override
    protected void onActionClicked(View item) {
        super.onActionClicked(item);
        submit();
    }

    @Override
    protected void onStateChanged(int topInset) {
        super.onStateChanged(topInset);
        // Filler height is only set for a positive inset; zero leaves the layout's own height in
        // place.
        if (topInset > 0) {
            binding.filler.setFillerHeight(topInset);
        }
    }
}
