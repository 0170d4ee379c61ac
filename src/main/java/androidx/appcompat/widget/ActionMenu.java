/*
 * Shows a list of items in a popup attached to an anchor view, each row a text view with an
 * optional leading icon. Items and the two listeners are gathered through chained setters before
 * show, which builds a fresh adapter over the item list each time. Item clicks report the row
 * index, which equals the item's index in the order the items were added.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * A popup list anchored to a view: one row per item, an icon before its title. Clicks report the
 * row's position.
 */
public class ActionMenu {
    private final Context context;
    private final List<Item> items = new ArrayList<>();
    private final ListPopupWindow popup;
    /**
     * Read when a click happens, so a listener set after the popup is shown still takes effect.
     */
    private IntConsumer onItemClick;
    private Runnable onDismiss;

    public ActionMenu(Context context) {
        this.context = context;
        popup = new ListPopupWindow(context);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            if (onItemClick != null) {
                onItemClick.accept(position);
            }
        });
        popup.setOnDismissListener(() -> {
            if (onDismiss != null) {
                onDismiss.run();
            }
        });
    }

    /**
     * Appends and keeps duplicates; reported positions count across every batch added so far.
     */
    public ActionMenu addItems(List<Item> items) {
        this.items.addAll(items);
        return this;
    }

    public ActionMenu setOnItemClickListener(IntConsumer listener) {
        this.onItemClick = listener;
        return this;
    }

    public ActionMenu setOnDismissListener(Runnable listener) {
        this.onDismiss = listener;
        return this;
    }

    public void show(View anchor) {
        popup.setAdapter(new ArrayAdapter<Item>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                Item item = getItem(position);
                // A plain-text title wins; otherwise the string resource is looked up.
                view.setText(item.title != null ? item.title : context.getString(item.titleRes));
                // The gap between icon and text equals the row's start padding.
                view.setCompoundDrawablePadding(view.getPaddingStart());
                // Icon 0 means no drawable, as for items built from text alone.
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0);
                return view;
            }
        });
        popup.setAnchorView(anchor);
        // 220 dp converted to pixels; at density 2.0 the popup is 440 px wide.
        popup.setContentWidth((int) (220 * context.getResources().getDisplayMetrics().density));
        popup.show();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public static class Item {
        private final int icon;
        private final int titleRes;
        private final CharSequence title;

        public Item(CharSequence title) {
            this.icon = 0;
            this.titleRes = 0;
            this.title = title;
        }

        public Item(int icon, int titleRes) {
            this.icon = icon;
            this.titleRes = titleRes;
            this.title = null;
        }

        public int getIcon() {
            return icon;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }
}
