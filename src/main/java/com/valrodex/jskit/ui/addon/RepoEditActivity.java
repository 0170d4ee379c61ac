/*
 * Form activity for adding or editing a git repository entry. It prefills name, URL and branch
 * from an ItemInfo in the launch intent and validates them when the toolbar action is pressed. It
 * then asks JskaManager to fetch the addon index into a cache directory named after the
 * repository. Only a fetched index leads to the item being returned under "data" with RESULT_OK; a
 * RemoteException shows a toast, removes that directory and leaves the form open.
 */
package com.valrodex.jskit.ui.addon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valrodex.jskit.R;

import java.io.File;

import io.github.lorrito.jscore.FileUtils;

import app.valdelio.manage.JskaManager;
import app.valdelio.manage.RemoteException;

import app.util.ArrayUtils;
import util.InputFilters;
import app.util.KeyboardUtils;
import app.util.TaskRunner;
import app.util.ThrowableUtils;
import app.util.ToastUtils;

import org.eclipse.jgit.errors.NoRemoteRepositoryException;
import org.eclipse.jgit.api.errors.RefNotFoundException;
import org.eclipse.jgit.api.errors.TransportException;

import app.dialog.ProgressDialogHelper;

import config.SettingsHolder;

import app.ui.binding.EditRepoActivityBinding;

import app.runtime.AppLog;

import app.plugin.ItemInfo;

import app.base2.ToolbarActivity;

public class RepoEditActivity extends ToolbarActivity {

	private static final String TAG = "RepoEditActivity";

	private EditRepoActivityBinding binding;
	/**
	 * Null means add mode, which changes the title, the duplicate-name check and whether
	 * saveResult builds a new ItemInfo.
	 */
	private ItemInfo editItem = null;
	private ProgressDialogHelper progressHelper;

	/**
	 * The extra key must match the one onCreate reads; pass null to open the form in add mode.
	 */
	public static Intent createIntent(Context context, ItemInfo repoInfo) {
		Intent intent = new Intent(context, RepoEditActivity.class);
		intent.putExtra("extra_repoInfo", repoInfo);
		return intent;
	}

	public static ItemInfo getResultItem(Intent intent) {
		return intent.getParcelableExtra("data");
	}

	/**
	 * 检查指定名称的 git 仓库是否已存在
	 * @param name 名称
	 * @return true 不可用
	 */
	private boolean isCloned(String name) {
		// A name counts as taken only when its directory under the repo cache dir also holds a
		// .git entry; a bare directory of that name does not block it.
		final File repoDir = new File(SettingsHolder.getAppPrefs().getRepoCacheDir(), name);
		return repoDir.exists() &&  new File(repoDir, ".git").exists();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = EditRepoActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setBackVisible(true);
		setBackIcon(R.drawable.ic_round_close_24);
		setIcons(0, R.drawable.ic_round_done_24);
		progressHelper = new ProgressDialogHelper(this);
		// The name is also used as a directory name under the repo cache dir.
		binding.nameInput.setFilters(ArrayUtils.asArray(new InputFilters.NoWhitespaceFilter[]{
				new InputFilters.NoWhitespaceFilter()
		}));
		try {
			// A missing or mistyped extra leaves editItem null, so the screen falls back to add
			// mode.
			editItem = getIntent().getParcelableExtra("extra_repoInfo");
		} catch (ClassCastException | NullPointerException e) {
			AppLog.verbose(TAG, "oc: ", e);
		}
		if (editItem != null) {
			setTitle("编辑扩展仓库");
			binding.nameInput.setText(editItem.getTitle());
			binding.urlInput.setText(editItem.getUrl());
			binding.branchInput.setText(editItem.getSubtitle());
		} else {
			setTitle("添加扩展仓库");
		}
	}

	@Override
	protected void onActionClicked(View view) {
		super.onActionClicked(view);
		onSave(view);
	}

	private void onSave(View view) {
		// 隐藏键盘
		KeyboardUtils.hideKeyboard(view);
		// 仓库名称
		final String name = binding.nameInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			binding.nameInput.setError("请提供一个仓库名称");
			return;
		}

