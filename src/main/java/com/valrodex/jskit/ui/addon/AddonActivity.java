/*
 * Shows a list of addon groups and their routes, and lets the user install, update or open each
 * route. Loading runs through reloadList, which fetches toggle items off the main thread;
 * onListLoaded stores them; applyItems flattens them into rows and animates the change with
 * DiffUtil. Row clicks and long clicks pick between an install menu, an update menu or opening the
 * editor. Installs and updates run asynchronously and reload the list on success. An update first
 * asks for confirmation unless the saved "isNoTipCheck" preference skips the dialog.
 */
package com.valrodex.jskit.ui.addon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.widget.ActionMenu;
import androidx.recyclerview.widget.DiffUtil;

import com.valrodex.jskit.R;
import com.valrodex.jskit.ui.editor.EditorActivity;
import com.valrodex.jskit.ui.jskapp.MatryoshkaActivity;

import io.github.lorrito.jscore.ModuleRegistry;
import io.github.lorrito.jscore.FileUtils;
import io.github.lorrito.jscore.ModuleException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.valdelio.manage.JskaManager;

import ColorUtils.ColorUtils;

import app.util.TaskRunner;
import app.util.ToastUtils;

import config.PropertiesLoader;
import config.SettingsHolder;

import app.dialog.BackKeyDialogFragment;
import app.plugin.RouteAdapter;
import app.plugin.RouteInfo;
import app.plugin.ToggleListAdapter;
import app.plugin.ToggleItem;

import app.runtime.AppLog;
import app.runtime.SpanBuilder;

import app.base2.ListBaseActivity;

/**
 * Addon management activity
 */
public class AddonActivity extends ListBaseActivity {

    private static final String TAG = AddonActivity.class.getSimpleName();

    /**
     * Flattened rows as shown by the adapter: each ToggleItem, followed by its children when
     * expanded; adapter positions index into this list.
     */
    private List<Object> rows;
    /**
     * Top-level items from the last successful load, kept so expanding or collapsing can rebuild
     * the rows.
     */
    private List<ToggleItem> items;

    /**
     * State of the "do not ask again" label in the confirm dialog; it is reset to false each time
     * a dialog is built and saved only when the user confirms.
     */
    private boolean noTipChecked;

    private void onItemClick(Integer position, View view) {
        onItemAction(position, view, false);
    }

    private void onItemLongClick(Integer position, View view) {
        onItemAction(position, view, true);
    }

    /**
     * A route with no local copy gets an install menu; a local route opens in the editor on a
     * short click, or gets an update menu on a long click only if an update exists. The row stays
     * selected while a menu is open, and the dismiss listener clears it.
     */
    private void onItemAction(int position, final View view, boolean longClick) {
        final RouteInfo route = (RouteInfo) rows.get(position);
        final ActionMenu menu;
        final File projectDir;
        final Runnable onDismiss;
        if (!route.hasLocal()) {
            projectDir = new File(SettingsHolder.getAppPrefs().getWorkDir(),
                    route.getModule().getName());

            menu = new ActionMenu(this);
            menu.addItems(Collections.singletonList(new ActionMenu.Item("安装")));
            menu.setOnItemClickListener(pos -> onInstallSelected(menu, route, projectDir, pos));
            onDismiss = () -> deselect(view);
        } else {
            if (longClick) {
                if (!route.hasUpdate()) {
                    return;
                }
                menu = new ActionMenu(this);
                menu.addItems(Collections.singletonList(new ActionMenu.Item("更新")));
                menu.setOnItemClickListener(pos -> onUpdateSelected(menu, position, route, pos));
                onDismiss = () -> deselectItem(view);
            } else {
                String repo;
                try {
                    // If the path cannot be resolved, the user gets a toast and nothing opens.
                    repo = FileUtils.canonicalPath(route.getPath());
                } catch (ModuleException e) {
                    AppLog.error(TAG, "hic: ", e);
                    ToastUtils.showLong("出现错误，请联系开发者");
                    return;
                }
                startActivity(EditorActivity.createIntent(this, JskaManager.wrapProject(
                        repo, route.getModule())));
                return;
            }
        }
        menu.setOnDismissListener(onDismiss);
        view.setSelected(true);
        menu.show(view);
    }

    private static void deselect(View view) {
        view.setSelected(false);
    }

    private static void deselectItem(View view) {
        view.setSelected(false);
    }

