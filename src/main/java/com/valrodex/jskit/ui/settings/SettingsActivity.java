/*
 * Shows a settings list of section headers and clickable rows, and acts on each click by the row's
 * id. onCreate registers a binder for each row type, builds the rows once and keeps them in items,
 * so a click position can be mapped back to its ChecklistItem. The theme row toggles between mode
 * 2, which isDarkMode treats as dark, and mode 1. Each toggle writes the choice to the settings
 * preferences and to ThemeUtils, then refreshes only that row. The other rows open the policy and
 * agreement pages in WebActivity, with addresses read from PropertiesLoader, or open
 * AboutActivity.
 */
package com.valrodex.jskit.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.valrodex.jskit.R;
import com.valrodex.jskit.ui.AboutActivity;
import com.valrodex.jskit.ui.WebActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.TaskRunner;
import app.util.ThemeUtils;

import app.dialog.ConfirmDialogFragment;

import config.PropertiesLoader;
import config.SettingsHolder;

import app.list.CheckableAdapter;
import app.list.ChecklistItem;
import app.list.TextItem;
import app.list.TextItemAdapter;

import app.base2.ListBaseActivity;

public class SettingsActivity extends ListBaseActivity {
	private List<Object> items;
	private int selectedMode;

	private List<Object> buildItems() {
		List<Object> items = new ArrayList<>();
		items.add(new TextItem(getString(R.string.pref_head_ui)));
		// The theme-mode text array is indexed by the mode number itself, 2 when dark and 1
		// otherwise, matching the values setDarkMode stores.
		items.add(new ChecklistItem(
				635,
				R.drawable.ic_round_brightness_2_24,
				getString(R.string.pref_title_theme_model),
				getResources().getTextArray(R.array.pref_items_theme_model)[isDarkMode() ? 2 : 1],
				true,
				isDarkMode(),
				false
		));
		items.add(new TextItem(getString(R.string.pref_head_about)));
		items.add(new ChecklistItem(
				465,
				R.drawable.ic_round_description_24,
				getString(R.string.setting_privacy_policy),
				getString(R.string.setting_click_to_view),
				false,
				false,
				false
		));
		items.add(new ChecklistItem(
				466,
				R.drawable.ic_round_description_24,
				getString(R.string.setting_user_agreement),
				getString(R.string.setting_click_to_view),
				false,
				false,
				false
		));
		items.add(new ChecklistItem(
				389,
				R.drawable.ic_round_info_24,
				getString(R.string.setting_about),
				getString(R.string.setting_learn_more),
				false,
				false,
				false
		));
		return items;
	}

	private void applyDarkMode(int mode, int position, ChecklistItem item) {
		SettingsHolder.getSettingsPrefs().edit().putInt("key_dark_model", mode).apply();
		ThemeUtils.setMode(mode);
		item.subtitle = getResources().getTextArray(R.array.pref_items_theme_model)[mode];
		this.refreshItem(position);
	}

	public static Intent newIntent(Context context) {
		return new Intent(context, SettingsActivity.class);
	}

	private void onConfirmTheme(
			int currentMode, int position, ChecklistItem item, DialogInterface dialog, int which
	) {
		if (currentMode == selectedMode) {
			return;
		}
		TaskRunner.postDelayed(() -> this.applySelectedMode(position, item), 100L);
	}

	private boolean isDarkMode() {
		return ThemeUtils.getMode() == 2;
	}

	/**
	 * The preference is written before ThemeUtils is updated, so the stored key_dark_model and the
	 * live mode agree; on maps to 2 and off to 1.
	 */
	private void setDarkMode(boolean on) {
		SettingsHolder.getSettingsPrefs().edit().putInt("key_dark_model", on ? 2 : 1).apply();
		ThemeUtils.setMode(on ? 2 : 1);
	}

	private void applySelectedMode(int position, ChecklistItem item) {
		this.applyDarkMode(selectedMode, position, item);
	}

	private void onModeChosen(DialogInterface dialog, int which) {
		selectedMode = which;
	}

	/**
	 * The cast holds because the click listener is registered only on CheckableAdapter, which
	 * binds ChecklistItem rows; header TextItems get no listener.
	 */
	private void onItemClick(int position) {
		this.handleItemClick(position, (ChecklistItem) this.items.get(position));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckableAdapter adapter = new CheckableAdapter();
		adapter.setListener(this::onItemClick);
		this.registerItemBinder(ChecklistItem.class, adapter);
		this.registerItemBinder(TextItem.class, new TextItemAdapter());
		// The list is kept in this field as well as passed to setItems, because onItemClick looks
		// rows up in it by position.
		this.items = this.buildItems();
		this.setItems(this.items);
		this.refreshList();
	}

	/**
	 * Dispatches on the id each row was given in buildItems; an unknown id does nothing.
	 */
	protected void handleItemClick(int position, ChecklistItem item) {
		int key = item.id;
		if (key != 465) {
			if (key != 466) {
				if (key != 80) {
					if (key != 635) {
						if (key != 389) {
							return;
						}
						Intent intent = AboutActivity.createIntent(this);
						startActivity(intent);
						return;
					}
					// Example: in mode 2, on is true, so mode 1 is stored, the row is unchecked,
					// and its subtitle becomes entry 1 of the array.
					boolean on = isDarkMode();
					setDarkMode(!on);
					item.checked = !on;
					item.subtitle = getResources().getTextArray(R.array.pref_items_theme_model)[!on ? 2 : 1];
					this.refreshItem(position);
					return;
				}
				int mode = selectedMode = ThemeUtils.getMode();
				new ConfirmDialogFragment()
						.setTitle(getString(R.string.pref_title_theme_model))
						.setSingleChoiceItems(R.array.pref_items_theme_model, selectedMode, this::onModeChosen)
						.setNegativeButton(getString(R.string.dialog_btn_cancel), null)
						.setPositiveButton(getString(R.string.dialog_btn_ok),
								(d, b) -> onConfirmTheme(mode, position, item, d, b))
						.show(getSupportFragmentManager(), null);
				return;
			}
			Intent intent = WebActivity.createIntent(this,
					getString(R.string.setting_user_agreement),
					PropertiesLoader.getProperty("user_agreement_url")
			);
			startActivity(intent);
			return;
		}
		// The page address is looked up in the loaded properties by key, and the row title is
		// passed as the page title.
		Intent intent = WebActivity.createIntent(this,
				getString(R.string.setting_privacy_policy),
				PropertiesLoader.getProperty("privacy_policy_url")
		);
		startActivity(intent);
	}
}
