/*
 * Runs the editor for one project: it validates the project passed in the intent, then shows the
 * open files as pages in a ViewPager2 with a matching horizontal tab strip, plus a file browser
 * panel with a breadcrumb path list. The openItems list is shared by the pager adapter and the tab
 * adapter. Pager data changes reach the tabs through a data observer, and page selections reach
 * them through a page-change callback. The selectMode flag switches between the editor panel and
 * the file panel and changes what the two toolbar actions do. File operations (paste, rename,
 * delete with undo, import) run through UiDelay.runAsync, then mark the parent's children as not
 * loaded and refresh the browser. Open file paths and the current page index are saved to project
 * preferences and restored in onCreate.
 */
package com.valrodex.jskit.editor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.uf89ud62;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.snackbar.Snackbar;
import com.valrodex.jskit.R;
import com.valrodex.jskit.activity.ProjectConfigActivity;
import com.valrodex.jskit.activity.WebActivity;
import com.valrodex.jskit.databinding.ActivityEditorBinding;
import com.valrodex.jskit.home.ManifestConverter;
import com.valrodex.jskit.module.ui.JSKAppActivity;

import io.github.lorrito.jscore.FileUtils;
import io.github.lorrito.jscore.JsonHelper;
import io.github.lorrito.jscore.ModuleHost;

import java.util.function.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import common.activity.ToolbarActivity;
import common.dialog.AlertDialogBuilder;
import common.dialog.InputDialog;
import common.log.AppLog;
import common.page.EditorPageView;
import common.page.WebPageView;
import common.project.model.ProjectItem;
import common.util.AppPreferences;
import common.util.InputFilters;
import common.util.KeyboardUtils;
import common.util.ToastUtils;
import common.util.UiDelay;

/**
 * Expects a ProjectItem under the extra_item key, as built by newIntent; onCreate finishes with
 * result code 57 when the project folder, module or editor page cannot be resolved.
 */
public class EditorActivity extends ToolbarActivity {
    private static final String TAG = EditorActivity.class.getSimpleName();

    private ActivityEditorBinding binding;

    private ProjectItem projectItem;

    private String projectRootPath;

    private File projectDir;

    /**
     * The fields from here to selectionEnd are filled on entering select mode, so that leaving it
     * can restore the focused EditText, its selection range and the keyboard.
     */
    private boolean selectMode;
    private boolean hideKeyboardOnSwitch;
    private EditText focusedEditText;
    private int savedSelectionStart;
    private int selectionEnd;

    /**
     * Pending dismissal of the delete snackbar; it is run early when the toolbar mode changes and
     * set back to null once the snackbar is dismissed.
     */
    private Runnable dismissRunnable;

    /**
     * Breadcrumb chain from the root to the directory shown in the file panel; pathAdapter shares
     * this list and its selected position indexes into it. It is null until the file panel is
     * first shown.
     */
    private List<FileItem> fileTree;
    // 文件列表
    private FileAdapter fileAdapter;
    // 路径列表
    private PathAdapter pathAdapter;

    private LinearLayoutManager pathLayoutManager;

    /**
     * Files open as pages; the same list instance is given to pagerAdapter and tabAdapter, so
     * position i means the same file in both.
     */
    private List<FileItem> openItems;
    // 已打开列表
    private ThemeActivity tabAdapter;
    private LinearLayoutManager tabLayoutManager;

    // 已打开文件的页面
    private HeaderItem pagerAdapter;

    /**
     * Item marked by the copy action; onPasteFinished clears it.
     */
    FileItem clipboardItem;

    private SharedPreferences prefs;

    private ModuleHost moduleHost;

    /**
     * Time of the last tap on the already selected tab, on the elapsedRealtime clock, used to
     * detect a double tap.
     */
    private long lastTabTapTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        projectItem = (ProjectItem) getIntent().getParcelableExtra("extra_item");
        setTitle(projectItem.getName());
        setBackEnabled(true);
        setMenuEnabled(true);
        setActionIcons(R.drawable.ic_round_undo_24, R.drawable.ic_round_send_24);
        // projectDir points at the project's config entry under the root folder, and is later
        // passed to ProjectConfigActivity.
        projectDir = new File(projectItem.getRootPath(), projectItem.getConfigName());
        // Any negative result from FileUtils.checkPath ends the activity.
        if (FileUtils.checkPath(projectDir.getPath()) < 0) {
            setResult(57);
            finish();
            return;
        }

        moduleHost = ModuleHost.load(projectItem.getId());
        if (moduleHost == null) {
            setResult(57);
            finish();
            return;
        }

        io.github.lorrito.jscore.Module module = moduleHost.getModule();
        // The editor page path is looked up in the module's page map under the module's editor
        // key; a missing entry ends the activity.
        String editPage = (String) module.getPageMap().get(module.getEditorKey());
        if (editPage == null) {
            setResult(57);
            finish();
            return;
        }
        String path = new File(projectItem.getRootPath(), editPage).getPath();
        // Only a result of exactly 0 is accepted here, which is stricter than the negative-only
        // check on the project folder.
        if (FileUtils.checkPath(path) != 0) {
            ToastUtils.showLong(R.string.toast_editor_project_not_exist);
            setResult(57);
            finish();
            return;
        }

