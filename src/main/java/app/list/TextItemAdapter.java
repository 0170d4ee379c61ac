/*
 * Binds each TextItem into a header row inflated from PrefHeadItemBinding, setting only its title
 * text; unlike CheckableAdapter it installs no click handling.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ItemViewBinder;
import app.ui.binding.PrefHeadItemBinding;

public class TextItemAdapter extends ItemViewBinder<TextItem, TextItemAdapter.TextViewHolder> {
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        return new TextViewHolder(PrefHeadItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, @NonNull TextItem item) {
        holder.binding.title.setText(item.text);
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so that rebinding reaches the title without a view lookup.
         */
        final PrefHeadItemBinding binding;

        public TextViewHolder(@NonNull PrefHeadItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
