/*
 * Binds each ChecklistItem into a row inflated from PrefItemBinding, filling icon, title, subtitle
 * and a check-box image, and reports row clicks as adapter positions to the one IntConsumer set
 * through setListener.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.jskit.R;

import java.util.function.IntConsumer;

import app.base.ItemViewBinder;
import app.ui.binding.PrefItemBinding;

public class CheckableAdapter extends ItemViewBinder<ChecklistItem, CheckableAdapter.CheckViewHolder> {

    /**
     * Null until setListener is called; while it is null, clicks are dropped.
     */
    private IntConsumer listener;

    private void onItemClicked(CheckViewHolder holder, View view) {
        // The position is read at click time, not bind time, so it follows later moves;
        // RecyclerView gives NO_POSITION (-1) if the row has left the adapter.
        if (listener != null)
            listener.accept(holder.getBindingAdapterPosition());
    }

    public void setListener(IntConsumer listener) {
        this.listener = listener;
    }

    @Override
    public CheckViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CheckViewHolder(PrefItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CheckViewHolder holder, @NonNull ChecklistItem item) {
        holder.binding.icon.setImageResource(item.iconRes);

        holder.binding.title.setText(item.title);
        holder.binding.subtitle.setText(item.subtitle);

        // INVISIBLE rather than GONE keeps the box's layout space on rows that cannot be checked.
        holder.binding.checkbox.setVisibility(item.checkable ? View.VISIBLE : View.INVISIBLE);
        holder.binding.checkbox.setImageResource(item.checked ? R.drawable.ic_round_check_box_24 : R.drawable.ic_round_check_box_outline_blank_24);

        // Rebinding replaces the previous listener; the lambda captures the holder, not the item.
        holder.itemView.setOnClickListener((v) -> onItemClicked(holder, v));
    }

    static class CheckViewHolder extends RecyclerView.ViewHolder {
        final PrefItemBinding binding;

        public CheckViewHolder(@NonNull PrefItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
