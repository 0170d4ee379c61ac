/*
 * Edits one module's configuration, received as a Module and the path of its JSON file through the
 * "extra_m" and "extra_cfp" extras. The screen shows the module id and main entry, an enabled
 * toggle, and a wrapping flex list of dependencies that ends with an add chip. Each edit changes
 * the in-memory module, writes the whole module back to the file through a TaskRunner background
 * task, and then refreshes the view. Any edit sets changed, which makes onBackPressed report
 * RESULT_OK so the caller knows the file was modified.
 */
package com.valrodex.jskit.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valrodex.jskit.R;
import com.valrodex.jskit.cell.FlexContainerView;

import io.github.lorrito.jscore.JsonFileStore;
import io.github.lorrito.jscore.Module;
import io.github.lorrito.jscore.ModuleRegistry;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.ui.binding.DepsItemBinding;
import app.ui.binding.ProjectConfigActivityBinding;

import app.util.TaskRunner;

import app.runtime.SpanBuilder;

import app.base2.ToolbarActivity;

public class ProjectConfigActivity extends ToolbarActivity {
    private ProjectConfigActivityBinding binding;
    private String configPath;
    private Module module;
    private FlexContainerView flexContainer;
    /**
     * Stays true for the rest of the activity once set; a later undoing edit does not clear it.
     */
    private boolean changed = false;

    /**
     * A null module, such as a failed read, leaves the current module and list untouched and does
     * not mark the screen changed.
     */
    private void applyModule(Module m2) {
        if (null != m2) {
            module = m2;
            changed = true;
            refreshDeps();
        }
    }

    private Module loadModule() {
        File f = new File(configPath);
        return (Module) JsonFileStore.readFile(f, Module.class);
    }

    /**
     * Builds one of three chip kinds. A removable dependency shows a label and an action icon that
     * removes it. A built-in dependency hides the icon and gets no listener. The add chip hides
     * the label, turns the icon 45 degrees and opens AddDepsActivity when tapped anywhere.
     */
    private View makeRow(String text, boolean isBuiltIn, boolean isAddButton) {
        if (isBuiltIn && isAddButton) {
            throw new IllegalStateException();
        }
        DepsItemBinding b = DepsItemBinding.inflate(getLayoutInflater());

        b.actionIcon.animate()
                .rotation(isAddButton ? 45f : 0f);

        //Built-In模块不可删除
        b.actionIcon.setVisibility(isBuiltIn ? View.GONE : View.VISIBLE);

        b.label.setVisibility(isAddButton ? View.GONE : View.VISIBLE);
        b.label.setText(text);
        if (isAddButton) {
            b.getRoot().setOnClickListener(this::onAddDepsClick);
        } else if (!isBuiltIn) {
            b.actionIcon.setOnClickListener(v ->
                    onRemoveDep(text, v));
        }
        return b.getRoot();
    }

    /**
     * The dependency leaves the in-memory module at once, but the list is only rebuilt after the
     * background write finishes.
     */
    private void onRemoveDep(String mid, View ignored) {
        module.getDepes().remove(mid);
        TaskRunner.runInBackground(
                this::saveModule, this::onRemoveDone);
    }

    private void onRemoveDone() {
        changed = true;
        refreshDeps();
    }

    private void updateToggleIcon() {
        binding.checkIcon.setImageResource(module.isEnabled() ?
                R.drawable.ic_round_check_box_24 :
                R.drawable.ic_round_check_box_outline_blank_24);
    }

    /**
     * Rather than taking data from the result intent, this reloads the module from configPath, so
     * the list shows what is stored in the file.
     */
    private void onAddDepsResult(int resultCode, Intent ignored) {
        if (resultCode != RESULT_OK) {
            return;
        }
        TaskRunner.runAsync(this::loadModule, this::applyModule);
    }

    private void writeModule() {
        JsonFileStore.writeFile(
                module, Module.class, new File(configPath));
    }

    private void saveModule() {
        JsonFileStore.writeFile(
                module, Module.class, new File(configPath));
    }

    private void onAddDepsClick(View v) {
        startActivityWithCallback(AddDepsActivity.createIntent(this, configPath, module),
                this::onAddDepsResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ProjectConfigActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setBackVisible(true);

        Intent intent = getIntent();
        configPath = intent.getStringExtra("extra_cfp");
        module = (Module) intent.getParcelableExtra("extra_m");

        // Both labels are set once here and are not refreshed by later edits.
        binding.idLabel.setText(joinLabel(getString(R.string.project_config_label_id),
                module.getJskId()));
        // The main label shows the jsMap entry keyed by the module's main value, not the main
        // value itself.
        binding.mainLabel.setText(joinLabel(getString(R.string.project_config_label_main),
                (String) module.getJsMap().get(module.getMain())));

        // The same Runnable sets the initial icon and, passed to onToggleClick, refreshes it once
        // each write completes.
        Runnable update = this::updateToggleIcon;
        update.run();
        binding.toggleButton.setOnClickListener(v -> onToggleClick(update, v));

        // The container must be attached before refreshDeps, which adds its chips to it.
        flexContainer = new FlexContainerView(this);
        binding.container.addView(flexContainer,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        refreshDeps();
    }

    public static Intent createIntent(Context context, String configPath,
                                      Module module) {
        Intent intent = new Intent(context,
                ProjectConfigActivity.class);
        intent.putExtra("extra_cfp", configPath);
        intent.putExtra("extra_m", module);
        return intent;
    }

    private CharSequence joinLabel(String label, String text) {
        SpanBuilder builder = new SpanBuilder();
        builder.append(label);
        builder.append(text);
        return builder;
    }


    /**
     * Rebuilds the whole list each call: one chip per dependency, in the collection's order,
     * followed by the add chip. For example, dependencies "a" and "b" give three children. A
     * dependency is treated as built-in, and cannot be removed, when ModuleRegistry.isModule
     * reports it.
     */
    private void refreshDeps() {
        flexContainer.removeAllViews();
        final Map<String, Object> flexContainerStyle = new HashMap<>();
        flexContainerStyle.put("flexDirection", "row");
        flexContainerStyle.put("marginHorizontal", "4dp");
        flexContainerStyle.put("flexWrap", "wrap");

        flexContainer.updateStyles(flexContainerStyle);

        final Map<String, Object> rootStyle = new HashMap<>();
        rootStyle.put("marginHorizontal", "4dp");
        rootStyle.put("marginVertical", "2dp");

        Collection<String> deps = module.getDepes();
        for (String mid : deps) {

            FlexContainerView.FlexLayoutParams lp =
                    new FlexContainerView.FlexLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setStyles(rootStyle);
            flexContainer.addView(makeRow(mid,
                    ModuleRegistry.getInstance().isModule(mid), false), lp);
        }
        {
            FlexContainerView.FlexLayoutParams lp =
                    new FlexContainerView.FlexLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setStyles(rootStyle);
            flexContainer.addView(makeRow("", false, true), lp);
        }
    }

    /**
     * The enabled flag flips immediately, while the icon only changes after the background write
     * calls afterResp.
     */
    private void onToggleClick(Runnable afterResp, View ignored) {
        changed = true;
        module.setEnabled(!module.isEnabled());
        TaskRunner.runInBackground(
                this::writeModule, afterResp);
    }

    @Override
    public void onBackPressed() {
        // Without changes no result is set, so the caller gets the default canceled result.
        if (changed) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
