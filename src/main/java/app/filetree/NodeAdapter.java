/*
 * Shows a list of FileNode entries as tab rows, where the root is drawn as a home icon with no
 * text and every other node as its name. The host sets the list and the selected position, and the
 * row at that position is drawn activated on each bind. Taps and long presses come back as adapter
 * positions through the listener setters, and setting the list or the selection only stores the
 * value.
 */
package app.filetree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BiConsumer;
import java.util.function.IntConsumer;

import java.util.List;

import app.ui.binding.TabFileItemBinding;

public class NodeAdapter extends RecyclerView.Adapter<NodeAdapter.NodeItemHolder> {
    private List<FileNode> nodes;
    private IntConsumer itemClickListener;
    private BiConsumer<View, Integer> itemLongClickListener;
    private int selectedPosition = 0;

    public void setNodes(List<FileNode> nodes) {
        this.nodes = nodes;
    }

    @Override
    public NodeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var inflater = LayoutInflater.from(parent.getContext());
        return new NodeItemHolder(TabFileItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public int getItemCount() {
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public void onBindViewHolder(NodeItemHolder holder, int position) {
        holder.itemView.setActivated(this.selectedPosition == position);
        var node = this.nodes.get(position);
        // Both branches set visibility for the icon and the text because holders are recycled. A
        // row last bound to the root would otherwise keep its icon shown and its text hidden.
        if (node.isRoot()) {
            holder.binding.homeIcon.setVisibility(View.VISIBLE);
            holder.binding.tabText.setVisibility(View.GONE);
        } else {
            holder.binding.homeIcon.setVisibility(View.GONE);
            holder.binding.tabText.setVisibility(View.VISIBLE);
            holder.binding.tabText.setText(node.getName());
        }
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder, v));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemClickListener(IntConsumer listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(BiConsumer<View, Integer> listener) {
        this.itemLongClickListener = listener;
    }

    private void onItemClick(NodeItemHolder holder, View v) {
        var listener = this.itemClickListener;
        // getAdapterPosition is read when the row is tapped, and it is RecyclerView.NO_POSITION
        // for a row removed before the next layout pass.
        if (listener != null)
            listener.accept(holder.getAdapterPosition());
    }

    private boolean onItemLongClick(NodeItemHolder holder, View v) {
        var listener = this.itemLongClickListener;
        if (listener != null)
            listener.accept(holder.itemView, holder.getAdapterPosition());
        // Returning true consumes the long press, so no click follows it, even when no listener is
        // set.
        return true;
    }

    public static class NodeItemHolder extends RecyclerView.ViewHolder {
        public final TabFileItemBinding binding;

        public NodeItemHolder(TabFileItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