		// Editing may keep its own name although its clone exists: editing "foo" with foo/.git
		// present passes, but adding "foo" or renaming another entry to "foo" is rejected.
		if (isCloned(name)) {
			if (editItem == null || !TextUtils.equals(editItem.getTitle(), name)) {
				binding.nameInput.setError("仓库名称已存在，换一个吧");
				return;
			}
		}

		// 仓库地址
		final String url = binding.urlInput.getText().toString().trim();
		if (TextUtils.isEmpty(url)) {
			binding.urlInput.setError("请提供一个 git 仓库地址");
			return;
		}

		// 仓库分支
		final String branch = binding.branchInput.getText().toString().trim();
		if (TextUtils.isEmpty(branch)) {
			binding.branchInput.setError("请提供一个 git 仓库分支");
			return;
		}

		progressHelper.setMessage("正在检查仓库地址……");
		progressHelper.showWithDelay();

		// The fetch result, null on failure, is handed to onIndexLoaded together with the
		// validated fields.
		TaskRunner.runAsync(
				() -> fetchIndex(url, branch, name),
				indexTree -> onIndexLoaded(name, branch, url, indexTree)
		);
	}

	private void deleteRepoDir(String name) {
		FileUtils.deleteRecursive(new File(SettingsHolder.getAppPrefs().getRepoCacheDir(), name));
	}

	/**
	 * Maps the exception's cause chain to one toast, checked in order: network error, then missing
	 * repository, then missing branch, then authentication, then any other transport error, then a
	 * generic message.
	 */
	private AddonIndex fetchIndex(String url, String branch, String name) {
		try {
			return JskaManager.fetchAddonIndex(url, branch, name);
		} catch (RemoteException e) {
			if (ThrowableUtils.isNetworkError(e)) {
				ToastUtils.showLong("网络未连接，请联网继续");
			} else {
				if (ThrowableUtils.findCause(e, NoRemoteRepositoryException.class) != null) {
					ToastUtils.showLong("远程仓库不存在，请核对");
				} else {
					// A fresh clone reports a missing branch as a transport error that names it.
					final Throwable transport = ThrowableUtils.findCause(e, TransportException.class);
					if (ThrowableUtils.findCause(e, RefNotFoundException.class) != null || (transport != null && String.valueOf(transport.getMessage()).contains("not found in upstream"))) {
						ToastUtils.showLong("远程分支不存在，请核对");
					} else {
						final Throwable cause = ThrowableUtils.findCause(e, TransportException.class);
						if (cause != null) {
							if (cause.getMessage() != null && cause.getMessage().contains("Authentication is required")) {
								ToastUtils.showLong("仓库地址非公开或不存在，请使用公开仓库");
							} else {
								ToastUtils.showLong("不支持的协议，请核对仓库地址");
							}
						} else {
							// 不可用
							ToastUtils.showLong("仓库地址不可用，请核对");
						}
					}
				}
			}
			// The cache directory for this name is removed after each failure, so isCloned will
			// not report it as taken.
			deleteRepoDir(name);
		}
		return null;
	}

	private void onIndexLoaded(String name, String branch, String url, AddonIndex indexTree) {
		// The dialog is dismissed in both cases, and saving waits for the delay that
		// dismissWithDelay returns.
		long delay = progressHelper.dismissWithDelay();
		if (indexTree != null) {
			TaskRunner.postDelayed(() -> saveResult(name, branch, url), delay);
		}
	}

	private void saveResult(String name, String branch, String url) {
		// Reusing editItem keeps its id, which ReposActivity copies into the stored RepoEntity;
		// type is always reset to 0.
		ItemInfo item = editItem != null ? editItem : new ItemInfo();
		item.setType(0);
		item.setTitle(name);
		item.setSubtitle(branch);
		item.setUrl(url);
		Intent intent = new Intent();
		intent.putExtra("data", item);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onStateChanged(int height) {
		super.onStateChanged(height);
		// Only positive heights are applied; zero keeps the filler's previous height.
		if (height > 0) {
			binding.filler.setFillerHeight(height);
		}
	}
}
