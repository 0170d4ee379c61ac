/*
 * Binds ToggleItem rows that show a title and an arrow turned by the item's expanded state, and
 * reports each tap to one IntConsumer as the row's adapter position.
 */
package app.plugin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.IntConsumer;

import app.ui.binding.AddonGroupItemBinding;

import app.base.ItemViewBinder;

public class ToggleListAdapter extends ItemViewBinder<ToggleItem, ToggleListAdapter.ToggleViewHolder> {
    /**
     * Null until set; taps are ignored while it is null.
     */
    private IntConsumer clickListener;

    public void setOnItemClickListener(IntConsumer clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ToggleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ToggleViewHolder(AddonGroupItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(ToggleViewHolder holder, ToggleItem m) {
        holder.binding.title.setText(m.getTitle());
        // Animates from the view's current rotation to 45 degrees when expanded or 0 when
        // collapsed, so a recycled row may turn from the angle left by its previous item.
        holder.binding.arrow.animate().rotation(m.isExpanded() ? 45 : 0).start();
        holder.itemView.setOnClickListener(v -> handleClick(holder, v));
    }

    private void handleClick(ToggleViewHolder holder, View v) {
        if (clickListener != null) {
            // The position is read at tap time and may be RecyclerView.NO_POSITION if the row was
            // just removed.
            clickListener.accept(holder.getBindingAdapterPosition());
        }
    }

    static class ToggleViewHolder extends RecyclerView.ViewHolder {
        AddonGroupItemBinding binding;

        public ToggleViewHolder(AddonGroupItemBinding vb) {
            super(vb.getRoot());
            this.binding = vb;
        }
    }
}
