/*
 * Shows and edits one module's configuration: its id, its main entry, its enabled flag and its
 * dependency list. The module arrives as an intent extra together with the path of its config
 * file. Each edit changes the in-memory module under moduleLock, writes it back to that path
 * through UiDelay.loadAsync, then updates the UI in the completion callback. Adding dependencies
 * is handed to AddDepsActivity, after which the module is read again from the file. Edits set
 * changed, so leaving with back reports RESULT_OK to the caller.
 */
package com.valrodex.jskit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valrodex.jskit.R;
import com.valrodex.jskit.databinding.DepItemBinding;
import com.valrodex.jskit.databinding.ProjectConfigBinding;

import io.github.lorrito.jscore.Module;
import io.github.lorrito.jscore.ModuleRegistry;
import io.github.lorrito.jscore.ModuleStore;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.activity.ToolbarActivity;
import common.text.SpanBuilder;
import common.util.UiDelay;
import common.widget.FlexLayout;

public class ProjectConfigActivity extends ToolbarActivity {

  private static final String TAG = "ProjectConfigActivity";
  /**
   * Keys written by createIntent and read back in onCreate; both sides must use the same
   * constants.
   */
  private static final String EXTRA_CFP = "extra_cfp";
  private static final String EXTRA_MI = "extra_mi";
  private static final String EXTRA_M = "extra_m";
  private String configPath;
  private String moduleId;
  private Module module;
  /**
   * Set by the toggle, the reload after adding and the save after removing; onBackPressed turns it
   * into RESULT_OK.
   */
  private boolean changed = false;
  private FlexLayout flexLayout;
  /**
   * Guards module while it is changed here and while the tasks passed to loadAsync write it to the
   * file.
   */
  private final Object moduleLock = new Object();

  private ProjectConfigBinding binding;

  /**
   * Reads the module again from the file at configPath instead of keeping the in-memory copy; used
   * only after AddDepsActivity returns OK.
   */
  private Module loadModule() {
    return ModuleStore.load(new File(configPath), Module.class);
  }

  /**
   * Rebuilds the whole list each time: it clears the FlexLayout, applies a wrapping row style
   * again, adds one chip per dependency, and then adds the add chip, so the add chip always ends
   * the list.
   */
  private void refreshList() {
    flexLayout.removeAllViews();

    Map<String, Object> flexLayoutStyle = new HashMap<>();
    flexLayoutStyle.put("flexDirection", "row");
    flexLayoutStyle.put("marginHorizontal", "4dp");
    flexLayoutStyle.put("wrap", "wrap");
    flexLayout.setStyle(flexLayoutStyle);

    Map<String, Object> flexLayoutParamsStyle = new HashMap<>();
    flexLayoutParamsStyle.put("marginHorizontal", "4dp");
    flexLayoutParamsStyle.put("marginVertical", "2dp");

    final List<String> deps = module.getDependencies();
    for (String dep : deps) {
      final FlexLayout.FlexParams flexParams = new FlexLayout.FlexParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      flexParams.setStyle(flexLayoutParamsStyle);
      // Built-in dependencies get no icon, so createItemView attaches no remove listener and they
      // cannot be removed here.
      flexLayout.addView(
          createItemView(dep, ModuleRegistry.getInstance().isBuiltIn(dep), false),
          flexParams);
    }
    // "Add" button
    final FlexLayout.FlexParams flexParams = new FlexLayout.FlexParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    flexParams.setStyle(flexLayoutParamsStyle);
    flexLayout.addView(createItemView("", false, true), flexParams);
  }

  /**
   * Three variants: removable dependency (icon and label), built-in dependency (label only), and
   * add chip (icon only, rotated 45 degrees, whole chip clickable). hideIcon together with isAdd
   * is rejected because that chip would show nothing to tap.
   */
  private View createItemView(String text, boolean hideIcon, boolean isAdd) {
    if (hideIcon && isAdd) {
      throw new IllegalStateException();
    }
    final DepItemBinding binding = DepItemBinding.inflate(getLayoutInflater());
    binding.icon.animate().rotation(isAdd ? 45f : 0f);
    binding.icon.setVisibility(hideIcon ? View.GONE : View.VISIBLE);
    binding.label.setVisibility(isAdd ? View.GONE : View.VISIBLE);
    binding.label.setText(text);
    if (isAdd) {
      binding.getRoot().setOnClickListener(this::onAddDependency);
    } else if (!hideIcon) {
      // text is captured so the click removes exactly this dependency string.
      binding.icon.setOnClickListener(v -> onRemoveDependency(text, v));
    }
    return binding.getRoot();
  }

