/*
 * Hosts a project's code editor: files open as pages in a ViewPager2 with a horizontal tab list
 * kept in step, and an edit mode swaps the pages for a file tree with a breadcrumb path used to
 * create, rename, copy, import and delete files. onCreate checks the project's module and main
 * file, wires the views, then restoreState reopens the saved pages; saveState writes them back to
 * per-app preferences on back and on saving instance state. The openedNodes list backs both the
 * pager and the tabs, and each change to it is followed by pagerAdapter.notifyDataSetChanged,
 * which an observer relays to the tab list. Disk work runs through TaskRunner.runAsync with a
 * UI-thread callback that marks the affected folder unloaded and refreshes the tree.
 */
package com.valrodex.jskit.ui.editor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.math.MathUtils;
import androidx.appcompat.widget.ActionMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.snackbar.Snackbar;
import com.valrodex.jskit.R;
import com.valrodex.jskit.cell.CodeEditor;
import com.valrodex.jskit.cell.ErrorTipView;
import com.valrodex.jskit.ui.WebActivity;
import com.valrodex.jskit.ui.home.ProjectConfigActivity;
import com.valrodex.jskit.ui.jskapp.JSKAppActivity;

import io.github.lorrito.jscore.FileUtils;
import io.github.lorrito.jscore.JsonFileStore;
import io.github.lorrito.jscore.Module;
import io.github.lorrito.jscore.ModuleException;

import java.util.function.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.valdelio.manage.Project;

import app.ui.binding.EditorActivityBinding;

import util.FileNameFilter;
import app.util.KeyboardUtils;
import app.util.TaskRunner;
import app.util.ToastUtils;

import app.dialog.ConfirmDialogFragment;
import app.dialog.EditTextDialogFragment;

import app.filetree.FileTreeAdapter;
import app.filetree.EditorPagerAdapter;
import app.filetree.FlatNodeAdapter;
import app.filetree.NodeAdapter;
import app.filetree.FileTree;
import app.filetree.FileNode;

import config.SettingsHolder;

import app.base2.ToolbarActivity;

import app.runtime.AppLog;


public class EditorActivity extends ToolbarActivity {

    private static final String TAG = "EditorActivity";

    /**
     * Preference keys: SP_OPFS holds the JSON list of opened page paths, SP_OPFI the current page
     * index, SP_ONP the path of the selected breadcrumb folder and SP_ONI the first visible tree
     * row.
     */
    private static final String SP_ONP = "kv_onp", SP_OPFS = "kv_opfs", SP_OPFI = "kv_opfi", SP_ONI = "kv_oni";

    private EditorActivityBinding binding;
    private Project project;
    private SharedPreferences prefs;

    /**
     * Project config file; ProjectConfigActivity edits it and readModule reads it back.
     */
    private File projectFile;
    /**
     * Canonical path of the project's main file; the tree gives it no file menu, and restoreState
     * reopens it when no saved page survives.
     */
    private String mainFilePath;
    /**
     * Pending auto-dismiss of the latest delete snackbar; non-null only while one is scheduled,
     * and refreshEditModeUi runs it early to dismiss the bar.
     */
    private Runnable dismissRunnable;

    /**
     * Focused editor field captured on entering edit mode, so that leaving edit mode can restore
     * its focus, selection and keyboard.
     */
    private EditText editText;
    private FileNode rootNode;
    /**
     * Pages open in the pager, in tab order; an index here is both a pager position and a tab-list
     * position.
     */
    private List<FileNode> openedNodes;
    private EditorPagerAdapter pagerAdapter;

    private FileTreeAdapter treeAdapter;
    private NodeAdapter pathAdapter;
    /**
     * Breadcrumb path from the root to the shown folder; null until edit mode is first entered,
     * and pathAdapter's selected position indexes it.
     */
    private List<FileNode> nodes;

    private boolean editMode;
    private int selectionStart, selectionEnd;
    private boolean keyboardWasVisible;

    private FlatNodeAdapter pageAdapter;
    private LinearLayoutManager pageLayoutManager, pathLayoutManager;

    /**
     * Node chosen with the copy menu item; onCopyDone clears it after each paste, whether or not
     * the copy worked.
     */
    FileNode clipboardNode;

