/*
 * Builds and refreshes FileNode trees from the file system. createNode turns one File into a node
 * and classifies it by kind and extension. loadChildren lists a directory once and attaches one
 * level of children, reusing existing child nodes by name. buildNode combines the two for a
 * starting node, and deeper levels are loaded by calling loadChildren on each directory node.
 * isAncestor and pathOf walk parent links to relate nodes and to produce a path relative to the
 * root.
 */
package app.filetree;

import io.github.lorrito.jscore.FileUtils;

import app.runtime.AppLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class FileTree {
    private static final String TAG = "\u0f89\u0fa7\u1060\u032c\u0fb3\u0d3c";


    /**
     * 构建文件(夹)对应的树
     */
    public static FileNode buildNode(File file) {
        var node = createNode(file);
        // Only the immediate children are loaded; subdirectories stay unloaded until loadChildren
        // is called on them.
        loadChildren(node);
        return node;
    }

    public static boolean isAncestor(FileNode maybeAncestor, FileNode node) {
        // A node counts as its own ancestor, and the comparison is by path, so a separate node
        // object with the same path also matches.
        if (Objects.equals(maybeAncestor, node)) {
            return true;
        }
        do {
            node = node.getParent();
            if (node == null) {
                return false;
            }
            if (node.equals(maybeAncestor)) {
                return true;
            }
        } while (true);
    }

    public static FileNode createNode(File file) {
        var node = new FileNode(file.getPath());
        node.setName(file.getName());
        boolean isFile = file.isFile();
        if (isFile) {
            // The extension is lowercased before matching, so upper-case extensions map to the
            // same types; anything unmatched is logged at verbose level and gets type 0.
            var ext = FileUtils.getExtension(file.getName()).toLowerCase();
            switch (ext) {
                case ".js":
                case ".mjs":
                    node.setType(2); // 脚本
                    break;
                case ".md":
                    node.setType(4);
                    break;
                case ".json":
                    node.setType(3);
                    break;
                default:
                    AppLog.verbose(TAG, "ukt: " + ext);
                    node.setType(0);
                    break;
            }
        } else {
            // Anything that is neither a regular file nor a directory, including a path that no
            // longer exists, gets type 0.
            if (file.isDirectory()) {
                node.setType(1); // 文件夹
            } else {
                node.setType(0); // 未知不管
            }
        }
        return node;
    }

    public static String pathOf(FileNode node) {
        if (node == null) {
            return null;
        }
        StringBuilder rst = new StringBuilder();

        // The root's own name is never included. For root, child src and grandchild a.js, the
        // steps give "/", "/a.js/", "/src/a.js/" and finally "./src/a.js/"; the root alone yields
        // "./".
        rst.append("/");

        while (node != null) {
            if (node.isRoot()) {
                break;
            }
            rst.insert(0, node.getName());
            rst.insert(0, "/");
            node = node.getParent();
        }

        rst.insert(0, ".");

        return rst.toString();
    }

    public static void loadChildren(FileNode node) {
        // Only nodes typed as directories are listed, and a loaded node is not listed again, so
        // setChildrenLoaded(false) is needed to force a refresh.
        if (!isDirectory(node)) {
            return;
        }
        if (node.isChildrenLoaded()) {
            return;
        }

        File dir = new File(node.getPath());
        if (!dir.isDirectory()) {
            return; // 可能被删
        }

        //noinspection DataFlowIssue
        var files = dir.listFiles();
        // A null listing, as on an I/O error, leaves the children and the loaded flag unchanged,
        // so a later call tries again.
        if (files == null) {
            return;
        }

        Map<String, FileNode> reserved = new HashMap<>();

        // Every current child is detached and stored by name, because putNode always returns true;
        // entries still on disk are reattached below with their subtrees and flags, and the rest
        // are dropped.
        node.removeChildrenIf(it -> putNode(reserved, it));

        for (File file : files) {
            String name = file.getName();
            if (file.isFile()) {
                switch (name) {
                    // These three names are skipped only when they are regular files; a directory
                    // with one of these names still becomes a node.
                    case ".jk.json", ".jkam.json", "jsk.json" -> {
                        // 这些文件不作为节点
                        continue;
                    }
                    default -> {
                    }
                }
            }
            FileNode n = reserved.get(name);
            // A reused node keeps its old type even if the entry on disk has changed kind.
            if (n != null) {
                // 从旧的重用
            } else {
                n = createNode(file);
            }
            node.addChild(n);
        }

        node.setChildrenLoaded(true);
    }

    private static boolean putNode(Map<String, FileNode> reserved, FileNode n) {
        reserved.put(n.getName(), n);
        return true;
    }

    /**
     * Decided from the stored type, not from the file system.
     */
    public static boolean isDirectory(FileNode node) {
        return node.getType() == 1;
    }

}