    /**
     * Returns true only when the long click was handled, that is, when the route has an update to
     * confirm.
     */
    private boolean onRowLongClick(int position) {
        RouteInfo route = (RouteInfo) rows.get(position);
        if (route.hasUpdate()) {
            confirmInstall(position, route);
            return true;
        }
        return false;
    }

    private void startInstall(int position, RouteInfo route) {
        TaskRunner.runAsync(
                () -> installRoute(route),
                this::onInstalled);
    }

    private void onInstalled(RouteInfo r) {
        if (r != null) {
            reloadList();
        }
    }

    /**
     * The existing project directory is deleted before the route is updated, so nothing old is
     * left behind. A null path makes requireNonNull throw inside the try, so like any other
     * failure it yields null and onInstalled skips the reload.
     */
    private static RouteInfo installRoute(RouteInfo route) {
        try {
            File projectDir = new File(Objects.requireNonNull(route.getPath()));
            FileUtils.deleteRecursive(projectDir);
            JskaManager.updateRoute(route);
            return route;
        } catch (Exception e) {
            AppLog.error(TAG, "iI: ", e);
        }
        return null;
    }

    private void onEditorResult(Integer resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        reloadList();
    }

    /**
     * The error argument is not read; a failed load reaches onListLoaded as a null list. The
     * elapsed-time delay is applied before the list is shown.
     */
    private void onRepoListFetched(List<ToggleItem> repos, Throwable e) {
        long delay = getElapsedTime();
        TaskRunner.postDelayed(() -> onListLoaded(repos), delay);
    }

    private void onListLoaded(List<ToggleItem> repos) {
        // On failure the previous rows and items are kept.
        if (repos == null) {
            ToastUtils.showLong("加载失败，请确认仓库配置是否正确");
            return;
        }
        items = repos;
        applyItems(repos);
    }

    /**
     * Flattening example: A expanded with children a1 and a2, then B collapsed, gives rows [A, a1,
     * a2, B].
     */
    private void applyItems(List<ToggleItem> items) {
        final List<Object> newRows = new ArrayList<>();

        for (ToggleItem item : items) {
            newRows.add(item);
            if (item.isExpanded()) {
                newRows.addAll(item.getChildren());
            }
        }

        // Captured before rows is replaced, because the diff must compare the displayed list with
        // the new one.
        final List<Object> oldRows = rows;

        DiffUtil.Callback callback = new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                // On the first load rows is still null, so the old size is 0 and no old item is
                // ever looked up.
                return oldRows == null ? 0 : oldRows.size();
            }

            @Override
            public int getNewListSize() {
                return newRows.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return Objects.equals(oldRows.get(oldPosition), newRows.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                Object oldItem = oldRows.get(oldItemPosition);
                Object newItem = newRows.get(newItemPosition);

                // Rows of different classes never count as the same content, which also keeps the
                // casts below from failing.
                if (oldItem == null || newItem == null || oldItem.getClass() != newItem.getClass()) {
                    return false;
                }
                if (newItem instanceof ToggleItem) {
                    ToggleItem ti = (ToggleItem) newItem;
                    // A row marked for refresh always rebinds, and a toggle row also rebinds when
                    // its expanded state flips.
                    return !ti.needsRefresh() && oldItem.equals(newItem) && (ti.isExpanded() ==
                            ((ToggleItem) oldItem).isExpanded());
                }
                if (newItem instanceof RouteInfo) {
                    boolean sameTitle = oldItem.equals(newItem);
                    // A route row rebinds when its installed or update status changes, even if it
                    // still compares equal.
                    boolean sameStatus = (((RouteInfo) newItem).hasLocal() ==
                            ((RouteInfo) oldItem).hasLocal() && ((RouteInfo) newItem).hasUpdate() ==
                            ((RouteInfo) oldItem).hasUpdate());
                    return sameTitle && sameStatus;
                }
                return oldItem.equals(newItem);
            }
        };