        // Setup order matters: setupPager creates the pager adapter that setupPageListeners
        // observes, and setupTabs must run before setupPageListeners because the listeners call
        // tabAdapter.
        setupClickListeners();
        setupPager();
        setupTabs();
        setupPageListeners();
        setupFileList();
        // projectRootPath is the normalized editor page path; showItemMenu offers no menu for it,
        // and loadOpenFiles opens it when nothing is restored.
        projectRootPath = FileUtils.normalize(path);
        prefs = ManifestConverter.getPreferences(projectItem.getId());
        AppPreferences.get().edit().putString("current_project",
                projectItem.getId()).apply();
        // Runs last because it needs prefs, projectRootPath and all adapters in place.
        loadOpenFiles();
    }

    public static Intent newIntent(Context context, ProjectItem item) {
        Intent intent = new Intent(context, EditorActivity.class);
        intent.putExtra("extra_item", item);
        return intent;
    }

    private void setupClickListeners() {
        binding.btnBrowse.setOnClickListener(this::onEnterSelectMode);
        binding.btnClose.setOnClickListener(this::onCancelClick);
    }

    /**
     * 返回位于该项之下的已打开文件
     *
     * @return file list or null
     */
    private List<FileItem> findChildren(FileItem fileItem) {
        // Returns null only when openItems has not been created yet; otherwise it returns a
        // possibly empty list of open items that FileItems.contains places under fileItem. Callers
        // close these pages before renaming or deleting that item.
        if (openItems != null) {
            List<FileItem> children = new ArrayList<>();
            for (FileItem openItem : openItems) {
                if (FileItems.contains(fileItem, openItem)) {
                    children.add(openItem);
                }
            }
            return children;
        }
        return null;
    }

    private void setupPager() {
        // This list instance stays the same for the activity's lifetime; it is only mutated in
        // place, because both adapters hold it.
        openItems = new ArrayList<>();
        // 创建adapter
        pagerAdapter = new HeaderItem();
        pagerAdapter.setItems(openItems);
        pagerAdapter.setOnModifiedListener(this::onPageDataChanged);
        pagerAdapter.setOnLinkClickListener(this::onLinkClicked);
        binding.viewPager.setAdapter(pagerAdapter);
        // 禁止用户滑动
        binding.viewPager.setUserInputEnabled(false);
        // 保留 8 个离屏页面
        binding.viewPager.setOffscreenPageLimit(8);
    }

    /**
     * 回调：页面内容修改状态变化
     *
     * @param changed item position
     * @param hasChanged changed or not
     */
    private void onPageDataChanged(Integer changed, Boolean hasChanged) {
        // 只更新当前显示的项目事件
        if (binding.viewPager.getCurrentItem() == changed) {
            // 标签列表忙时延迟更新
            if (binding.tabList.ྈࠫ()) {
                // onItemFlagChanged fetches the item again through getOrNull, so a tab closed
                // during the 50 ms wait is skipped instead of throwing.
                UiDelay.postDelayed(() -> this.onItemFlagChanged(changed, hasChanged), 50L);
            } else {
                // The modified flag lives on the shared FileItem, so the tab adapter reads it when
                // the changed row is rebound.
                openItems.get(changed).setModified(hasChanged);
                tabAdapter.notifyItemChanged(changed);
            }
        }
    }

    /**
     * 回调：页面中的链接被点击
     *
     * @param changed item position
     * @param link    link address
     */
    private void onLinkClicked(Integer changed, String link) {
        // getOrNull guards against a position that no longer exists in openItems.
        FileItem item = getOrNull(openItems, changed);
        if (item != null && link != null) {
            try {
                // Any exception while opening the link ends in a toast rather than a crash.
                openPathOrLink(item, link);
            } catch (Exception e) {
                ToastUtils.show("无法打卡链接");
            }
        }
    }

    /**
     * Returns null for a null list or an out-of-range index, for example index 3 of a 3-item list,
     * instead of throwing.
     */
    private static FileItem getOrNull(List<FileItem> list, int index) {
        if (list == null) {
            return null;
        }
        try {
            return list.get(index);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    private void setupPageListeners() {
        RecyclerView.Adapter adapter = binding.viewPager.getAdapter();
        // Without a pager adapter there is nothing to observe; setupPager always sets one before
        // this runs.
        if (adapter == null) {
            return;
        }
        // Every full data change on the pager, such as opening or closing files, rebinds the tab
        // list to openItems and resyncs its highlight to the pager's current page.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                tabAdapter.setItems(openItems);
                tabAdapter.setSelectedPosition(binding.viewPager.getCurrentItem());
                tabAdapter.notifyDataSetChanged();
            }
        });
        tabAdapter.setOnItemClickListener(this::onTabClicked);
        tabAdapter.setOnItemLongClickListener(this::showTabMenu);
        // Keeps the tab highlight in step with programmatic page changes; when tabAdapter already
        // marks that position, as onTabClicked arranges, it returns early to avoid duplicate
        // notifications.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                int unselected = tabAdapter.getSelectedPosition();
                if (position == unselected) {
                    return;
                }
                tabAdapter.setSelectedPosition(position);
                tabAdapter.notifyItemChanged(unselected);
                tabAdapter.notifyItemChanged(position);
                tabLayoutManager.scrollToPosition(position);
            }
        });
    }

    /**
     * 回调：标签被点击，短时间内再次点击当前标签时重新加载
     */
    private void onTabClicked(int position) {
        int unselected = tabAdapter.getSelectedPosition();
        if (position == unselected) {
            long now = SystemClock.elapsedRealtime();
            // A second tap on the selected tab within 1000 ms reloads a web page, and
            // lastTabTapTime is reset to 0 so a third tap starts a new pair. Example: taps at 5000
            // and 5600 ms reload; taps at 5000 and 6200 ms only record 6200.
            if (now - lastTabTapTime < 1000L) {
                lastTabTapTime = 0L;
                reloadCurrentPage();
            } else {
                lastTabTapTime = now;
            }
            return;
        }
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            // 隐藏虚拟键盘
            KeyboardUtils.hide(focusedView);
        }
        // The selection is set before setCurrentItem, so the page callback sees the same position
        // and skips its own notifications.
        tabAdapter.setSelectedPosition(position);
        binding.viewPager.setCurrentItem(position, true);
        tabAdapter.notifyItemChanged(unselected);
        tabAdapter.notifyItemChanged(position);
    }

    private void showTabMenu(View anchor, Integer tab) {
        // The item is captured now, so the chosen action applies to it even if positions shift
        // while the menu is open.
        FileItem item = openItems.get(tab);
        // The anchor stays selected while the menu is open; deselectView clears it on dismissal.
        anchor.setSelected(true);
        uf89ud62 popupMenu = new uf89ud62(this);
        List<uf89ud62.uf89uf18u81c_2> menuItems = new ArrayList<>();
        menuItems.add(new uf89ud62.uf89uf18u81c_2(getString(R.string.menu_close_this)));
        menuItems.add(new uf89ud62.uf89uf18u81c_2(getString(R.string.menu_close_other)));
        // The third entry exists only for items that report an error on an activated tab view; its
        // index 2 maps to reloadCurrentPage in onTabCloseAction.
        if (item.hasError() && anchor.isActivated()) {
            menuItems.add(new uf89ud62.uf89uf18u81c_2(getString(R.string.menu_loc_to_error)));
        }
        popupMenu.ྉ༘ࠜ(menuItems)
                .ྉ༘ࠜ(() -> deselectView(anchor))
                .ྉ༘ࠜ(action -> this.onTabCloseAction(item, popupMenu, action));
        popupMenu.ྉ༘ࠜ(anchor);
    }

    private static void deselectView(View view) {
        view.setSelected(false);
    }

    /**
     * action is the index of the chosen entry in showTabMenu's list: 0 close this, 1 close others,
     * 2 the conditional third entry.
     */
    private void onTabCloseAction(FileItem item, uf89ud62 popup, int action) {
        switch (action) {
            case 0:
                // Saves whichever editor page the pager shows at this moment, before the list
                // changes.
                saveCurrentPage();
                openItems.remove(item);
                // The empty view appears only when closing the tab leaves no open files.
                boolean hide = openItems.size() != 0;
                binding.emptyView.setVisibility(hide ? View.GONE : View.VISIBLE);
                pagerAdapter.notifyDataSetChanged();
                break;
            case 1:
                // Clearing and re-adding keeps only the long-pressed file, so at least one page
                // remains and the empty view is left alone.
                openItems.clear();
                openItems.add(item);
                pagerAdapter.notifyDataSetChanged();
                break;
            case 2:
                reloadCurrentPage();
                break;
        }
        popup.ྉ༘ࠜ();
    }

    private void setupTabs() {
        tabAdapter = new ThemeActivity();
        binding.tabList.setAdapter(tabAdapter);

        tabLayoutManager = new LinearLayoutManager(this);
        // Tabs scroll horizontally; onPageSelected scrolls this manager to keep the active tab
        // visible.
        tabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.tabList.setLayoutManager(tabLayoutManager);
    }

    private void setupFileList() {
        fileAdapter = new FileAdapter();
        binding.fileList.setLayoutManager(new LinearLayoutManager(this));
        binding.fileList.setAdapter(fileAdapter);
        // A tap opens files as pages or enters directories, depending on the item type handled in
        // openFile.
        fileAdapter.setOnItemClickListener(this::openFile);
        fileAdapter.setOnItemLongClickListener(this::showItemMenu);

        pathAdapter = new PathAdapter();
        pathLayoutManager = new LinearLayoutManager(this);
        pathLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.pathList.setLayoutManager(pathLayoutManager);
        binding.pathList.setAdapter(pathAdapter);
        // A tap on a breadcrumb entry shows that directory without trimming deeper entries.
        pathAdapter.setOnItemClickListener(this::selectPage);
    }

    private void selectPage(int index) {
        // fileTree is not trimmed here, so the deeper breadcrumb entries stay visible; the method
        // is also used after file operations to redisplay the current directory.
        FileItem fileItem = fileTree.get(index);
        highlightPath(index);
        refreshItem(fileItem);
    }

    private void highlightPath(int index) {
        int last = pathAdapter.getSelectedPosition();
        // Only a real change re-renders both the old and the new breadcrumb rows; the scroll
        // happens either way.
        if (index != last) {
            pathAdapter.setSelectedPosition(index);
            pathAdapter.notifyItemChanged(last);
            pathAdapter.notifyItemChanged(index);
        }
        pathLayoutManager.scrollToPosition(index);
    }

    private void showItemMenu(View anchor, FileItem selected) {
        // 项目主页面文件不提供菜单
        if (TextUtils.equals(selected.getPath(), projectRootPath)) {
            return;
        }
        anchor.setSelected(true);
        uf89ud62 popup = new uf89ud62(this);
        List<uf89ud62.uf89uf18u81c_2> menuItems = new ArrayList<>();
        // onContextAction matches entries by comparing their value with these drawable ids, so the
        // optional paste entry does not shift the other actions.
        menuItems.add(new uf89ud62.uf89uf18u81c_2(R.drawable.ic_round_edit_24, R.string.menu_rename));
        menuItems.add(new uf89ud62.uf89uf18u81c_2(R.drawable.round_content_copy_24, R.string.menu_copy));
        if (canPaste(selected)) {
            menuItems.add(new uf89ud62.uf89uf18u81c_2(R.drawable.round_content_paste_24, R.string.menu_paste));
        }
        menuItems.add(new uf89ud62.uf89uf18u81c_2(R.drawable.ic_round_delete_24, R.string.menu_delete));
        popup.ྉ༘ࠜ(menuItems)
                .ྉ༘ࠜ(() -> clearSelected(anchor))
                .ྉ༘ࠜ(action -> onContextAction(popup, menuItems, selected, action));
        popup.ྉ༘ࠜ(anchor);
    }

    private static void clearSelected(View view) {
        view.setSelected(false);
    }

    private void onContextAction(uf89ud62 popup, List<uf89ud62.uf89uf18u81c_2> menuItems, FileItem selected, int action) {
        // The popup is dismissed before any dialog or async work starts.
        popup.ྉ༘ࠜ();
        switch (menuItems.get(action).ྉ༘ࠜ()) {
            case R.drawable.ic_round_edit_24:
                showRenameDialog(selected);
                break;
            case R.drawable.round_content_copy_24:
                clipboardItem = selected;
                break;
            case R.drawable.round_content_paste_24:
                pasteItem(clipboardItem, selected);
                break;
            case R.drawable.ic_round_delete_24:
                List<FileItem> children = findChildren(selected);
                // When open pages lie under the item, the user must confirm; those pages are then
                // closed before the files are moved to trash.
                if (children != null && children.size() != 0) {
                    new AlertDialogBuilder().setMessage(getString(R.string.dialog_msg_already_opened_in_editor))
                            .setNegativeButton(getString(R.string.dialog_btn_cancel), null)
                            .setPositiveButton(getString(R.string.dialog_btn_ok), (dialog, which) -> {
                                for (FileItem openItem : children) {
                                    openItems.remove(openItem);
                                }
                                pagerAdapter.notifyDataSetChanged();
                                deleteItem(selected);
                            })
                            .show(getSupportFragmentManager(), null);
                } else {
                    deleteItem(selected);
                }
                break;
        }
    }

    private boolean canPaste(@NonNull FileItem selected) {
        // Paste is offered only when something was copied, the target is a directory, the target
        // is not inside the copied item, and the target is not the copied item's direct parent,
        // where the same name already exists.
        return clipboardItem != null && FileItems.isDirectory(selected) && !FileItems.contains(clipboardItem, selected) && clipboardItem.getParent() != selected;
    }

    private void pasteItem(FileItem originFile, FileItem directory) {
        File origin = new File(originFile.getPath());
        File newPath = new File(directory.getPath(), origin.getName());
        // An existing target name stops the paste; nothing is overwritten.
        if (newPath.exists()) {
            ToastUtils.show(R.string.toast_already_exists_cannot_copy);
            return;
        }
        // The copy runs off the UI thread, and its Boolean result is handed to onPasteFinished.
        UiDelay.runAsync(() -> copyFile(origin, newPath), (success) -> onPasteFinished(directory, success));
    }

    /**
     * Returns false after logging when FileUtils.copy throws IOException.
     */
    private static Boolean copyFile(File src, File dst) {
        try {
            FileUtils.copy(src, dst);
            return true;
        } catch (IOException e) {
            AppLog.error(TAG, "cpf: ", e);
        }
        return false;
    }

    private void onPasteFinished(FileItem parent, Boolean success) {
        // The clipboard is cleared whether or not the copy succeeded.
        clipboardItem = null;
        if (success) {
            // Marking the children as not loaded makes the next refresh read the directory again
            // so the pasted item appears.
            parent.setChildrenLoaded(false);
        }
        selectPage(pathAdapter.getSelectedPosition());
    }

    private void openFile(FileItem selected) {
        // Type 1 is handled as a directory and types 2 to 4 as files that open as pages; any other
        // type is rejected with a toast.
        int code = selected.getType();
        switch (code) {
            case 1:
                // The breadcrumb is rebuilt from the root down to the selected directory, and its
                // last entry is highlighted.
                fileTree = buildParentChain(selected);
                pathAdapter.setItems(fileTree);
                pathAdapter.notifyDataSetChanged();
                highlightPath(fileTree.size() - 1);
                FileItems.loadChildren(selected);
                refreshItem(selected);
                break;
            case 2:
            case 3:
            case 4:
                // The size is taken before any add, so a newly opened file lands at index size.
                // Example: with 3 open files a new one becomes page 3, while an already open file
                // at index 1 just switches to page 1.
                int size = openItems.size();
                int item = openItems.indexOf(selected);
                if (item < 0) {
                    openItems.add(selected);
                    binding.emptyView.setVisibility(View.GONE);
                }
                // 切换到选中的页面
                if (selectMode) {
                    // Opening a file leaves select mode so that the editor panel becomes visible.
                    toggleSelectMode();
                }
                binding.viewPager.setCurrentItem(item >= 0 ? item : size, true);
                pagerAdapter.notifyDataSetChanged();
                break;
            default:
                AppLog.warn(TAG, "h: unknown file" + selected);
                ToastUtils.showLong(R.string.toast_unsupported_type_cannot_open);
        }
    }

    private void refreshItem(FileItem fileItem) {
        fileAdapter.setDirectory(fileItem);
        // An empty directory shows the empty-folder view in place of the list.
        binding.emptyFolderView.setVisibility(fileItem.hasChildren() ? View.GONE : View.VISIBLE);
    }

    private List<FileItem> buildParentChain(FileItem fileItem) {
        List<FileItem> chain = new ArrayList<>();
        while (fileItem != null) {
            // Each parent is inserted at the front, so root/a/b yields [root, a, b].
            chain.add(0, fileItem);
            fileItem = fileItem.getParent();
        }
        return chain;
    }

    private void onEnterSelectMode(View v) {
        // The browse and close buttons set the mode explicitly, while back and openFile toggle it.
        selectMode = true;
        updateToolbarMode();
    }

    private void onCancelClick(View v) {
        selectMode = false;
        updateToolbarMode();
    }

    private void updateToolbarMode() {
        if (dismissRunnable != null) {
            // Running the pending dismissal hides the delete snackbar on every mode switch.
            dismissRunnable.run();
        }
        if (selectMode) {
            // The keyboard state is remembered so that leaving select mode shows the keyboard
            // again only if it was up before.
            hideKeyboardOnSwitch = isKeyboardShowing();
            View focus = getCurrentFocus();
            if (focus instanceof EditText) {
                focusedEditText = (EditText) focus;
                savedSelectionStart = focusedEditText.getSelectionStart();
                selectionEnd = focusedEditText.getSelectionEnd();
                if (hideKeyboardOnSwitch) {
                    KeyboardUtils.hide(focus);
                }
            } else {
                focusedEditText = null;
            }
            binding.editorPanel.setVisibility(View.INVISIBLE);
            binding.filePanel.setVisibility(View.VISIBLE);
            setActionIcons(R.drawable.ic_round_create_new_folder_24, R.drawable.ic_round_note_add_24);
            // On first entry the file panel is rooted at the project folder with a one-entry
            // breadcrumb.
            if (fileTree == null) {
                fileTree = new ArrayList<>();
                FileItem root = FileItems.rootOf(new File(projectItem.getRootPath()));
                fileTree.add(root);
                pathAdapter.setItems(fileTree);
                pathAdapter.notifyDataSetChanged();
                refreshItem(root);
            }
        } else {
            binding.editorPanel.setVisibility(View.VISIBLE);
            binding.filePanel.setVisibility(View.GONE);
            // The saved EditText gets its focus and selection range back.
            if (focusedEditText != null) {
                EditText focus = focusedEditText;
                focus.requestFocus();
                focus.setSelection(savedSelectionStart, selectionEnd);
                if (hideKeyboardOnSwitch) {
                    KeyboardUtils.show(focus);
                }
            }
            setActionIcons(R.drawable.ic_round_undo_24, R.drawable.ic_round_send_24);
        }
    }


    @Override
    public void onBackPressed() {
        // Back leaves select mode first; only from the editor panel does it save the current page
        // and the open-file list and then close.
        if (selectMode) {
            toggleSelectMode();
        } else {
            saveCurrentPage();
            saveOpenFiles();
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the open-file list so it survives the activity being recreated.
        saveOpenFiles();
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onFirstActionClick(View view) {
        super.onFirstActionClick(view);
        // In select mode the first action creates a folder; otherwise it runs undo on the current
        // editor page.
        if (selectMode) {
            showNewFolderDialog();
        } else {
            refreshCurrentPage();
        }
    }

    @Override
    protected void onSecondActionClick(View view) {
        super.onSecondActionClick(view);
        // In select mode the second action creates a file; otherwise it opens the project's app
        // screen.
        if (selectMode) {
            showNewFileDialog();
        } else {
            openProjectSettings();
        }
    }

    @Override
    protected void onMenuClick(View view) {
        super.onMenuClick(view);
        showMainMenu(view);
    }

    private void toggleSelectMode() {
        selectMode = !selectMode;
        updateToolbarMode();
    }

    private void showMainMenu(View anchor) {
        uf89ud62 mainMenu;
        if (selectMode) {
            mainMenu = new uf89ud62(this);
            List<uf89ud62.uf89uf18u81c_2> menuItems = new ArrayList<>();
            menuItems.add(new uf89ud62.uf89uf18u81c_2(R.drawable.ic_round_expand_more_24, R.string.menu_expand_all));
            menuItems.add(new uf89ud62.uf89uf18u81c_2(R.drawable.ic_round_expand_less_24, R.string.menu_expand_less_all));
            menuItems.add(new uf89ud62.uf89uf18u81c_2(R.drawable.ic_round_import_export_24, R.string.menu_import_file));
            menuItems.add(new uf89ud62.uf89uf18u81c_2(R.drawable.ic_round_build_24, R.string.menu_project_config));
            // Paste and the expand or collapse actions apply to the directory highlighted in the
            // breadcrumb.
            FileItem selected = fileTree.get(pathAdapter.getSelectedPosition());
            if (canPaste(selected)) {
                menuItems.add(new uf89ud62.uf89uf18u81c_2(R.drawable.round_content_paste_24, R.string.menu_paste));
            }
            // A final copy is needed because the lambda captures it.
            final uf89ud62 menu = mainMenu;
            menu.ྉ༘ࠜ(menuItems)
                    .ྉ༘ࠜ((action) -> onTabMenuAction(menu, menuItems, selected, action));
        } else {
            List<uf89ud62.uf89uf18u81c_2> menuItems = new ArrayList<>();
            // Redo is listed only when at least one file is open, and the go-to-line entry only
            // when the current page is a WebPageView.
            if (openItems.size() > 0) {
                menuItems.add(new uf89ud62.uf89uf18u81c_2(R.drawable.ic_round_redo_24, R.string.menu_redo));
                if(isWebPageShowing()){
                    menuItems.add(new uf89ud62.uf89uf18u81c_2(R.drawable.ic_round_menu_open_24, R.string.menu_goto_line));
                }
            }
            menuItems.add(new uf89ud62.uf89uf18u81c_2(R.drawable.ic_round_build_24, R.string.menu_project_config));
            final uf89ud62 menu = new uf89ud62(this);
            mainMenu = menu
                    .ྉ༘ࠜ(menuItems)
                    .ྉ༘ࠜ((action) -> onMainMenuAction(menuItems, menu, action));
        }
        mainMenu.ྉ༘ࠜ(anchor);
    }

    private void showNewFileDialog() {
        // The new file goes into the directory highlighted in the breadcrumb.
        FileItem parent = fileTree.get(pathAdapter.getSelectedPosition());
        // The parent's display path becomes the dialog message, and the input starts empty.
        String defaultName = FileItems.displayPath(parent);
        showInputDialog(getString(R.string.dialog_title_create_file), null, defaultName, (name) -> createFile(parent, name));
    }

    private void onTabMenuAction(uf89ud62 popup, List<uf89ud62.uf89uf18u81c_2> menuItems, FileItem selected, int action) {
        popup.ྉ༘ࠜ();
        int id = menuItems.get(action).ྉ༘ࠜ();
        switch (id) {
            case R.drawable.ic_round_expand_more_24:
            case R.drawable.ic_round_expand_less_24:
                // The same case handles both entries; expand is true only for the expand-more id.
                final boolean expand = id == R.drawable.ic_round_expand_more_24;
                // walk applies toggleFolder to the items of the selected directory, and the
                // refresh then redraws the list.
                selected.walk(item -> toggleFolder(expand, item));
                refreshItem(selected);
                break;
            case R.drawable.ic_round_import_export_24:
                openFilePicker();
                break;
            case R.drawable.round_content_paste_24:
                pasteItem(clipboardItem, selected);
                break;
            case R.drawable.ic_round_build_24:
                openProjectConfig();
                break;
        }
    }

    private static boolean toggleFolder(boolean expand, @NonNull FileItem item) {
        // Only directories whose expanded state differs are touched; expanding loads the children
        // first, and each change marks the item dirty.
        if (FileItems.isDirectory(item)) {
            if (expand != item.isExpanded()) {
                if (expand) {
                    FileItems.loadChildren(item);
                }
                item.setDirty(true);
                item.setExpanded(expand);
            }
        }
        return false;
    }

    private void onMainMenuAction(List<uf89ud62.uf89uf18u81c_2> menuItems, uf89ud62 popup, int action) {
        uf89ud62.uf89uf18u81c_2 item = menuItems.get(action);
        switch (item.ྉ༘ࠜ()) {
            case R.drawable.ic_round_build_24:
                popup.ྉ༘ࠜ();
                openProjectConfig();
                break;
            case R.drawable.ic_round_menu_open_24:
                popup.ྉ༘ࠜ();
                // The go-to-line dialog passes its text to jumpToLine on confirm.
                new InputDialog().setTitle(item.ྉ())
                        .setInputType(4098, false)
                        .setOnConfirmListener(this::jumpToLine)
                        .show(getSupportFragmentManager(), "new-folder");
                break;
            case R.drawable.ic_round_redo_24:
               // Redo applies only when the current page is an EditorPageView.
               EditorPageView page = currentPage();
               if(page != null){
                   page.redo();
               }
                break;
        }
    }

    @Nullable
    private EditorPageView currentPage() {
        // Returns null when no view is found or the page is not an editor page.
        View pageView = currentPageView();
        if(pageView instanceof EditorPageView){
            return (EditorPageView) pageView;
        }
        return null;
    }

    private void jumpToLine(String line) {
        int lineNumber;
        try {
            lineNumber = (int) Float.parseFloat(line);
        } catch (NumberFormatException e) {
            return;
        }
        EditorPageView page = currentPage();
        if(page != null){
            page.gotoLine(lineNumber);
        }
    }

    private void openProjectConfig() {
        // A successful result from the config screen reloads moduleHost in onModuleResult.
        Intent configIntent = ProjectConfigActivity.newIntent(this, projectDir.getPath(), projectItem.getId(), moduleHost.getModule());
        startForResult(configIntent, this::onModuleResult);
    }

    private boolean isWebPageShowing() {
        View pageView = currentPageView();
        if(pageView != null){
            return pageView instanceof WebPageView;
        }
        return false;
    }

    /**
     * Returns the item view of the ViewHolder found for the pager's current position, or null when
     * none is found.
     */
    private View currentPageView() {
        RecyclerView.ViewHolder find = androidx.viewpager2.widget.uf88ue39uf86u344.ྉ༘ࠜ(binding.viewPager).ྈ͙͐ਁ้ཻࠥ(
                binding.viewPager.getCurrentItem());
        if (find != null) {
            return find.itemView;
        }
        return null;
    }

    private void saveCurrentPage() {
        // Only editor pages are saved; other page types are skipped.
        EditorPageView page = currentPage();
        if(page != null){
            page.save();
        }
    }

    private void onModuleResult(Integer retCode, Intent intent) {
        // 配置完成后重新加载模块
        if (retCode == RESULT_OK) {
            moduleHost = ModuleHost.load(projectItem.getId());
        }
    }

    private void openFilePicker() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Any openable content type may be picked; with no picker app available, a toast is
            // shown instead.
            intent.setType("*/*");
            startForResult(intent, this::onFileChosen);
        } catch (ActivityNotFoundException e) {
            AppLog.error(TAG, "gct404: ", e);
            ToastUtils.show(R.string.toast_can_not_get_file);
        }
    }

    private void onFileChosen(Integer resultCode, Intent data) {
        // A cancelled pick is ignored; a successful result without a URI shows a toast.
        if (resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                importFile(data.getData());
            } else {
                ToastUtils.show(R.string.toast_can_not_read_data);
            }
        }
    }

    private void importFile(Uri fileUri) {
        // The target directory is read before the async copy, so the file goes where the
        // breadcrumb pointed when the import started.
        FileItem selected = fileTree.get(pathAdapter.getSelectedPosition());
        UiDelay.runAsync(() -> copyUriToFile(fileUri, selected), (file) -> onFileImported(selected, file));
    }

    private void onFileImported(FileItem parent, File file) {
        // A null file means copyUriToFile already reported the failure.
        if (file != null) {
            parent.setChildrenLoaded(false);
            refreshItem(parent);
            ToastUtils.show(R.string.toast_import_file_success);
        }
    }

    @Nullable
    private File copyUriToFile(Uri fileUri, FileItem dst) {
        // The file is named after the name reported for the URI; an empty name stops the import.
        String name = FileUtils.getFileName(fileUri);
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(R.string.toast_cannot_get_file_name);
            return null;
        }
        File dstFile = new File(dst.getPath(), name);
        // A name that resolves outside the target directory, for example one with ".." segments,
        // is rejected like an empty name.
        if (!isInsideDirectory(dst.getPath(), dstFile)) {
            ToastUtils.show(R.string.toast_cannot_get_file_name);
            return null;
        }
        // Existing files are not overwritten.
        if (dstFile.exists()) {
            ToastUtils.show(R.string.toast_contain_same_name_file_waring);
            return null;
        }
        // try-with-resources closes both streams; any exception during opening or copying returns
        // null after a toast.
        try (InputStream in = getContentResolver().openInputStream(fileUri);
             FileOutputStream out = new FileOutputStream(dstFile)) {
            FileUtils.copy(in, out);
        } catch (Exception e) {
            AppLog.error(TAG, "gce: ", e);
            ToastUtils.show(R.string.toast_read_file_error);
            return null;
        }
        return dstFile;
    }

    private static boolean isInsideDirectory(String directory, File file) {
        try {
            String base = new File(directory).getCanonicalPath();
            String target = file.getCanonicalPath();
            // A separator is appended before the prefix test, so base /a/proj does not accept
            // /a/project2/x, and the directory itself (/p against /p/) is not counted as inside.
            // Canonical paths resolve "." and ".."; an IOException counts as outside.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void showNewFolderDialog() {
        // The new folder goes into the directory highlighted in the breadcrumb.
        FileItem parent = fileTree.get(pathAdapter.getSelectedPosition());
        String defaultName = FileItems.displayPath(parent);
        showInputDialog(getString(R.string.dialog_title_new_folder), null, defaultName, (name) -> createFolder(parent, name));
    }

    private void refreshCurrentPage() {
        // Bound to the undo toolbar icon, it calls undo on the current editor page.
        EditorPageView currentPage = currentPage();
        if (currentPage != null) {
            currentPage.undo();
        }
    }

    private void reloadCurrentPage() {
        // Only web pages reload; other page types ignore the request.
        View currentPage = currentPageView();
        if (currentPage instanceof WebPageView) {
            ((WebPageView) currentPage).reload();
        }
    }

    private void showInputDialog(String title, String summary, String initText, Consumer<String> callback) {
        // initText is shown as the dialog message and summary becomes the editable text;
        // FileNameFilter limits what can be typed.
        new InputDialog()
                .setTitle(title)
                .setMessage(initText)
                .setText(summary)
                .setFilters(new InputFilter[]{new InputFilters.FileNameFilter()})
                .setOnConfirmListener(callback)
                .show(getSupportFragmentManager(), "new-folder");
    }

    private void createFolder(FileItem parent, String name) {
        File dst = new File(parent.getPath(), name);
        // mkdir returns false when the folder exists or cannot be made, and nothing is shown in
        // that case.
        if (dst.mkdir()) {
            parent.addChild(FileItems.of(dst));
            refreshItem(parent);
            ToastUtils.showLong(R.string.toast_create_success);
        }
    }

    private void createFile(FileItem parent, String name) {
        File dst = new File(parent.getPath(), name);
        try {
            // createNewFile returns false for an existing name, which shows nothing; an
            // IOException shows the failure toast.
            if (dst.createNewFile()) {
                parent.addChild(FileItems.of(dst));
                refreshItem(parent);
                ToastUtils.showLong(R.string.toast_create_success);
            }
        } catch (IOException e) {
            ToastUtils.showLong(getString(R.string.toast_create_fail));
        }
    }

    private void showRenameDialog(@NonNull FileItem selected) {
        // The open pages under the item are collected now so they can be closed once the rename
        // succeeds.
        List<FileItem> children = findChildren(selected);
        // The current name fills the input, and the parent's display path is the message.
        showInputDialog(getString(R.string.dialog_title_rename), selected.getName(), FileItems.displayPath(selected.getParent()),
                        (name) -> renameItem(children, selected, name));
    }

    private void renameItem(List<FileItem> children, @NonNull FileItem selected, String name) {
        // The rename runs off the UI thread, and onRenameResult receives its Boolean result.
        UiDelay.runAsync(() -> renameFile(selected, name), (success) -> onRenameResult(children, selected, success));
    }

    private void onRenameResult(List<FileItem> children, FileItem selected, Boolean success) {
        if (success) {
            ToastUtils.show(R.string.toast_rename_success);
            // 关闭已打开
            if (children != null) {
                for (FileItem openItem : children) {
                    openItems.remove(openItem);
                }
                pagerAdapter.notifyDataSetChanged();
            }
            FileItem parent = selected.getParent();
            if (parent != null) {
                // The parent's children are reloaded on the next refresh so the new name appears.
                parent.setChildrenLoaded(false);
            }
            selectPage(pathAdapter.getSelectedPosition());
        } else {
            ToastUtils.show(R.string.toast_rename_fail_try_again);
        }
    }

    private static Boolean renameFile(@NonNull FileItem selected, String name) {
        File origin = new File(selected.getPath());
        // The new name stays in the same parent folder; the result is whatever renameTo returns.
        File newName = new File(origin.getParentFile(), name);
        return origin.renameTo(newName);
    }

    private void deleteItem(FileItem selected) {
        // Deleting moves the item into a trash folder under the external cache dir, which lets the
        // snackbar action move it back.
        String trashPath = trashPathFor(selected.getPath());
        File src = new File(selected.getPath());
        File trash = new File(trashPath);
        UiDelay.runAsync(() -> moveFile(src, trash), (success) -> onItemDeleted(selected, trash, src, success));
    }

    private String trashPathFor(@NonNull String path) {
        // The trash path keeps the text after the first "project" (7 chars). Example:
        // /data/x/project/demo/a.js gives left /demo/a.js and trash path <cache>/trash/demo/a.js.
        int start = path.indexOf("project") + 7;
        String left = path.substring(start);
        return getExternalCacheDir() + "/trash" + left;
    }

    private void onItemDeleted(FileItem selected, File trash, File origin, Boolean success) {
        if (success) {
            FileItem parent = selected.getParent();
            if (parent != null) {
                parent.setChildrenLoaded(false);
            }
            selectPage(pathAdapter.getSelectedPosition());
            // The snackbar stays until dismissed; its revert action moves the file back from
            // trash.
            Snackbar snackbar = Snackbar.make(binding.fileList, String.format(getString(R.string.snackbar_item_deleted), selected.getName()), Snackbar.LENGTH_INDEFINITE)
                       .setAction(getString(R.string.snackbar_btn_revert), view -> undoDelete(origin, trash, parent, view));
            // A pending dismissal from an earlier delete is cancelled, so only the newest
            // snackbar's timer is active.
            if (dismissRunnable != null) {
                UiDelay.removeCallbacks(dismissRunnable);
            }
            snackbar.show();
            // The new dismissal is kept in dismissRunnable and posted for 10000 ms, and
            // updateToolbarMode can also run it early.
            dismissRunnable = () -> dismissSnackbar(snackbar);
            UiDelay.postDelayed(dismissRunnable, 10000L);
        }
    }

    private void dismissSnackbar(Snackbar snackbar) {
        // Clearing the field stops updateToolbarMode from dismissing an already dismissed
        // snackbar.
        snackbar.dismiss();
        dismissRunnable = null;
    }

    private void undoDelete(File origin, File trash, final FileItem selected, View v) {
        // The FileItem given here is the deleted item's parent, which onRestoreFinished reloads.
        UiDelay.runAsync(() -> restoreFile(origin, trash), (success) -> onRestoreFinished(selected, success));
    }

    private void onRestoreFinished(FileItem parent, Boolean success) {
        // The directory is refreshed whether or not the move back succeeded.
        if (parent != null) {
            parent.setChildrenLoaded(false);
        }
        selectPage(pathAdapter.getSelectedPosition());
    }

    private static Boolean moveFile(File src, File dst) {
        return FileUtils.move(src, dst);
    }

    private static Boolean restoreFile(File dst, File src) {
        // Arguments are swapped relative to moveFile: the file moves from the trash path (src)
        // back to its original place (dst).
        return FileUtils.move(src, dst);
    }

    private void openPathOrLink(@NonNull FileItem openItem, String link) {
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        // http and https links open in WebActivity; every other scheme is treated as a local path.
        if ("https".equals(scheme) || "http".equals(scheme)) {
            Intent intent = WebActivity.newIntent(this, link, link, true);
            startActivity(intent);
        } else {
            // 打开本地文件
            String path = null;
            // "/" paths are absolute and "./" paths are relative to the open file's folder; other
            // forms such as "../x" or "x" leave path null and get the project-only message.
            if (link.startsWith("/")) {
                path = FileUtils.normalize(link);
            } else if (link.startsWith("./")) {
                File parent = new File(openItem.getPath()).getParentFile();
                path = FileUtils.normalize(new File(parent, link).getPath());
            }
            String tips;
            // The path must lie inside the project root folder. Missing files and directories
            // are reported instead of opened.
            if (path != null && isInsideDirectory(projectItem.getRootPath(), new File(path))) {
                File file = new File(path);
                // Missing files and directories show a message instead of opening.
                if(!file.exists() || !file.isFile()){
                    tips = "文件不存在";
                } else {
                    FileItem fileItem = FileItems.of(file);
                    // The link target opens as a new FileItem through the same route as a tap in
                    // the file list.
                    openFile(fileItem);
                    return;
                }
            } else {
                tips = "仅支持打开当前项目的文件";
            }
            ToastUtils.show(tips);
        }
    }

    private void onItemFlagChanged(Integer changed, Boolean hasChanged) {
        // Deferred counterpart of onPageDataChanged; the item is fetched again in case the tab was
        // closed meanwhile.
        FileItem item = getOrNull(openItems, changed);
        if (item != null) {
            item.setModified(hasChanged);
            tabAdapter.notifyItemChanged(changed);
        }
    }

    private void openProjectSettings() {
        // The current editor page is saved before leaving so the app screen sees its content.
        saveCurrentPage();
        Intent intent = JSKAppActivity.newIntent(-1, projectItem.getId(), null);
        startActivity(intent);
    }

    private void loadOpenFiles() {
        // kv_opfs holds a JSON array of file paths, and kv_opfi holds the index of the page that
        // was current.
        String json = prefs.getString("kv_opfs", "[]");
        List<String> openedFiles = JsonHelper.getInstance().getGson().fromJson(json, new com.google.gson.reflect.TypeToken<List<String>>() {}.getType());
        int savedTab = prefs.getInt("kv_opfi", 0);
        int active = savedTab;
        for (int i = 0; i < openedFiles.size(); i++) {
            String path = openedFiles.get(i);
            File file = new File(path);
            if (file.exists()) {
                FileItem fileItem = FileItems.of(file);
                openItems.add(fileItem);
            } else if (i < savedTab) {
                active--;
            }
        }
        // With nothing restored, README.md (if present) and the editor page are opened, so the
        // list is never empty at this point.
        if (openItems.size() == 0) {
            File readme = new File(projectItem.getRootPath(), "./README.md");
            if (readme.exists()) {
                File file = new File(FileUtils.normalize(readme.getPath()));
                FileItem fileItem = FileItems.of(file);
                openItems.add(fileItem);
            }
            File dir = new File(projectRootPath);
            FileItem dirItem = FileItems.of(dir);
            openItems.add(dirItem);
        }
        pagerAdapter.notifyDataSetChanged();
        // The index is clamped into the list, so a saved tab of 5 with two restored files becomes
        // 1.
        active = androidx.core.math.MathUtils.clamp(active, 0, openItems.size() - 1);
        binding.viewPager.setCurrentItem(active, false);
    }

    private void saveOpenFiles() {
        // Paths are saved in pager order with the current page index, matching what loadOpenFiles
        // reads back.
        List<String> openedFiles = new ArrayList<>();
        for (FileItem fileItem : openItems) {
            openedFiles.add(fileItem.getPath());
        }
        prefs.edit()
                .putString("kv_opfs", JsonHelper.getInstance().getGson().toJson(openedFiles))
                .putInt("kv_opfi", binding.viewPager.getCurrentItem())
                .apply();
    }
}
