/*
 * Represents one entry of a lazily built file tree, holding its path, display name, a numeric
 * type, flags and a parent link. The child list is only allocated when it is first needed.
 * addChild refuses a node that already has a parent, and removeChildrenIf clears the parent of
 * each node it removes, which keeps parent and child links consistent. Expansion state is not
 * stored in the node but in the shared settings store, keyed by path. Identity is the path alone.
 */
package app.filetree;

import java.util.function.Predicate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

import config.SettingsHolder;

public class FileNode {

    private final String path;
    private String name;
    private FileNode parent;
    private List<FileNode> children;
    /**
     * Set by FileTree.loadChildren after a successful directory listing; while it is true, further
     * loads are skipped.
     */
    private boolean childrenLoaded;
    private boolean file;
    /**
     * Numeric kind assigned by FileTree.createNode; the value 1 marks a directory, which
     * isDirectory and the expansion methods depend on.
     */
    private int type;
    private boolean dirty;
    public FileNode(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Allocates the child list on first use, so a leaf that is never given children keeps it null.
     */
    private List<FileNode> ensureChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public FileNode getParent() {
        return parent;
    }

    /**
     * Returns null instead of throwing when there are no children or the index is outside 0 to
     * size minus one.
     */
    public FileNode childAt(int i) {
        FileNode rst = null;
        if (children != null) {
            if (i >= 0) {
                if (i < children.size()) {
                    rst = children.get(i);
                }
            }
        }
        return rst;
    }

    public int childCount() {
        return children == null ? 0 : children.size();
    }

    public boolean isExpanded() {
        if (!FileTree.isDirectory(this)) {
            return false;
        }
        // Expansion is kept in the settings store under "is_exp" plus the path, so it survives
        // rebuilding the node; non-directories always report false.
        var key = "is_exp" + path;
        var prefs = SettingsHolder.getCurrentStore();
        return prefs.getBoolean(key, false);
    }

    public void setExpanded(boolean expanded) {
        if (!FileTree.isDirectory(this)) {
            return;
        }
        String key = "is_exp" + path;
        var prefs = SettingsHolder.getCurrentStore();
        prefs.edit().putBoolean(key, expanded).apply();
    }

    public boolean isChildrenLoaded() {
        return childrenLoaded;
    }

    public void setChildrenLoaded(boolean childrenLoaded) {
        this.childrenLoaded = childrenLoaded;
    }

    public boolean hasChildren() {
        if (children == null) {
            return false;
        }
        return children.size() > 0;
    }

    public boolean isFile() {
        return file;
    }

    public void setFile(boolean file) {
        this.file = file;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * Counts parent links up to the root: the root has depth 0, and a grandchild of the root has
     * depth 2.
     */
    public int depth() {
        int rst = 0;
        FileNode cur = parent;
        while (cur != null) {
            rst++;
            cur = cur.parent;
        }
        return rst;
    }

    public void addChild(FileNode child) {
        // Rejecting an attached child keeps each node in at most one child list; detach it with
        // removeChildrenIf first.
        if (child.parent != null) {
            throw new IllegalStateException();
        }
        child.parent = this;
        ensureChildren().add(child);
    }

    public boolean anyChildMatches(Predicate<FileNode> predicate) {
        for (var n: ensureChildren()) {
            if (predicate.test(n)) {
                return true;
            }
        }
        return false;
    }

    public boolean anyDescendantMatches(Predicate<FileNode> predicate) {
        // Breadth-first search that tests this node itself first, so a matching start node returns
        // true immediately.
        var queue = new LinkedList<FileNode>();
        queue.offer(this);
        do {
            var n = queue.poll();
            if (n == null) {
                break;
            } else if (predicate.test(n)) {
                return true;
            } else if (n.hasChildren()) {
                // enqueue always returns false, so anyChildMatches visits every child and only
                // serves to add them all to the queue.
                n.anyChildMatches(c -> enqueue(queue, c));
            }
        } while (true);
        return false;
    }

    private static boolean enqueue(Queue<FileNode> queue, FileNode c) {
        queue.offer(c);
        return false;
    }

    /**
     * Same test as anyChildMatches, but scans from the last child to the first.
     */
    public boolean anyChildReverse(Predicate<FileNode> predicate) {
        var children = ensureChildren();
        for (int i = children.size() - 1; i >= 0; i--) {
            if (predicate.test(children.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean removeChildrenIf(Predicate<FileNode> predicate) {
        if (predicate == null) {
            return false;
        }
        boolean rst = false;
        var it = ensureChildren().iterator();
        while (it.hasNext()) {
            var n = it.next();
            if (predicate.test(n)) {
                // Clearing the parent lets the removed node be passed to addChild again, which
                // loadChildren relies on when it reuses nodes.
                n.parent = null;
                it.remove();
                rst = true;
            }
        }
        return rst;
    }

    @Override
    public String toString() {
        return "F{" +
                "p ='" + path + '\'' +
                '}';
    }

    /**
     * Equality and hashCode use only the path, so name, type, flags and children are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileNode fileNode = (FileNode) o;
        return path.equals(fileNode.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path);
    }
}