        // The diff is computed first, then the adapter data is swapped, then the updates are
        // dispatched, so the adapter animates from the old rows to the new ones.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
        this.rows = newRows;
        setItems(newRows);
        result.dispatchUpdatesTo(getAdapter());
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AddonActivity.class);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each row class gets its own binder, so rows can hold both ToggleItem and RouteInfo
        // objects.
        setIcons(0, R.drawable.ic_round_build_24);
        RouteAdapter routeAdapter = new RouteAdapter();
        routeAdapter.setOnItemClickListener(this::onItemClick);
        routeAdapter.setOnItemLongClickListener(this::onItemLongClick);
        routeAdapter.setOnRowLongClickListener(this::onRowLongClick);
        registerItemBinder(RouteInfo.class, routeAdapter);
        ToggleListAdapter toggleAdapter = new ToggleListAdapter();
        toggleAdapter.setOnItemClickListener(this::onToggleRow);
        registerItemBinder(ToggleItem.class, toggleAdapter);
        setEmptyText("哎呀，嘛也没有，过会儿再来吧");
        reloadList();
    }

    /**
     * The position indexes rows, so it must be a toggle row. The item is the same object held in
     * items, so flipping it here and rebuilding from items shows or hides its children; the
     * refresh flag makes the diff rebind it.
     */
    private void onToggleRow(int position) {
        ToggleItem item = (ToggleItem) rows.get(position);
        item.setExpanded(!item.isExpanded());
        item.setNeedsRefresh(true);
        applyItems(items);
    }

    @Override
    protected void onActionClicked(View view) {
        super.onActionClicked(view);
        // When the opened screen returns RESULT_OK, onEditorResult reloads the list.
        startActivityWithCallback(MatryoshkaActivity.createIntent(this, "_repoTip", PropertiesLoader.getProperty(
                "app_url"), PropertiesLoader.getProperty("app_branch"), null), this::onEditorResult);
    }

    private void reloadList() {
        showLoading();
        TaskRunner.runAsync(JskaManager::loadToggleItems, this::onRepoListFetched);
    }

    private void onUpdateSelected(final ActionMenu menu, final int position, final RouteInfo route, int item) {
        menu.dismiss();
        confirmInstall(position, route);
    }

    private void confirmInstall(int position, RouteInfo route) {
        // The dialog appears unless "do not ask again" was saved earlier; the key defaults to
        // false.
        if (!SettingsHolder.getSettingsPrefs().getBoolean("isNoTipCheck", false)) {
            final BackKeyDialogFragment dialog = new BackKeyDialogFragment();
            dialog.setText("### 确认更新？\n旧拓展将会被删除，然后使用新拓展覆盖，此操作不可撤销。确认执行？");
            dialog.setMessage(buildCheckLabel(dialog, "不再提示", false));
            dialog.setPositiveAction(() -> onConfirmed(dialog, position, route));
            dialog.show(getSupportFragmentManager(), null);
        } else {
            startInstall(position, route);
        }
    }

    /**
     * Each click on the label rebuilds it with the opposite state and puts it back into the
     * dialog; the label shows the accent color when checked and the secondary text color when not,
     * and noTipChecked follows the state. Example: a click on the unchecked label yields a checked
     * label and sets noTipChecked to true.
     */
    private CharSequence buildCheckLabel(final BackKeyDialogFragment dialog, final String text,
                                         final boolean checked) {
        this.noTipChecked = checked;
        return new SpanBuilder()
                .appendWithSpans(text, new ForegroundColorSpan(ColorUtils.getColor(this,
                                checked ? R.color.colorAccent : R.color.colorContentSecondaryText)),
                        new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                dialog.setMessage(buildCheckLabel(dialog, text, !checked));
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                            }
                        });
    }

    private void onConfirmed(BackKeyDialogFragment dialog, int position, RouteInfo route) {
        dialog.dismiss();
        // The choice is saved before the install starts, so later updates skip the dialog when it
        // was checked.
        SettingsHolder.getSettingsPrefs().edit().putBoolean("isNoTipCheck",
                noTipChecked).apply();
        startInstall(position, route);
    }

    private void onInstallSelected(final ActionMenu menu, final RouteInfo route,
                                   final File projectDir, int item) {
        menu.dismiss();
        runInstall(route, projectDir);
    }

    private void runInstall(final RouteInfo route, final File projectDir) {
        TaskRunner.runAsync(() -> installProject(route), this::onInstallResult);
    }

    /**
     * 0 means success: RESULT_OK tells the caller that routes changed, and the list reloads; any
     * other value leaves the list as it is.
     */
    private void onInstallResult(Integer x) {
        if (x == 0) {
            setResult(RESULT_OK);
            reloadList();
        }
    }

    /**
     * Updates the route, then creates the module for its id through the registry lookup. Returns 0
     * on success or -1 after logging any exception.
     */
    private static Integer installProject(RouteInfo route) {
        try {
            JskaManager.updateRoute(route);
            JskaManager.createModule(ModuleRegistry.getInstance()::lookup, route.getModule().getJskId(),
                    null);
            return 0;
        } catch (Exception e) {
            AppLog.error(TAG, "iI: ", e);
        }
        return -1;
    }
}
