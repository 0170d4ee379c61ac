/*
 * Shows a settings list of header rows and clickable setting rows, built once in onCreate and kept
 * in items so that a click position maps back to its SettingItem. Clicks are dispatched by the
 * item's numeric id. Two ids open a WebActivity page and one opens AboutActivity. The theme row
 * flips dark mode: it saves the new mode to preferences, applies it through NightModeHelper and
 * redraws only that row. A dialog branch keeps the chosen index in selectedThemeIndex between the
 * choice callback and the OK callback.
 */
package com.valrodex.jskit.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.valrodex.jskit.R;

import java.util.ArrayList;
import java.util.List;

import common.util.UiDelay;
import common.util.AppPreferences;
import common.util.NightModeHelper;
import common.dialog.AlertDialogBuilder;
import common.list.binder.HeaderItemBinder;
import common.list.binder.SettingItemBinder;
import common.list.model.HeaderItem;
import common.list.model.SettingItem;
import common.activity.ThemeActivity;

public class SettingsActivity extends ThemeActivity {

  /**
   * Same list that is passed to setData; positions given to onItemClick index into it, so it must
   * stay in step with the displayed data.
   */
  private List<Object> items;

  /**
   * Index picked in the theme dialog; onThemeChoice writes it, and onThemeConfirmed and applyTheme
   * read it.
   */
  private int selectedThemeIndex;

  /**
   * Stores 2 for dark and 1 for light, the same values as MODE_NIGHT_YES and MODE_NIGHT_NO, before
   * switching the mode, so the saved key and the active mode agree.
   */
  private void saveNightMode(boolean isDark) {
    final int mode = isDark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
    AppPreferences.getPrefs().edit()
        .putInt("key_dark_model", isDark ? 2 : 1)
        .apply();
    NightModeHelper.setMode(mode);
  }

  private boolean isNightMode() {
    return NightModeHelper.getMode() == AppCompatDelegate.MODE_NIGHT_YES;
  }

  private void onItemClick(int position) {
    // The cast holds because only SettingItemBinder registers this click listener, so header rows
    // never reach here.
    this.onSettingClick(position, (SettingItem) this.items.get(position));
  }

  private void applyTheme(int position, SettingItem item) {
    applyThemeMode(this.selectedThemeIndex, position, item);
  }

  private List<Object> buildItems() {
    List<Object> items = new ArrayList<>();

    // 界面设置
    items.add(new HeaderItem(getString(R.string.pref_head_ui)));
    // The subtitle is picked from the theme array using the mode constant as the index: dark gives
    // MODE_NIGHT_YES (2) and light gives MODE_NIGHT_NO (1), so the array needs at least three
    // entries. Ids 635, 465, 466 and 389 are the ones matched in onSettingClick.
    items.add(new SettingItem(635, R.drawable.ic_round_brightness_2_24,
        getString(R.string.pref_title_theme_model),
        getResources().getTextArray(R.array.pref_items_theme_model)[
            isNightMode() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO],
        true, isNightMode(), false));

    // 关于
    items.add(new HeaderItem(getString(R.string.pref_head_about)));
    items.add(new SettingItem(465, R.drawable.ic_round_description_24,
        getString(R.string.setting_privacy_policy), getString(R.string.setting_click_to_view),
        false, false, false));
    items.add(new SettingItem(466, R.drawable.ic_round_description_24,
        getString(R.string.setting_user_agreement), getString(R.string.setting_click_to_view),
        false, false, false));
    items.add(new SettingItem(389, R.drawable.ic_round_info_24,
        getString(R.string.setting_about), getString(R.string.setting_learn_more),
        false, false, false));
    return items;
  }

  public static Intent createIntent(Context context) {
    return new Intent(context, SettingsActivity.class);
  }

  /**
   * Saves the chosen index, passes it on as the night mode and reuses it as the subtitle index, so
   * the dialog position and the mode constant are treated as the same number.
   */
  private void applyThemeMode(int index, int position, SettingItem item) {
    AppPreferences.getPrefs().edit().putInt("key_dark_model", index).apply();
    NightModeHelper.setMode(index);
    item.subtitle = getResources().getTextArray(R.array.pref_items_theme_model)[index];

    notifyItemChanged(position);
  }

  /**
   * oldIndex is the mode captured when the dialog opened, and selectedThemeIndex holds the last
   * radio choice, so pressing OK without changing the choice does nothing.
   */
  private void onThemeConfirmed(int oldIndex, int position, SettingItem item, DialogInterface dialog, int which) {
    // Nothing to apply if the selection did not change
    if (oldIndex == selectedThemeIndex) {
      return;
    }

    // The change is applied 100 ms later through UiDelay rather than inside the dialog's click
    // callback.
    UiDelay.post(() -> applyTheme(position, item), 100L);
  }

  private void onThemeChoice(DialogInterface dialog, int which) {
    selectedThemeIndex = which;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SettingItemBinder settingItemBinder = new SettingItemBinder();
    settingItemBinder.setOnClick(this::onItemClick);
    register(SettingItem.class, settingItemBinder);
    register(HeaderItem.class, new HeaderItemBinder());
    setData(items = buildItems());
    setupList();
  }

  /**
   * Dispatches on item.id; ids with no matching case fall through to default and do nothing.
   */
  protected void onSettingClick(final int position, final SettingItem item) {
    String url;
    int id = item.id;
    switch (id) {
      // privacy policy / user agreement
      case 465:
      case 466: {
        // Once the url is chosen, id is reused to hold the string resource for the page title.
        if (id == 466) {
          url = "https://vendor.example/applink/user-agreement.html";
          id = R.string.setting_user_agreement;
        } else {
          url = "https://vendor.example/applink/privacy-policy.html";
          id = R.string.setting_privacy_policy;
        }
        this.startActivity(WebActivity.createIntent(this, this.getString(id), url));
        break;
      }
      // about
      case 389: {
        this.startActivity(AboutActivity.createIntent(this));
        break;
      }
      // dark mode switch
      case 635: {
        boolean darkMode;
        // Reads the current mode before saving, then writes the inverse to preferences, to the
        // item's checked flag and to its subtitle, and redraws only this position.
        darkMode = isNightMode();
        saveNightMode(!darkMode);
        item.checked = !darkMode;
        item.subtitle = getResources().getTextArray(R.array.pref_items_theme_model)[
            !darkMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO];
        notifyItemChanged(position);
        break;
      }
      // theme mode chooser
      case 80: {
        // The local copy and the field both start at the current mode; the OK handler captures the
        // local copy to compare against the later radio choice.
        final int selectedIndex = selectedThemeIndex = NightModeHelper.getMode();
        new AlertDialogBuilder()
            .setTitle(getString(R.string.pref_title_theme_model))
            .setSingleChoiceItems(R.array.pref_items_theme_model, selectedThemeIndex,
                this::onThemeChoice)
            .setNegativeButton(getString(R.string.dialog_btn_cancel), null)
            .setPositiveButton(getString(R.string.dialog_btn_ok),
                (dialog, which) -> onThemeConfirmed(selectedIndex, position, item,
                    dialog, which))
            .show(getDialogHost(), null);
        break;
      }
      default:
    }
  }
}
