package app.filetree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.jskit.cell.CodeEditor;
import com.valrodex.jskit.cell.ErrorTipView;
import com.valrodex.jskit.cell.MarkdownPreview;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * One page per opened file: scripts open in the editor that checks their syntax, Markdown in the
 * editor with a preview, other files in the plain code editor.
 */
public class EditorPagerAdapter extends RecyclerView.Adapter<EditorPagerAdapter.PageHolder> {
    private List<FileNode> openedNodes;
    private BiConsumer<Integer, Boolean> onDirtyChange;
    private BiConsumer<Integer, String> onLinkClick;

    /**
     * Pages are kept by file, so each opened file keeps its own page across tab changes.
     */
    public EditorPagerAdapter() {
        setHasStableIds(true);
    }

    public void setOpenedNodes(List<FileNode> openedNodes) {
        this.openedNodes = openedNodes;
    }

    /**
     * Told the page position and whether its script now has a syntax error.
     */
    public void setOnDirtyChange(BiConsumer<Integer, Boolean> listener) {
        this.onDirtyChange = listener;
    }

    /**
     * Told the page position and the link tapped in a Markdown preview.
     */
    public void setOnLinkClick(BiConsumer<Integer, String> listener) {
        this.onLinkClick = listener;
    }

    @Override
    public int getItemCount() {
        return openedNodes == null ? 0 : openedNodes.size();
    }

    @Override
    public long getItemId(int position) {
        return openedNodes.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return openedNodes.get(position).getType();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View page = viewType == 2 ? new ErrorTipView(context)
                : viewType == 4 ? new MarkdownPreview(context) : new CodeEditor(context);
        // ViewPager2 needs pages that fill it.
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(page);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        FileNode node = openedNodes.get(position);
        // A page is bound only to a newly opened file; its own file's page keeps its editor.
        if (node.equals(holder.node)) return;
        holder.node = node;
        String path = node.getPath();
        View page = holder.itemView;
        if (page instanceof MarkdownPreview) {
            MarkdownPreview preview = (MarkdownPreview) page;
            preview.setLinkResolver(link -> {
                if (onLinkClick != null) onLinkClick.accept(holder.getAdapterPosition(), link);
                return true;
            });
            preview.loadFile(path);
        } else {
            if (page instanceof ErrorTipView) {
                ((ErrorTipView) page).setErrorStatusObserver(hasError -> {
                    if (onDirtyChange != null) onDirtyChange.accept(holder.getAdapterPosition(), hasError);
                });
            }
            ((CodeEditor) page).setFilePath(path);
        }
    }

    @Override
    public void onViewRecycled(PageHolder holder) {
        holder.node = null;
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        private FileNode node;

        PageHolder(View page) {
            super(page);
        }
    }
}
