/*
 * Flattens a FileNode tree into a RecyclerView list and animates changes between successive trees
 * with DiffUtil. setRoot walks the tree depth first and descends into expanded directories. It
 * folds each run of single-child directories into one row, shown for the deepest directory in the
 * run. Subclasses draw rows in bindNode, getting an indent level and, through pathOf, an a/b/c
 * label, both worked out from the current root.
 */
package app.filetree;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

public abstract class TreeNodeAdapter<VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> {
    private FileNode root;
    private List<FileNode> nodes;

    /**
     * Counts the ancestors between node and root that have exactly one child, and stops at root or
     * when parents run out. For root→a→b where a holds only b, node b gives 1.
     */
    private static int countSingleChildAncestors(FileNode root, FileNode node) {
        var count = 0;
        var cur = node;
        while (cur != null) {
            cur = cur.getParent();
            if (cur == root) break;
            if (cur != null && cur.childCount() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Climbs while the parent is not root and has exactly one child. For root→a→b where a holds
     * only b, findChainTop(root, b) is a.
     */
    private static FileNode findChainTop(FileNode root, FileNode node) {
        var current = node;
        while (true) {
            var parent = current.getParent();
            if (parent == null || parent == root || parent.childCount() != 1) return current;
            current = parent;
        }
    }

    // Joins a chain of single-child directories into one "a/b/c" label
    private static String compactPath(FileNode root, FileNode node) {
        if (FileTree.isDirectory(node) && node.getParent() != root) {
            var chainTop = findChainTop(root, node);
            var sb = new StringBuilder();
            var cur = chainTop;
            // Each node above the target in the chain has one child, so childAt(0) is the next
            // step down.
            while (cur != node) {
                sb.append(cur.getName()).append("/");
                cur = cur.childAt(0);
            }
            sb.append(node.getName());
            return sb.toString();
        } else {
            return node.getName();
        }
    }

    protected abstract void bindNode(VH holder, FileNode node, int position, int indentLevel);

    public final void setRoot(FileNode newRoot) {
        FileTree.loadChildren(newRoot);
        var oldRoot = this.root;
        var oldNodes = this.nodes;
        var newNodes = new ArrayList<FileNode>();

        var stack = new Stack<FileNode>();
        // Children come off the stack in reverse of anyChildMatches order. An expanded directory's
        // children are pushed right after it pops, so they come out directly below it.
        newRoot.anyChildMatches(child -> {
            stack.push(child);
            return false;
        });
        while (!stack.empty()) {
            // The popped node becomes the tail of its single-child chain, so the chain fills one
            // row. Only the tail's expanded state decides whether children are listed.
            var node = chainTail(stack.pop());
            newNodes.add(node);
            if (FileTree.isDirectory(node) && node.isExpanded()) {
                FileTree.loadChildren(node);
                node.anyChildMatches(child -> {
                    stack.push(child);
                    return false;
                });
            }
        }

        var result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                // On the first call oldNodes is null, and a size of 0 keeps the other callbacks
                // from reading it.
                return oldNodes == null ? 0 : oldNodes.size();
            }

            @Override
            public int getNewListSize() {
                return newNodes.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Rows match by FileNode equality, so a node present in both lists counts as the
                // same row even if its position changed.
                return Objects.equals(oldNodes.get(oldItemPosition), newNodes.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                var oldNode = oldNodes.get(oldItemPosition);
                var newNode = newNodes.get(newItemPosition);
                // Dirty nodes always rebind. Indent and label are compared because a node keeps
                // its identity when a change in the chain around it alters how it is shown.
                return !newNode.isDirty()
                        && indentLevel(oldRoot, oldNode) == indentLevel(newRoot, newNode)
                        && TextUtils.equals(compactPath(oldRoot, oldNode), compactPath(newRoot, newNode));
            }
        });

        // The new root and list are stored before dispatching, so rebinds caused by the updates
        // read the new tree.
        this.root = newRoot;
        this.nodes = newNodes;
        result.dispatchUpdatesTo(this);
    }

    // Depth below the root, not counting collapsed single-child directories
    private static int indentLevel(FileNode root, FileNode node) {
        // For root→a→b→{x,y}, each depth one above its parent's, b's row has chain top a and no
        // counted ancestors, so (root.depth()+1)-1-root.depth()-0 = 0. Node x is its own chain top
        // and counts a, so (root.depth()+3)-1-root.depth()-1 = 1.
        var chainTop = findChainTop(root, node);
        var ancestors = countSingleChildAncestors(root, chainTop);
        var displayed = chainTop != node && !FileTree.isDirectory(node) ? chainTop.childAt(0) : chainTop;
        return displayed.depth() - 1 - root.depth() - ancestors;
    }

    // Follows single-child directory chains down to the last directory in the chain
    private static FileNode chainTail(FileNode node) {
        // Loads children before each check and stops at zero or several children, or at a single
        // file child. For a→b→{x,y} it returns b, and for a→f with f a file it returns a.
        var cur = node;
        while (true) {
            FileTree.loadChildren(cur);
            if (cur.childCount() != 1) return cur;
            var child = cur.childAt(0);
            if (!FileTree.isDirectory(child)) return cur;
            cur = child;
        }
    }

    public final List<FileNode> getNodes() {
        return this.nodes;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        var node = this.nodes.get(position);
        // Binding a node clears its dirty flag.
        node.setDirty(false);
        // The indent is worked out on every bind from the current root rather than being stored
        // with the list.
        var indentLevel = indentLevel(this.root, node);
        bindNode(holder, node, position, indentLevel);
    }

    @Override
    public final int getItemCount() {
        var nodes = this.nodes;
        if (nodes == null) return 0;
        return nodes.size();
    }

    protected final String pathOf(FileNode node) {
        return compactPath(this.root, node);
    }

    public final FileNode getRoot() {
        return this.root;
    }
}