  @Override
  public void onBackPressed() {
    if (changed) {
      setResult(RESULT_OK);
    }
    super.onBackPressed();
  }

  /**
   * Writes under the lock so no edit interleaves with the write; returns null only to fit the
   * supplier that loadAsync takes.
   */
  private Object saveModule() {
    synchronized (moduleLock) {
      ModuleStore.save(module, Module.class, new File(configPath));
    }
    return null;
  }

  private void updateCheckIcon() {
    binding.enabledIcon.setImageResource(
        module.isEnabled() ? R.drawable.ic_round_check_box_24 :
            R.drawable.ic_round_check_box_outline_blank_24);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ProjectConfigBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    setHomeEnabled(true);

    final Intent intent = getIntent();
    configPath = intent.getStringExtra(EXTRA_CFP);
    moduleId = intent.getStringExtra(EXTRA_MI);
    // The module comes from the parcel, not from configPath; the file is read only after
    // dependencies are added.
    module = intent.getParcelableExtra(EXTRA_M);

    binding.idLabel.setText(labelText(getString(R.string.project_config_label_id), moduleId));
    // Shows the option value stored under the module's main key, cast to String.
    binding.mainLabel.setText(labelText(getString(R.string.project_config_label_main),
        (String) module.getOptions().get(module.getMainKey())));

    // Held as a Runnable so it runs now for the initial state and again after each toggle's save
    // completes.
    final Runnable checkIconSPN = this::updateCheckIcon;
    checkIconSPN.run();
    binding.enabledRow.setOnClickListener(view -> onToggleCheck(checkIconSPN, view));

    flexLayout = new FlexLayout(this);
    binding.listContainer.addView(flexLayout,
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

    refreshList();
  }

  /**
   * Flips enabled in memory at once, but the icon changes only after the save finishes. For
   * example, if enabled is true, a tap sets it false, the save runs, and then updateCheckIcon
   * shows the outline box.
   */
  private void onToggleCheck(Runnable checkIconSPN, View view) {
    changed = true;
    synchronized (moduleLock) {
      module.setEnabled(!module.isEnabled());
    }
    UiDelay.loadAsync(this::saveModuleToggle, saved -> runCallback(checkIconSPN, saved));
  }

  /**
   * Adapts the Runnable to loadAsync's result callback and drops the save result.
   */
  private static void runCallback(Runnable runnable, Object ignored) {
    runnable.run();
  }

  private Object saveModuleToggle() {
    synchronized (moduleLock) {
      ModuleStore.save(module, Module.class, new File(configPath));
    }
    return null;
  }

  private void onAddDependency(View view) {
    startForResult(AddDepsActivity.createIntent(this, configPath, moduleId, module),
        this::onAddDepsResult);
  }

  private void onAddDepsResult(Integer code, Intent data) {
    // Any other result code leaves the current module and list as they are.
    if (code.intValue() == RESULT_OK) {
      UiDelay.loadAsync(this::loadModule, this::onModuleLoaded);
    }
  }

  private void onModuleLoaded(Module module) {
    // A null load result keeps the existing module and list unchanged.
    if (module != null) {
      this.module = module;
      changed = true;
      refreshList();
    }
  }

  /**
   * Removes the first matching entry from the module's list in place, then saves and rebuilds the
   * list once the save returns.
   */
  private void onRemoveDependency(String zipPath, View view) {
    synchronized (moduleLock) {
      module.getDependencies().remove(zipPath);
    }
    UiDelay.loadAsync(this::saveModule, (ret) -> onSaved(ret));
  }

  private void onSaved(Object ignored) {
    changed = true;
    refreshList();
  }

  /**
   * Joins label and value into one span builder so the two appear as a single label text.
   */
  private CharSequence labelText(String label, String text) {
    final SpanBuilder builder = new SpanBuilder();
    builder.append(label);
    builder.append(text);
    return builder;
  }

  public static Intent createIntent(Context context, String configPath, String moduleId,
                                    Module module) {
    final Intent intent = new Intent(context, ProjectConfigActivity.class);
    intent.putExtra(EXTRA_CFP, configPath);
    intent.putExtra(EXTRA_MI, moduleId);
    intent.putExtra(EXTRA_M, module);
    return intent;
  }
}
