package app.filetree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.jskit.R;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import app.ui.binding.FileItemBinding;
import app.util.DensityUtils;

/**
 * Rows of the project's file tree. A tap on a row hands its node on; the arrow of a folder opens or
 * closes it in place.
 */
public class FileTreeAdapter extends TreeNodeAdapter<FileTreeAdapter.FileHolder> {
    private Consumer<FileNode> onFileClick;
    private BiConsumer<View, FileNode> onFileLongClick;

    public void setOnFileClickListener(Consumer<FileNode> listener) {
        this.onFileClick = listener;
    }

    public void setOnFileLongClickListener(BiConsumer<View, FileNode> listener) {
        this.onFileLongClick = listener;
    }

    /**
     * Shows the tree below node, loading the folders whose children are not loaded.
     */
    public void updateNode(FileNode node) {
        setRoot(node);
        // The diff keeps rows whose label and indent are unchanged; their arrows still rebind.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(FileItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void bindNode(FileHolder holder, FileNode node, int position, int indentLevel) {
        FileItemBinding b = holder.binding;
        boolean folder = FileTree.isDirectory(node);
        int indent = (int) DensityUtils.dpToPx(16, holder.itemView.getResources());
        b.fileItem.setPaddingRelative(indentLevel * indent, 0, 0, 0);
        b.fileName.setText(pathOf(node));
        b.fileIcon.setImageResource(folder ? R.drawable.ic_round_book_24 : R.drawable.ic_round_description_24);
        b.expand.setVisibility(folder ? View.VISIBLE : View.INVISIBLE);
        b.expand.setImageResource(node.isExpanded() ? R.drawable.ic_round_expand_less_24 : R.drawable.ic_round_expand_more_24);
        b.expand.setOnClickListener(v -> toggle(node));
        holder.itemView.setOnClickListener(v -> {
            if (onFileClick != null) onFileClick.accept(node);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onFileLongClick != null) onFileLongClick.accept(v, node);
            return true;
        });
    }

    private void toggle(FileNode node) {
        node.setExpanded(!node.isExpanded());
        updateNode(getRoot());
    }

    public static class FileHolder extends RecyclerView.ViewHolder {
        final FileItemBinding binding;

        FileHolder(FileItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