    /**
     * In edit mode, back only leaves edit mode; otherwise the error tip is hidden and state is
     * saved before the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (editMode) {
            toggleEditMode();
        } else {
            closeCodeHints();
            saveState();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each check below that fails sets msg and falls through to the toast and finish; only the
        // fully successful path returns early after restoreState.
        super.onCreate(savedInstanceState);

        binding = EditorActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent ai = getIntent();
        project = ai.getParcelableExtra("extra_item");
        setTitle(project.getName());
        setBackVisible(true);
        setActionContainerVisible(true);
        setIcons(R.drawable.ic_round_undo_24, R.drawable.ic_round_send_24);
        projectFile = new File(project.getRootDir(), project.getConfigFile());

        final Module module = project.getModule();

        // A project without a module closes at once with a result code and no toast.
        if (null == module) {
            setResult(57);
            finish();
            return;
        }

        boolean r = true;
        String msg = null;
        String mainModel = module.getMain();
        if (null == mainModel) {
            msg = "此项目无主文件";
            r = false;
        }

        if (r) {
            final Map<?, ?> mFiles = module.getJsMap();
            // The module's JS map turns the main entry name into a path relative to the project
            // root; a missing entry ends the editor.
            final String relPath = (String) mFiles.get(mainModel);
            if (null == relPath) {
                r = false;
                msg = "主文件无映射";
            } else {
                final File mainFile = new File(project.getRootDir(), relPath);
                // Any nonzero result from getType is treated as a missing main file.
                if (0 != FileUtils.getType(mainFile.getPath())) {
                    r = false;
                    msg = "主文件不存在";
                } else {
                    // set properties.
                    prefs = SettingsHolder.getStore(project.getAppId());

                    // initialize views.
                    setupButtons();
                    // The pager is set up before bindPagerWithTabs because that method reads the
                    // pager's adapter and does nothing when it is still null.
                    setupPager();
                    setupPageList();
                    bindPagerWithTabs();
                    setupFileTree();

                    // resolve main file path.
                    try {
                        // Kept canonical so it can be compared against node paths in showTabMenu
                        // and reopened by restoreState.
                        mainFilePath = FileUtils.canonicalPath(mainFile.getPath());
                    } catch (ModuleException e2) {
                        r = false;
                        msg = "打开项目出错";
                    }

                    // recover from storage.
                    if (r) {
                        // Runs after the views and mainFilePath are ready, since it fills the
                        // pager and may fall back to the main file.
                        restoreState();
                        return;
                    }
                }
            }
        }

        if (!r) {
            ToastUtils.showLong(msg);
        }

        finish();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saving here as well as on back keeps the opened pages when the system destroys the
        // activity.
        saveState();
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onIconClicked(View v) {
        super.onIconClicked(v);
        if (editMode) {
            showNewFolderDialog();
        } else {
            reloadEditor();
        }
    }

    @Override
    protected void onActionContainerClicked(View v) {
        super.onActionContainerClicked(v);
        showOverflowMenu(v);
    }

    @Override
    protected void onActionClicked(View v) {
        super.onActionClicked(v);
        if (editMode) {
            showNewFileDialog();
        } else {
            runProject();
        }
    }

    private void setupButtons() {
        binding.editButton.setOnClickListener(this::onEnterEditMode);
        binding.doneButton.setOnClickListener(this::onExitEditMode);
    }

    private void setupPager() {
        openedNodes = new ArrayList<>();
        pagerAdapter = new EditorPagerAdapter();
        pagerAdapter.setOpenedNodes(openedNodes);
        pagerAdapter.setOnDirtyChange(this::onModified);
        pagerAdapter.setOnLinkClick(this::onLinkClick);
        binding.pager.setAdapter(pagerAdapter);
        // Swiping is disabled, so pages change only through tab clicks, openNode and restoreState;
        // up to eight pages on each side stay attached, so their editors stay alive.
        binding.pager.setUserInputEnabled(false);
        binding.pager.setOffscreenPageLimit(8);
    }

    /**
     * Reads the page through nodeAt, so a stale position gives null and the link is ignored
     * instead of throwing.
     */
    private void onLinkClick(Integer position, String path) {
        final FileNode node = nodeAt(openedNodes, position);
        if (node != null && path != null) {
            try {
                openLink(node, path);
            } catch (Exception e) {
                ToastUtils.showShort("无法打卡链接");
            }
        }
    }

    /**
     * http and https links open in WebActivity; a link starting with "/" is taken as an absolute
     * path and one starting with "./" is resolved against the linking file's folder, e.g.
     * /r/docs/a.md with ./b.md gives /r/docs/b.md. Any other form leaves path null and shows the
     * current-project-only toast.
     */
    private void openLink(FileNode node, String link) {
        final String scheme = Uri.parse(link).getScheme();
        if ("https".equals(scheme) || "http".equals(scheme)) {
            startActivity(WebActivity.createIntent(this, link, link, true));
            return;
        }

        String path = null;
        if (link.startsWith("/")) {
            try {
                path = FileUtils.canonicalPath(link);
            } catch (ModuleException e) {
                AppLog.error(TAG, "hml: ", e);
            }
        } else if (link.startsWith("./")) {
            try {
                path = FileUtils.canonicalPath(new File(new File(node.getPath()).getParent(), link).getPath());
            } catch (ModuleException e) {
                AppLog.error(TAG, "hml2: ", e);
            }
        }

        // only files inside the current project can be opened.
        final String root = project.getRootDir();
        // The root is compared with a trailing separator, so with root /r/proj a path such as
        // /r/proj2/a.js is refused while /r/proj/a.js passes.
        if (path != null && path.startsWith(root.endsWith(File.separator) ? root : root + File.separator)) {
            final File file = new File(path);
            // Only an existing regular file opens; a folder or a missing path shows the not-found
            // toast.
            if (file.exists() && file.isFile()) {
                openNode(FileTree.createNode(file));
                return;
            }
            ToastUtils.showShort("文件不存在");
        } else {
            ToastUtils.showShort("仅支持打开当前项目的文件");
        }
    }

