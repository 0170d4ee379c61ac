/*
 * Lists saved repository subscriptions from JSKitDBv2 and manages them. The toolbar action opens
 * RepoEditActivity to add one, and clicking or long-clicking a row opens a menu to edit it there
 * or delete it after confirmation. Queries, saves and deletes run through TaskRunner, and each
 * successful save or delete reloads the list and sets this activity's result to RESULT_OK.
 */
package com.valrodex.jskit.ui.addon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.ActionMenu;

import com.valrodex.jskit.R;
import com.valrodex.jskit.db.JSKitDBv2;

import java.util.function.BiConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.TaskRunner;

import app.repo.RepoEntity;

import app.dialog.BackKeyDialogFragment;

import app.plugin.ItemInfo;
import app.plugin.ItemListAdapter;

import app.base2.ListBaseActivity;

public class ReposActivity extends ListBaseActivity {

	/**
	 * The same list is passed to setItems, so adapter positions index into it; it is null until
	 * the first load completes.
	 */
	private List<ItemInfo> items;

	/**
	 * One callback serves both the add and edit launches.
	 */
	private final BiConsumer<Integer, Intent> editCallback = this::onEditResult;

	public static Intent createIntent(Context context) {
		return new Intent(context, ReposActivity.class);
	}

	private static void deselect(View view) {
		view.setSelected(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIcons(0, R.drawable.ic_toolbar_round_add_24);
		setTitle("订阅地址");
		ItemListAdapter adapter = new ItemListAdapter();
		adapter.setOnItemClickListener(this::onItemClick);
		// Both gestures open the same edit/delete menu.
		adapter.setOnItemLongClickListener(this::onItemClick);
		registerItemBinder(ItemInfo.class, adapter);
		setEmptyText("订阅地址列表为空");
		loadRepos();
	}

	@Override
	protected void onActionClicked(View view) {
		startActivityWithCallback(RepoEditActivity.createIntent(this, null), editCallback);
	}

	private void loadRepos() {
		TaskRunner.runAsync(ReposActivity::queryRepos, this::onReposLoaded);
	}

	private void onReposLoaded(List<ItemInfo> items) {
		this.items = items;
		setItems(items);
		refreshList();
	}

	private static List<ItemInfo> queryRepos() {
		final List<ItemInfo> items = new ArrayList<>();
		// Only the page returned for arguments 100 and 0 is shown; each row keeps its id, which
		// later edits and deletes rely on.
		final List<RepoEntity> list = JSKitDBv2.getInstance().repoDao().queryPage(100, 0);
		for (RepoEntity entity : list) {
			final ItemInfo info = new ItemInfo();
			info.setTitle(entity.repoName);
			info.setSubtitle(entity.repoBranch);
			info.setUrl(entity.repoUrl);
			info.setType(entity.type);
			info.setId(entity.id);
			items.add(info);
		}
		return items;
	}

	private void onItemClick(Integer position, View view) {
		final ItemInfo item = items.get(position);
		final ActionMenu menu = new ActionMenu(this);
		menu.addItems(Arrays.asList(
				new ActionMenu.Item("编辑"),
				new ActionMenu.Item("删除")
		));
		menu.setOnItemClickListener(which -> onMenuAction(menu, item, which));
		// Clears the selected state set below however the menu closes.
		menu.setOnDismissListener(() -> deselect(view));
		view.setSelected(true);
		menu.show(view);
	}

	private void onMenuAction(ActionMenu menu, ItemInfo item, int which) {
		menu.dismiss();
		// Index 0 is the edit entry and 1 the delete entry; any other value does nothing.
		switch (which) {
			case 0:
				startActivityWithCallback(RepoEditActivity.createIntent(this, item), editCallback);
				break;
			case 1:
				showDeleteConfirm(item);
				break;
		}
	}

	/**
	 * A cancelled edit returns no RESULT_OK, so nothing is saved or reloaded.
	 */
	private void onEditResult(Integer resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			ItemInfo item = RepoEditActivity.getResultItem(data);
			TaskRunner.runInBackground(() -> saveRepo(item), this::reload);
		}
	}

	private void reload() {
		loadRepos();
	}

	private static void saveRepo(ItemInfo item) {
		final RepoEntity entity = new RepoEntity();
		// An edited item keeps its database id, while an added one carries whatever id a new
		// ItemInfo has.
		entity.id = item.getId();
		entity.repoName = item.getTitle();
		entity.repoBranch = item.getSubtitle();
		entity.repoUrl = item.getUrl();
		entity.type = item.getType();

		JSKitDBv2.getInstance().repoDao().insert(entity);
	}

	private void showDeleteConfirm(final ItemInfo item) {
		final BackKeyDialogFragment dialog = new BackKeyDialogFragment();
		dialog.setText("### 确认删除？\n" +
				" 订阅地址\"" + item.getTitle() + "\"将会被删除，" +
				"此操作不可撤销。确认执行？");
		dialog.setPositiveAction(() -> confirmDelete(dialog, item));
		dialog.show(getSupportFragmentManager(), null);
	}

	private void confirmDelete(BackKeyDialogFragment dialog, final ItemInfo item) {
		dialog.dismiss();
		// Deletion goes by id only; onDeleted then marks the result and reloads.
		TaskRunner.runInBackground(() -> deleteRepo(item), this::onDeleted);
	}

	private static void deleteRepo(ItemInfo item) {
		JSKitDBv2.getInstance().repoDao().deleteById(item.getId());
	}

	private void onDeleted() {
		setResult(RESULT_OK);
		loadRepos();
	}
}
