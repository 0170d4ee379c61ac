/*
 * Toolbar activity that shows a RecyclerView list backed by a multi-type adapter, with an
 * empty-state text and a loading indicator. onCreate inflates the list layout into the toolbar
 * content area and creates the adapter, so every other method needs it to have run first.
 * Subclasses register binders per item class and then push items.
 */
package app.base2;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.base.ItemViewBinder;
import app.base.ListMultiTypeAdapter;
import app.ui.binding.ListLayoutBinding;

public abstract class ListBaseActivity extends ToolbarActivity {
    private ListMultiTypeAdapter adapter;
    private ListLayoutBinding binding;

    public void setEmptyText(CharSequence text) {
        binding.emptyView.setText(text);
    }

    public void setSpanCount(int count) {
        // Each call replaces the layout manager with a new grid of count columns.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, count));
    }

    public void clearItems() {
        setItems(null);
    }

    public long getSelectedId() {
        // Returns the stable id of the focused row, or NO_ID when no row has focus.
        View focused = binding.recyclerView.getFocusedChild();
        return focused == null ? RecyclerView.NO_ID : binding.recyclerView.getChildItemId(focused);
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void setItems(List<?> items) {
        // A null list counts as empty, so clearItems shows the empty view.
        boolean empty = items == null || items.size() == 0;
        adapter.setItems(items);
        binding.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public <T> void registerItemBinder(Class<T> type, ItemViewBinder<? super T, ?> binder) {
        adapter.register(type, binder);
    }

    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    public void showLoading() {
        binding.progressCircular.showDelayed();
    }

    /**
     * Hides the loading bar and returns how long it stays up yet, so the list can be shown once
     * it is gone.
     */
    public long getElapsedTime() {
        return binding.progressCircular.hide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ListLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setBackVisible(true);
        adapter = new ListMultiTypeAdapter();
        binding.recyclerView.setAdapter(adapter);
    }

    public ListMultiTypeAdapter getAdapter() {
        return adapter;
    }
}
