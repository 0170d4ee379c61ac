/*
 * Shows a list of FileNode entries as tab rows, each with the node's name and an underline while
 * the node is dirty. The host gives the list and the highlighted row, and gets taps and long
 * presses back as adapter positions through the two listener setters.
 */
package app.filetree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BiConsumer;
import java.util.function.IntConsumer;

import java.util.List;

import app.ui.binding.TabItemBinding;

public class FlatNodeAdapter extends RecyclerView.Adapter<FlatNodeAdapter.FlatItemHolder> {
    private List<FileNode> nodes;
    private IntConsumer itemClickListener;
    private BiConsumer<View, Integer> itemLongClickListener;
    /**
     * Starts at 0, so the first row is drawn activated until the host picks another; changing it
     * here triggers no rebind.
     */
    private int selectedPosition = 0;

    /**
     * Only the reference is stored and no notify call is made, so refreshing the view is left to
     * the caller; a null list gives zero items.
     */
    public void setNodes(List<FileNode> nodes) {
        this.nodes = nodes;
    }

    @Override
    public FlatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var inflater = LayoutInflater.from(parent.getContext());
        return new FlatItemHolder(TabItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public int getItemCount() {
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public void onBindViewHolder(FlatItemHolder holder, int position) {
        holder.itemView.setActivated(selectedPosition == position);
        var node = nodes.get(position);
        holder.binding.title.setText(node.getName());
        holder.binding.title.setShowUnderline(node.isDirty());
        // Listeners are set again on every bind and read the holder's position only when the row
        // is touched, so a recycled row reports where it sits now.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder, v));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemLongClickListener(BiConsumer<View, Integer> listener) {
        this.itemLongClickListener = listener;
    }

    public void setOnItemClickListener(IntConsumer listener) {
        this.itemClickListener = listener;
    }

    private void onItemClick(FlatItemHolder holder, View v) {
        var listener = this.itemClickListener;
        if (listener != null)
            listener.accept(holder.getAdapterPosition());
    }

    private boolean onItemLongClick(FlatItemHolder holder, View v) {
        var listener = this.itemLongClickListener;
        if (listener != null)
            listener.accept(holder.itemView, holder.getAdapterPosition());
        return true;
    }

    public static class FlatItemHolder extends RecyclerView.ViewHolder {
        public final TabItemBinding binding;

        public FlatItemHolder(TabItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