    /**
     * Only the current page's dirty flag is applied. RecyclerView rejects item notifications while
     * it computes layout, so the update is retried 50 ms later through setModifiedNow, which
     * re-reads the page with bounds checks.
     */
    private void onModified(final Integer position, final Boolean modified) {
        if (binding.pager.getCurrentItem() == position) {
            if (binding.pageList.isComputingLayout()) {
                // postpone while the tab list is computing its layout
                TaskRunner.postDelayed(() -> setModifiedNow(position, modified), 50L);
            } else {
                openedNodes.get(position).setDirty(modified);
                pageAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Horizontal tab strip over openedNodes; bindPagerWithTabs fills it.
     */
    private void setupPageList() {
        pageAdapter = new FlatNodeAdapter();
        binding.pageList.setAdapter(pageAdapter);
        pageLayoutManager = new LinearLayoutManager(this);
        pageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.pageList.setLayoutManager(pageLayoutManager);
    }

    /**
     * Only onChanged is overridden, which fires on notifyDataSetChanged, so each such call on the
     * pager adapter fully rebinds the tab list and re-marks the current page.
     */
    private void bindPagerWithTabs() {
        final RecyclerView.Adapter adapter = binding.pager.getAdapter();
        if (adapter == null) {
            return;
        }
        // keep the tab list in step with the opened pages.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                pageAdapter.setNodes(openedNodes);
                pageAdapter.setSelectedPosition(binding.pager.getCurrentItem());
                pageAdapter.notifyDataSetChanged();
            }
        });
        // Tab clicks and long presses route to onTabClick and onTabLongPress.
        pageAdapter.setOnItemClickListener(index -> onTabClick(index));
        pageAdapter.setOnItemLongClickListener((anchor, position) -> onTabLongPress(anchor, position));
        // Keeps the tab highlight on the selected page and scrolls the strip to it; when
        // onTabClick has already moved the highlight, the early return skips the repeat.
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                final int cur = pageAdapter.getSelectedPosition();
                if (position == cur) {
                    return;
                }
                pageAdapter.setSelectedPosition(position);
                pageAdapter.notifyItemChanged(cur);
                pageAdapter.notifyItemChanged(position);
                pageLayoutManager.scrollToPosition(position);
            }
        });
    }

    /**
     * Tapping a tree file opens it through openNode, long pressing shows the file menu, and
     * tapping a breadcrumb entry shows that folder through refreshAt.
     */
    private void setupFileTree() {
        // tree view.
        treeAdapter = new FileTreeAdapter();
        binding.treeView.setLayoutManager(new LinearLayoutManager(this));
        binding.treeView.setAdapter(treeAdapter);
        treeAdapter.setOnFileClickListener(this::openNode);
        treeAdapter.setOnFileLongClickListener(this::showTabMenu);

        // path view
        pathAdapter = new NodeAdapter();
        pathLayoutManager = new LinearLayoutManager(this);
        pathLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.fileNavTab.setLayoutManager(pathLayoutManager);
        binding.fileNavTab.setAdapter(pathAdapter);
        pathAdapter.setOnItemClickListener(this::refreshAt);
    }

    private boolean isNodesLoaded() {
        return nodes != null;
    }

    /**
     * Undoes the last edit in the current page; does nothing when the page is not a CodeEditor or
     * is not yet laid out.
     */
    private void reloadEditor() {
        final CodeEditor ce = currentCodeEditor();
        if (ce != null) {
            ce.undo();
        }
    }

    /**
     * Stores the opened paths in tab order and the current page; the breadcrumb folder and tree
     * scroll are stored only once the tree has been loaded in edit mode. apply writes in the
     * background.
     */
    private void saveState() {
        final List<String> openedPaths = new ArrayList<>();
        for (FileNode node : openedNodes) {
            openedPaths.add(node.getPath());
        }

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SP_OPFS, JsonFileStore.getInstance().getGson().toJson(openedPaths))
                .putInt(SP_OPFI, binding.pager.getCurrentItem());
        if (isNodesLoaded()) {
            // Assumes the breadcrumb selection indexes nodes; openNodes and syncTabSelection keep
            // it in range.
            final int pos = pathAdapter.getSelectedPosition();
            editor.putString(SP_ONP, nodes.get(pos).getPath());
            final RecyclerView.LayoutManager layoutManager = binding.treeView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                editor.putInt(SP_ONI, ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition());
            }
        }
        editor.apply();
    }

    /**
     * Reopens the saved pages that still exist. Example: saved [a, b, c] with index 2 and a
     * deleted gives pages [b, c] and index 1; a missing file at or after the saved index leaves
     * the index alone.
     */
    private void restoreState() {
        final String openedFilesJson = prefs.getString(SP_OPFS, "[]");
        final Type type = new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType();
        final List<String> openedFiles = JsonFileStore.getInstance().getGson().fromJson(openedFilesJson, type);
        int openedFileIndex = prefs.getInt(SP_OPFI, 0);
        final int savedIndex = openedFileIndex;
        for (int i = 0; i < openedFiles.size(); i++) {
            final String path = openedFiles.get(i);
            final File file = new File(path);
            if (file.exists()) {
                openedNodes.add(FileTree.createNode(file));
            } else if (i < savedIndex) {
                // a missing file before the saved page shifts the page index.
                openedFileIndex--;
            }
        }

        // With no surviving page, README.md (if present) and then the main file are opened, so the
        // list is never empty below.
        if (openedNodes.size() == 0) {
            final File readme = new File(project.getRootDir(), "./README.md");
            if (readme.exists()) {
                try {
                    openedNodes.add(FileTree.createNode(new File(FileUtils.canonicalPath(readme.getPath()))));
                } catch (ModuleException e) {
                    AppLog.error(TAG, "lid: ", e);
                }
            }
            openedNodes.add(FileTree.createNode(new File(mainFilePath)));
        }

        pagerAdapter.notifyDataSetChanged();
        // Clamped to a valid page, e.g. a saved index of 5 with two pages selects page 1; a
        // negative value becomes 0.
        openedFileIndex = MathUtils.clamp(openedFileIndex, 0, openedNodes.size() - 1);
        binding.pager.setCurrentItem(openedFileIndex, false);
    }

    private void onEnterEditMode(View v) {
        editMode = true;
        refreshEditModeUi();
    }

    private void onExitEditMode(View v) {
        editMode = false;
        refreshEditModeUi();
    }

    /**
     * The main file gets no menu, so it can't be renamed, copied or deleted from the tree. The
     * anchor stays selected until the menu closes.
     */
    private void showTabMenu(View anchor, FileNode node) {
        if (TextUtils.equals(node.getPath(), mainFilePath)) {
            // no menu for the main file
        } else {
            anchor.setSelected(true);

            final ActionMenu am = new ActionMenu(this);
            final List<ActionMenu.Item> items = new ArrayList<>();
            items.add(new ActionMenu.Item(R.drawable.ic_round_edit_24, R.string.menu_rename));
            items.add(new ActionMenu.Item(R.drawable.round_content_copy_24, R.string.menu_copy));
            // Paste appears only when canPaste accepts this node as the target folder.
            if (canPaste(node)) {
                items.add(new ActionMenu.Item(R.drawable.round_content_paste_24, R.string.menu_paste));
            }
            items.add(new ActionMenu.Item(R.drawable.ic_round_delete_24, R.string.menu_delete));
            am.addItems(items)
                    .setOnDismissListener(() -> deselect(anchor))
                    .setOnItemClickListener(index -> onFileMenuItem(am, items, node, index));

            am.show(anchor);
        }
    }

    /**
     * Items are matched by icon rather than index because the optional paste item shifts the
     * indices.
     */
    private void onFileMenuItem(ActionMenu am, List<ActionMenu.Item> items, FileNode node, int index) {
        am.dismiss();
        switch (items.get(index).getIcon()) {
            case R.drawable.ic_round_edit_24: {
                showRenameDialog(node);
                break;
            }
            case R.drawable.round_content_copy_24: {
                clipboardNode = node;
                break;
            }
            case R.drawable.round_content_paste_24: {
                copyFile(clipboardNode, node);
                break;
            }
            case R.drawable.ic_round_delete_24: {
                // relatedNodes returns the opened pages that FileTree.isAncestor places under
                // node; if any exist, deletion waits for confirmation and closes those pages
                // first.
                final List<FileNode> relatedNodes = relatedNodes(node);
                if (null == relatedNodes || relatedNodes.size() == 0) {
                    deleteNode(node);
                } else {
                    new ConfirmDialogFragment()
                            .setMessage(getString(R.string.dialog_msg_already_opened_in_editor))
                            .setNegativeButton(getString(R.string.dialog_btn_cancel), null)
                            .setPositiveButton(getString(R.string.dialog_btn_ok), (dialog, which) -> {
                                for (FileNode n : relatedNodes) {
                                    openedNodes.remove(n);
                                }
                                pagerAdapter.notifyDataSetChanged();
                                deleteNode(node);
                            })
                            .show(getSupportFragmentManager(), null);
                }
                break;
            }
        }
    }

    /**
     * The items have fixed indices 0, 1 and 2, which onTabMenuItem switches on; the third appears
     * only for a dirty page whose tab is activated.
     */
    private void onTabLongPress(View anchor, Integer position) {
        final FileNode node = openedNodes.get(position);
        anchor.setSelected(true);

        final ActionMenu am = new ActionMenu(this);
        final List<ActionMenu.Item> items = new ArrayList<>();
        items.add(new ActionMenu.Item(getString(R.string.menu_close_this)));
        items.add(new ActionMenu.Item(getString(R.string.menu_close_other)));
        if (node.isDirty() && anchor.isActivated()) {
            items.add(new ActionMenu.Item(getString(R.string.menu_loc_to_error)));
        }
        am.addItems(items)
                .setOnDismissListener(() -> deselectView(anchor))
                .setOnItemClickListener(index -> onTabMenuItem(node, am, index));

        am.show(anchor);
    }

    private void onTabMenuItem(FileNode node, ActionMenu am, int index) {
        switch (index) {
            case 0: {
                closeCodeHints();

                // Closing the last page shows the empty tip.
                openedNodes.remove(node);
                final boolean isEmpty = openedNodes.size() == 0;
                binding.emptyTip.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                pagerAdapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                // Keeps only the pressed page.
                openedNodes.clear();
                openedNodes.add(node);
                pagerAdapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                locateError();
                break;
            }
        }
        am.dismiss();
    }

    private void locateError() {
        final View page = currentPageView();
        if (page instanceof ErrorTipView) {
            ((ErrorTipView) page).showCurrentError();
        }
    }

    /**
     * In edit mode the menu acts on the breadcrumb's selected folder; otherwise redo and
     * go-to-line need an open page, go-to-line also needs an ErrorTipView page, and project config
     * is always offered.
     */
    private void showOverflowMenu(View anchor) {
        final ActionMenu am;
        if (editMode) {
            am = new ActionMenu(this);
            final List<ActionMenu.Item> items = new ArrayList<>();
            items.add(new ActionMenu.Item(R.drawable.ic_round_expand_more_24, R.string.menu_expand_all));
            items.add(new ActionMenu.Item(R.drawable.ic_round_expand_less_24, R.string.menu_expand_less_all));
            items.add(new ActionMenu.Item(R.drawable.ic_round_import_export_24, R.string.menu_import_file));
            items.add(new ActionMenu.Item(R.drawable.ic_round_build_24, R.string.menu_project_config));
            final int currSel = pathAdapter.getSelectedPosition();
            final FileNode node = nodes.get(currSel);
            if (canPaste(node)) {
                items.add(new ActionMenu.Item(R.drawable.round_content_paste_24, R.string.menu_paste));
            }
            am.addItems(items)
                    .setOnItemClickListener(index -> onEditModeMenuItem(am, items, node, index));
        } else {
            final List<ActionMenu.Item> items = new ArrayList<>();
            if (openedNodes.size() > 0) {
                items.add(new ActionMenu.Item(R.drawable.ic_round_redo_24, R.string.menu_redo));
                if (canGotoLine()) {
                    items.add(new ActionMenu.Item(R.drawable.ic_round_menu_open_24, R.string.menu_goto_line));
                }
            }
            items.add(new ActionMenu.Item(R.drawable.ic_round_build_24, R.string.menu_project_config));
            final ActionMenu menu = new ActionMenu(this);
            am = menu
                    .addItems(items)
                    .setOnItemClickListener(index -> onEditorMenuItem(items, menu, index));
        }
        am.show(anchor);
    }

    private boolean canPaste(FileNode node) {
        // Pasting needs a copied node and a folder target. The target may not be one that
        // FileTree.isAncestor puts under the copied node, so a folder is never copied into itself.
        // It also may not be the copied node's own parent, where the name already exists.
        return clipboardNode != null && (FileTree.isDirectory(node) && !FileTree.isAncestor(clipboardNode, node) && clipboardNode.getParent() != node);
    }

    /**
     * Expand and collapse walk the folder's descendants through anyDescendantMatches with
     * applyExpand as the predicate, then redraw the folder.
     */
    private void onEditModeMenuItem(ActionMenu am, List<ActionMenu.Item> items, FileNode node, int index) {
        am.dismiss();
        final int icon = items.get(index).getIcon();
        switch (icon) {
            case R.drawable.ic_round_expand_more_24:
            case R.drawable.ic_round_expand_less_24: {
                final boolean expand = icon == R.drawable.ic_round_expand_more_24;
                node.anyDescendantMatches(n -> applyExpand(expand, n));
                refreshNode(node);
                break;
            }
            case R.drawable.round_content_paste_24: {
                copyFile(clipboardNode, node);
                break;
            }
            case R.drawable.ic_round_import_export_24: {
                pickFile();
                break;
            }
            case R.drawable.ic_round_build_24: {
                openProjectConfig();
                break;
            }
        }
    }

    /**
     * Items are matched by icon because go-to-line is optional and shifts indices.
     */
    private void onEditorMenuItem(List<ActionMenu.Item> items, ActionMenu am, int index) {
        final ActionMenu.Item item = items.get(index);
        final int i = item.getIcon();
        switch (i) {
            case R.drawable.ic_round_redo_24: {
                final CodeEditor ce = currentCodeEditor();
                if (ce != null) {
                    ce.redo();
                }
                break;
            }
            case R.drawable.ic_round_menu_open_24: {
                am.dismiss();
                // The dialog accepts signed numbers, and its text goes to gotoLine.
                new EditTextDialogFragment()
                        .setTitle(getString(item.getTitleRes()))
                        .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED, false)
                        .setCallback(this::gotoLine)
                        .show(getSupportFragmentManager(), "new-folder");
                break;
            }
            case R.drawable.ic_round_build_24: {
                am.dismiss();
                openProjectConfig();
                break;
            }
        }
    }

    private void openProjectConfig() {
        // The config screen edits projectFile; its result is handled by onProjectConfigResult.
        startActivityWithCallback(ProjectConfigActivity.createIntent(this, projectFile.getPath(), project.getModule()), this::onProjectConfigResult);
    }

    private void gotoLine(String line) {
        final int n;
        try {
            n = (int) Float.parseFloat(line);
        } catch (NumberFormatException e) {
            return;
        }
        final CodeEditor codeEditor = currentCodeEditor();
        if (codeEditor != null) {
            codeEditor.ensureLineVisible(n);
        }
    }

    /**
     * Only an OK result rereads the config, off the UI thread.
     */
    private void onProjectConfigResult(Integer result, Intent data) {
        if (result == Activity.RESULT_OK) {
            TaskRunner.runAsync(this::readModule, this::onModuleLoaded);
        }
    }

    /**
     * Runs on a background thread through TaskRunner.
     */
    private Module readModule() {
        return JsonFileStore.readFile(projectFile, Module.class);
    }

    /**
     * Builds a new Project from the reread module while keeping the old id, root and config file,
     * and sets a result code for the caller; a null module changes nothing.
     */
    private void onModuleLoaded(Module module) {
        if (module != null) {
            final Project updated = new Project(module);
            updated.setId(project.getId());
            updated.setRootDir(project.getRootDir());
            updated.setConfigFile(project.getConfigFile());
            this.project = updated;
            setResult(234);
        }
    }

    /**
     * Marks the restored item's folder as unloaded so the refresh rereads it from disk; the shown
     * folder is refreshed even if the move failed.
     */
    private void onDeleteRevert(final FileNode node, Boolean done) {
        if (node != null) {
            node.setChildrenLoaded(false);
        }
        refreshAt(pathAdapter.getSelectedPosition());
    }

    /**
     * onDeleted passes the trash path as src and the original path as dest, so this moves the
     * deleted item back.
     */
    private void onRevertClick(final File src, final File dest, final FileNode node, View v) {
        TaskRunner.runAsync(() -> move(src, dest), done -> onDeleteRevert(node, done));
    }

    /**
     * Asks any document provider for one openable file of any type; without a provider a toast is
     * shown.
     */
    private void pickFile() {
        try {
            final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityWithCallback(intent, this::onPickResult);
        } catch (ActivityNotFoundException e) {
            AppLog.error(TAG, "gct404: ", e);
            ToastUtils.showLongRes(R.string.toast_can_not_get_file);
        }
    }

    private void onPickResult(Integer result, Intent intent) {
        if (result == Activity.RESULT_OK) {
            if (intent == null || intent.getData() == null) {
                ToastUtils.showLongRes(R.string.toast_can_not_read_data);
            } else {
                importUri(intent.getData());
            }
        }
    }

    /**
     * The target is the breadcrumb folder at call time, captured before the background copy so
     * later navigation doesn't change it.
     */
    private void importUri(final Uri fileUri) {
        final int currSel = pathAdapter.getSelectedPosition();
        final FileNode dstNode = nodes.get(currSel);
        TaskRunner.runAsync(() -> copyUriToFile(fileUri, dstNode), file -> onImported(dstNode, file));
    }

    /**
     * A null file means copyUriToFile failed and has already shown its toast.
     */
    private void onImported(final FileNode dstNode, final File file) {
        if (null != file) {
            dstNode.setChildrenLoaded(false);
            refreshNode(dstNode);
            ToastUtils.showLongRes(R.string.toast_import_file_success);
        }
    }

    /**
     * The error tip is hidden before the project starts by app id.
     */
    private void runProject() {
        closeCodeHints();
        final Intent intent = JSKAppActivity.createIntent(
                project.getAppId(),
                null
        );
        startActivity(intent);
    }

    /**
     * Opened pages under the renamed item are closed because their paths no longer exist; the
     * parent is marked unloaded so the tree rereads its children.
     */
    private void onRenamed(final List<FileNode> nodes, final FileNode node, Boolean success) {
        if (success) {
            ToastUtils.showLongRes(R.string.toast_rename_success);

            if (nodes != null) {
                for (FileNode n : nodes) {
                    openedNodes.remove(n);
                }
                pagerAdapter.notifyDataSetChanged();
            }

            final FileNode parent = node.getParent();
            if (parent != null) {
                parent.setChildrenLoaded(false);
            }
            refreshAt(pathAdapter.getSelectedPosition());
        } else {
            ToastUtils.showLongRes(R.string.toast_rename_fail_try_again);
        }
    }

    /**
     * The item is moved under the trash path instead of being removed, so the snackbar can move it
     * back.
     */
    private void deleteNode(final FileNode node) {
        final String trashPath = trashPath(node.getPath());
        final File src = new File(node.getPath());
        final File dest = new File(trashPath);

        TaskRunner.runAsync(() -> moveDirectory(src, dest), done -> onDeleted(node, dest, src, done));
    }

    /**
     * The snackbar has no timeout of its own, so it is dismissed after 10 seconds by a posted
     * runnable; any earlier pending dismissal is cancelled so only the newest timer runs.
     */
    private void onDeleted(final FileNode node, final File dest, final File src, Boolean done) {
        if (done) {
            final FileNode parent = node.getParent();
            if (parent != null) {
                parent.setChildrenLoaded(false);
            }
            refreshAt(pathAdapter.getSelectedPosition());

            final Snackbar bar = Snackbar
                    .make(binding.treeView, String.format(getString(R.string.snackbar_item_deleted), node.getName()), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.snackbar_btn_revert), v -> onRevertClick(dest, src, parent, v));
            if (dismissRunnable != null) {
                TaskRunner.removeCallbacks(dismissRunnable);
            }
            bar.show();
            dismissRunnable = () -> dismissSnackbar(bar);
            TaskRunner.postDelayed(dismissRunnable, 10000L);
        }
    }

    /**
     * If mkdir returns false, e.g. the name already exists, nothing is added and no toast is
     * shown.
     */
    private void createFolder(final FileNode parent, String name) {
        final File file = new File(parent.getPath(), name);
        if (file.mkdir()) {
            final FileNode newNode = FileTree.createNode(file);
            parent.addChild(newNode);
            refreshNode(parent);
            ToastUtils.showShortRes(R.string.toast_create_success);
        }
    }

    /**
     * createNewFile returns false when the name exists, which adds nothing silently; an
     * IOException shows the failure toast.
     */
    private void createFile(final FileNode parent, String name) {
        final File file = new File(parent.getPath(), name);
        try {
            if (file.createNewFile()) {
                final FileNode newNode = FileTree.createNode(file);
                parent.addChild(newNode);
                refreshNode(parent);
                ToastUtils.showShortRes(R.string.toast_create_success);
            }
        } catch (IOException e) {
            ToastUtils.showLong(getString(R.string.toast_create_fail));
        }
    }

    /**
     * The clipboard is cleared after every paste; the target folder is reloaded only on success.
     */
    private void onCopyDone(FileNode dst, Boolean done) {
        clipboardNode = null;
        if (done) {
            dst.setChildrenLoaded(false);
        }
        refreshAt(pathAdapter.getSelectedPosition());
    }

    /**
     * Related pages are collected before the rename so onRenamed can close them once their paths
     * change.
     */
    private void showRenameDialog(final FileNode node) {
        final List<FileNode> relatedNodes = relatedNodes(node);
        showInputDialog(
                getString(R.string.dialog_title_rename),
                node.getName(),
                FileTree.pathOf(node.getParent()),
                newName -> onRenameRequested(node, relatedNodes, newName)
        );
    }

    /**
     * The new folder goes in the breadcrumb's selected folder, whose path prefixes the name
     * preview.
     */
    private void showNewFolderDialog() {
        final int currSel = pathAdapter.getSelectedPosition();
        final FileNode node = nodes.get(currSel);
        String suggested = FileTree.pathOf(node);

        showInputDialog(
                getString(R.string.dialog_title_new_folder),
                null,
                suggested,
                newName -> createFolder(node, newName)
        );
    }

    /**
     * The new file goes in the breadcrumb's selected folder, like showNewFolderDialog.
     */
    private void showNewFileDialog() {
        final int currSel = pathAdapter.getSelectedPosition();
        final FileNode node = nodes.get(currSel);
        String suggested = FileTree.pathOf(node);

        showInputDialog(
                getString(R.string.dialog_title_create_file),
                null,
                suggested,
                newName -> createFile(node, newName)
        );
    }

    /**
     * Renaming runs on a background thread; onRenamed handles the result on the UI thread.
     */
    private void onRenameRequested(final FileNode node, final List<FileNode> nodes, String name) {
        TaskRunner.runAsync(() -> renameFile(node, name), success -> onRenamed(nodes, node, success));
    }

    /**
     * Clears the field so refreshEditModeUi won't run a dismissal again.
     */
    private void dismissSnackbar(Snackbar bar) {
        bar.dismiss();
        dismissRunnable = null;
    }

    /**
     * Hides the error tip of the current page when it has one.
     */
    private void closeCodeHints() {
        final CodeEditor ce = currentCodeEditor();
        if (ce != null) {
            if (ce instanceof ErrorTipView) {
                ((ErrorTipView) ce).hideTip();
            }
        }
    }

    /**
     * Selects breadcrumb entry position and redraws the tree at that folder; position must be a
     * valid index into nodes.
     */
    private void refreshAt(int position) {
        final FileNode node = nodes.get(position);
        syncTabSelection(position);
        refreshNode(node);
    }

    /**
     * The breadcrumb bar is hidden when the root is shown.
     */
    private void refreshNode(FileNode node) {
        treeAdapter.updateNode(node);
        binding.fileNavTab.setVisibility(node.isRoot() ? View.GONE : View.VISIBLE);
    }

    /**
     * ViewPager2's first child is its internal RecyclerView; the view holder is null when the
     * current page is not laid out, so callers must handle null.
     */
    private View currentPageView() {
        final RecyclerView.ViewHolder pvh = ((RecyclerView) binding.pager.getChildAt(0))
                .findViewHolderForAdapterPosition(binding.pager.getCurrentItem());
        if (pvh != null) {
            return pvh.itemView;
        }
        return null;
    }

    private CodeEditor currentCodeEditor() {
        final View page = currentPageView();
        if (page instanceof CodeEditor) {
            return (CodeEditor) page;
        }
        return null;
    }

    // maps a project file path under the root path, keeping the part after "project".
    private String trashPath(String path) {
        // 7 is the length of "project", so the kept part starts right after its first occurrence
        // in the path.
        String relPath = path.substring(path.indexOf("project") + 7);
        return SettingsHolder.getAppPrefs().getRootPath() + "/" + relPath;
    }

    /**
     * Returns null only when openedNodes is not yet set; otherwise a possibly empty list.
     */
    private List<FileNode> relatedNodes(FileNode node) {
        if (null == openedNodes) {
            return null;
        }
        List<FileNode> nodes = new ArrayList<>();
        for (FileNode n : openedNodes) {
            if (FileTree.isAncestor(node, n)) {
                nodes.add(n);
            }
        }
        return nodes;
    }

    /**
     * Static wrappers give the background tasks a Boolean result for their callbacks.
     */
    private static Boolean moveDirectory(final File src, final File dest) {
        return FileUtils.moveDirectory(src, dest);
    }

    /**
     * An IOException becomes FALSE so the callback can refresh without a throw.
     */
    private static Boolean copyFileSafe(final File fileSrc, final File fileDst) {
        try {
            FileUtils.copyDirectory(fileSrc, fileDst);
            return Boolean.TRUE;
        } catch (IOException e) {
            AppLog.error(TAG, "cpf: ", e);
            return Boolean.FALSE;
        }
    }

    private static Boolean move(final File dirSrc, final File dirDst) {
        return FileUtils.moveDirectory(dirSrc, dirDst);
    }

    /**
     * Renames within the same folder; renameTo reports failure as false.
     */
    private static Boolean renameFile(final FileNode node, String newName) {
        final File file = new File(node.getPath());
        return file.renameTo(new File(file.getParentFile(), newName));
    }

    /**
     * Any pending snackbar dismissal runs first. Entering edit mode records the focused field, its
     * selection and the isActive() result, hides the keyboard, shows the tree and swaps icons;
     * leaving restores focus, selection and keyboard.
     */
    private void refreshEditModeUi() {
        if (dismissRunnable != null) {
            dismissRunnable.run();
        }

        if (editMode) {
            keyboardWasVisible = isActive();
            final View currentFocus = getCurrentFocus();
            if (currentFocus instanceof EditText) {
                editText = (EditText) currentFocus;
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();

                if (keyboardWasVisible) {
                    KeyboardUtils.hideKeyboard(currentFocus);
                }
            } else {
                editText = null;
            }
            binding.pagerArea.setVisibility(View.INVISIBLE);
            binding.editArea.setVisibility(View.VISIBLE);
            setIcons(R.drawable.ic_round_create_new_folder_24, R.drawable.ic_round_note_add_24);

            // The tree is built only on the first entry; later entries reuse nodes and its
            // adapters.
            if (!isNodesLoaded()) {
                // load nodes.
                rootNode = FileTree.buildNode(new File(project.getRootDir()));
                // Reopens the last breadcrumb folder, falling back to the root when the saved path
                // no longer exists.
                final File pathFile = new File(prefs.getString(SP_ONP, rootNode.getPath()));
                final FileNode pathNode = pathFile.exists() ? FileTree.createNode(pathFile) : rootNode;
                final List<FileNode> pathNodes = buildPath(rootNode, pathNode);
                // Selects the last entry, the deepest folder.
                openNodes(pathNodes, pathNodes.size() - 1);

                // restore scroll.
                restoreScroll();
            }
        } else {
            binding.pagerArea.setVisibility(View.VISIBLE);
            binding.editArea.setVisibility(View.GONE);

            // restore editor focus and selection.
            if (null != editText) {
                editText.requestFocus();
                editText.setSelection(selectionStart, selectionEnd);
                if (keyboardWasVisible) {
                    KeyboardUtils.showKeyboard(editText);
                }
            }
            setIcons(R.drawable.ic_round_undo_24, R.drawable.ic_round_send_24);
        }
    }

    private static void deselect(final View v) {
        v.setSelected(false);
    }

    private static void deselectView(final View v) {
        v.setSelected(false);
    }

    /**
     * Returns null for a null list or any out-of-range index, negative included.
     */
    private static FileNode nodeAt(final List<FileNode> list, int index) {
        if (null == list)
            return null;
        try {
            return list.get(index);
        } catch (IndexOutOfBoundsException ignore) {
            return null;
        }
    }

    /**
     * -1 marks that no tree scroll position was saved.
     */
    private void restoreScroll() {
        final int pos = prefs.getInt(SP_ONI, -1);
        if (pos != -1) {
            final RecyclerView.LayoutManager layoutManager = binding.treeView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPosition(pos);
            }
        }
    }

    /**
     * Walks from openedNode up to rootNode, creating and linking a parent node from the file's
     * parent folder where a node has none. Example: root /r and node /r/a/b give [/r, /r/a,
     * /r/a/b].
     */
    private static List<FileNode> buildPath(FileNode rootNode, FileNode openedNode) {
        final List<FileNode> nodes = new ArrayList<>();

        FileNode node = openedNode;
        FileNode parent;

        while (node != null) {
            nodes.add(0, node);
            if (rootNode.equals(node)) {
                break;
            }

            parent = node.getParent();
            if (parent == null) {
                parent = FileTree.createNode(new File(node.getPath()).getParentFile());
                parent.addChild(node);
            }
            node = parent;
        }
        return nodes;
    }

    /**
     * Follows existing parent links only, giving the path root first.
     */
    private static List<FileNode> ancestors(FileNode node) {
        final List<FileNode> nodes = new ArrayList<>();
        while (node != null) {
            nodes.add(0, node);
            node = node.getParent();
        }
        return nodes;
    }

    /**
     * Replaces the breadcrumb with nodes, selects index selection, loads that folder's children
     * and shows them in the tree.
     */
    private void openNodes(List<FileNode> nodes, int selection) {
        this.nodes = nodes;
        FileNode openedNode = nodes.get(selection);
        pathAdapter.setNodes(nodes);
        pathAdapter.notifyDataSetChanged();
        syncTabSelection(selection);
        FileTree.loadChildren(openedNode);
        refreshNode(openedNode);
    }

    /**
     * Type 1 is navigated into through the breadcrumb; types 2 to 4 open as pages, reusing an
     * existing page when indexOf finds an equal node; any other type is refused with a toast.
     */
    private void openNode(final FileNode node) {
        switch (node.getType()) {
            case 1: {
                final List<FileNode> ancestors = ancestors(node);
                openNodes(ancestors, ancestors.size() - 1);
                break;
            }
            case 2:
            case 3:
            case 4: {
                final int oldSize = openedNodes.size();
                int position = openedNodes.indexOf(node);
                if (position < 0) {
                    position = openedNodes.size();
                    openedNodes.add(node);
                    binding.emptyTip.setVisibility(View.GONE);
                }

                // Opening a file leaves edit mode so the page becomes visible.
                if (editMode) {
                    toggleEditMode();
                }

                binding.pager.setCurrentItem(position >= 0 ? position : oldSize, true);
                pagerAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                AppLog.warn(TAG, "h: unknown file" + node);
                ToastUtils.showShortRes(R.string.toast_unsupported_type_cannot_open);
                break;
            }
        }
    }

    /**
     * Two taps on the current tab within 1000 ms locate the error, e.g. taps at 5000 and 5600 ms;
     * lastTapTime is reset to 0 so a third tap starts over. Tapping another tab hides the keyboard
     * and switches page.
     */
    private void onTabClick(int index) {
        final int cur = pageAdapter.getSelectedPosition();
        if (index == cur) {
            // a second tap within a second on the current tab locates the error.
            final long now = SystemClock.elapsedRealtime();
            if ((now - lastTapTime) < 1000) {
                lastTapTime = 0L;
                locateError();
            } else {
                lastTapTime = now;
            }
        } else {
            final View focus = getCurrentFocus();
            if (focus != null) {
                KeyboardUtils.hideKeyboard(focus);
            }
            pageAdapter.setSelectedPosition(index);
            binding.pager.setCurrentItem(index, true);
            pageAdapter.notifyItemChanged(cur);
            pageAdapter.notifyItemChanged(index);
        }
    }

    /**
     * elapsedRealtime of the last single tap on the current tab, 0 after a double tap.
     */
    private long lastTapTime;

    /**
     * Moves the breadcrumb highlight to index and scrolls the bar to it.
     */
    private void syncTabSelection(int index) {
        final int cur = pathAdapter.getSelectedPosition();
        if (index != cur) {
            pathAdapter.setSelectedPosition(index);
            pathAdapter.notifyItemChanged(cur);
            pathAdapter.notifyItemChanged(index);
        }
        pathLayoutManager.scrollToPosition(index);
    }

    /**
     * Runs on a background thread and returns the new file, or null after a toast. The name from
     * the URI must place the file directly in the folder, e.g. "../a.js" resolves elsewhere and is
     * refused, and an existing file is never overwritten.
     */
    private File copyUriToFile(final Uri fileUri, final FileNode dstNode) {
        @StringRes
        int errorTip = 0;

        String name = FileUtils.getFileName(fileUri);
        if (TextUtils.isEmpty(name)) {
            errorTip = R.string.toast_cannot_get_file_name;
        } else {
            final File dir = new File(dstNode.getPath());
            final File dest = new File(dir, name);
            if (!isDirectChild(dir, dest)) {
                errorTip = R.string.toast_cannot_get_file_name;
            } else if (dest.exists()) {
                errorTip = R.string.toast_contain_same_name_file_waring;
            } else {
                // try-with-resources closes both streams whether the copy succeeds or throws.
                try (InputStream is = getContentResolver().openInputStream(fileUri);
                     FileOutputStream fos = new FileOutputStream(dest)) {
                    FileUtils.copyStream(is, fos);
                    return dest;
                } catch (Exception e) {
                    AppLog.error(TAG, "gce: ", e);
                    errorTip = R.string.toast_read_file_error;
                }
            }
        }

        if (0 != errorTip) {
            ToastUtils.showLongRes(errorTip);
        }
        return null;
    }

    /**
     * Canonical forms resolve ".." and symbolic links before the parent is compared; an
     * IOException counts as not a direct child.
     */
    private static boolean isDirectChild(final File dir, final File file) {
        try {
            final File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The copy keeps the source name inside dst; an existing item of that name is refused before
     * any work starts.
     */
    private void copyFile(final FileNode src, final FileNode dst) {
        final File fileSrc = new File(src.getPath());
        final File fileDst = new File(dst.getPath(), fileSrc.getName());

        if (fileDst.exists()) {
            ToastUtils.showLongRes(R.string.toast_already_exists_cannot_copy);
        } else {
            TaskRunner.runAsync(() -> copyFileSafe(fileSrc, fileDst), success -> onCopyDone(dst, success));
        }
    }

    /**
     * Flips the mode and redraws for it.
     */
    private void toggleEditMode() {
        editMode ^= true;
        refreshEditModeUi();
    }

    /**
     * Go-to-line is offered only for ErrorTipView pages that are laid out.
     */
    private boolean canGotoLine() {
        final View page = currentPageView();
        if (page != null) {
            return page instanceof ErrorTipView;
        }
        return false;
    }

    /**
     * The project travels under the extra key that onCreate reads.
     */
    public static Intent createIntent(Context context, Project item) {
        final Intent intent = new Intent(context, EditorActivity.class);
        intent.putExtra("extra_item", item);
        return intent;
    }

    /**
     * Changes only folders whose expanded state differs, loading children only when expanding; it
     * returns false in every case, so as a predicate it never reports a match.
     */
    private static boolean applyExpand(boolean expand, FileNode node) {
        if (FileTree.isDirectory(node) && expand != node.isExpanded()) {
            if (expand) {
                FileTree.loadChildren(node);
            }
            node.setChildrenLoaded(true);
            node.setExpanded(expand);
        }
        return false;
    }

    /**
     * Delayed form of onModified; the position is re-checked because pages may have closed during
     * the delay.
     */
    private void setModifiedNow(Integer position, Boolean modified) {
        final FileNode node = nodeAt(openedNodes, position);
        if (node != null) {
            node.setDirty(modified);
            pageAdapter.notifyItemChanged(position);
        }
    }

    /**
     * hint is null for new items. presetText prefixes the preview of the name, and the filter checks
     * the text as a file name.
     */
    private void showInputDialog(String title, @Nullable String hint, String presetText, Consumer<String> callback) {
        new EditTextDialogFragment()
                .setTitle(title)
                .setPrefix(presetText)
                .setHint(hint)
                .setFilters(new FileNameFilter.Checker())
                .setCallback(callback)
                .show(getSupportFragmentManager(), "new-folder");
    }
}
