/*
 * Static helpers for reading, copying, moving, listing and deleting files and app assets, and for
 * querying content URIs. String paths go through JscPath, whose scheme ("file" or "assets") picks
 * between java.io.File access and the AssetManager of the context held by ActivityTracker.
 * Directory walks (copy, list, delete) use an explicit Stack rather than recursion, so deep trees
 * do not grow the call stack. copyAsset is the one recursive walk. Most read helpers log or
 * swallow failures and return null, while the copy helpers throw IOException.
 */
package io.github.lorrito.jscore;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import app.runtime.ActivityTracker;
import app.runtime.AppLog;
import app.util.StreamUtils;
import config.AppConstants;

import io.github.lorrito.cryp.Cryp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FileUtils {
    private static final String TAG = "\u0f89\u0fb5\u0b63\u035b\u0309\u030a";

    /**
     * Pairs a source entry with the target it maps to while copyDirectory walks the source tree.
     */
    static final class FilePair {
        File source;
        File target;

        public FilePair(File source, File target) {
            this.source = source;
            this.target = target;
        }
    }

    /**
     * Returns the byte count copied, or 0 when the source is not a regular file or the target's
     * parent directory cannot be created. An empty source also gives 0, so callers cannot tell
     * success from skip by the result alone. IO errors are logged and rethrown.
     */
    public static long copyFile(File source, File target) throws IOException {
        if (!source.isFile())
            return 0;

        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return 0;
        }

        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            return copyStream(in, out);
        } catch (IOException ex) {
            AppLog.error(TAG, "", ex);
            throw ex;
        }
    }

    /**
     * @return -2 for a null path, -3 for an invalid path, 0 for a file, 1 for a directory, -1 otherwise.
     */
    public static int getType(String path) {
        if (path == null) {
            return -2;
        }

        JscPath jscPath;

        try {
            // A path JscPath rejects maps to -3 instead of propagating ModuleException.
            jscPath = new JscPath(path);
        } catch (ModuleException ex) {
            return -3;
        }

        String scheme = jscPath.getScheme();
        switch (scheme) {
            case "assets":
                // Asset paths are classified through assetType, which gives only 0, 1 or -1.
                return assetType(ActivityTracker.getContext(), jscPath.getPath());
            case "file": {
                File file = new File(jscPath.getPath());
                if (file.isFile()) {
                    return 0;
                } else if (file.isDirectory()) {
                    return 1;
                }
                // An existing entry that is neither file nor directory, a missing file, or any
                // other scheme falls through to -1.
                break;
            }
        }

        return -1;
    }

    public static boolean isExistingFile(String path) {
        if (path == null) {
            return false;
        }

        File file = new File(path);
        return file.exists() && file.isFile();
    }

    /**
     * A file URI gives its path; any other URI gives the name its provider reports, or null.
     */
    public static String getPathFromUri(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return getFileName(uri);
    }

    /**
     * Takes DISPLAY_NAME from the first row the content resolver returns. The cursor is closed in
     * finally even on early return. Any failure, including a missing column (index -1), is logged
     * and yields null.
     */
    public static String getFileName(Uri uri) {
        String result = null;

        Context context = ActivityTracker.getContext();
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    return result;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            AppLog.error(TAG, "ge: ", ex);
        }

        return null;
    }

    /**
     * Returns null instead of throwing when the file cannot be opened or read.
     */
    static byte[] readFile(File file) {
        try (InputStream is = new FileInputStream(file)) {
            return StreamUtils.readFully(is);
        } catch (IOException ex) {
            // ignore
        }

        return null;
    }

    /**
     * Returns the part after the last slash, e.g. "a/b/c.txt" gives "c.txt". A path ending in a
     * slash, such as "a/b/", or one with no slash is returned whole.
     */
    public static String basename(String path) {
        int i = path.lastIndexOf("/");
        if (i >= 0) {
            ++i;
            if (i < path.length()) {
                return path.substring(i);
            }
        }

        return path;
    }

    /**
     * Copies first and deletes the source only if the whole copy succeeded. The result of
     * deleteRecursive is not checked, so true reports a completed copy.
     */
    public static boolean moveDirectory(File srcDir, File dstDir) {
        try {
            copyDirectory(srcDir, dstDir);
            deleteRecursive(srcDir);
            return true;
        } catch (IOException ex) {
            AppLog.error(TAG, "dlf: ", ex);
            return false;
        }
    }

    /**
     * The path with "." and ".." segments resolved; a malformed path throws.
     */
    public static String canonicalPath(String path) throws ModuleException {
        return new JscPath(path).getCanonicalPath();
    }

    public static String resolvePath(String path) throws ModuleException {
        JscPath jscPath = new JscPath(path);
        return jscPath.getPath();
    }

    public static byte[] readBytes(File file) {
        return readFile(file);
    }

    /**
     * Any scheme other than "file" or "assets" throws IllegalStateException. The String overload
     * and readText let it propagate.
     */
    static byte[] readBytes(JscPath jscPath) {
        switch (jscPath.getScheme()) {
            case "file":
                return readFile(new File(jscPath.getPath()));
            case "assets":
                return readAssetBytes(ActivityTracker.getContext(), jscPath.getPath());
        }

        throw new IllegalStateException("unsupported scheme: " + jscPath.getScheme());
    }

    /**
     * An unparsable path gives null, the same result as an unreadable file.
     */
    public static byte[] readBytes(String path) {
        JscPath jscPath;

        try {
            jscPath = new JscPath(path);
        } catch (ModuleException ex) {
            return null;
        }

        return readBytes(jscPath);
    }

    /**
     * Reads a "file" or "assets" path as UTF-8 text; a path that cannot be read throws.
     */
    public static String readText(String path) throws ModuleException {
        byte[] data = readBytes(path);
        if (data == null) {
            throw new ModuleException("can not read: " + path);
        }
        return new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Any failure opening or reading the URI is logged and gives null.
     */
    public static byte[] readBytes(Uri uri) {
        Context context = ActivityTracker.getContext();

        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            return StreamUtils.readFully(is);
        } catch (Exception ex) {
            AppLog.error(TAG, "gce: ", ex);
        }

        return null;
    }

    /**
     * Depth-first walk: each popped directory pushes one pair per child, with the child's name
     * appended to the target. Target directories are created lazily by copyFile, so empty source
     * directories produce nothing.
     */
    public static void copyDirectory(File srcDir, File dstDir) throws IOException {
        Stack<FilePair> fs = new Stack<>();
        fs.push(new FilePair(srcDir, dstDir));
        while (!fs.empty()) {
            FilePair pair = fs.pop();
            if (pair.source.isFile()) {
                // copyFile returns 0 both for an empty file and for a failed copy. Checking that
                // the target now exists tells these apart.
                if (copyFile(pair.source, pair.target) == 0 && !pair.target.isFile()) {
                    throw new IOException("cnc: " + pair.target);
                }
            } else {
                File[] children = pair.source.listFiles();
                if (children != null) {
                    for (File child : children) {
                        File newTarget = new File(pair.target, child.getName());
                        fs.push(new FilePair(child, newTarget));
                    }
                }
            }
        }
    }

    /**
     * A null, missing or unlistable directory counts as empty.
     */
    public static boolean isEmptyDirectory(File dir) {
        if (dir == null) {
            return true;
        }
        if (!dir.exists()) {
            return true;
        }
        String[] files = dir.list();
        return files == null || files.length == 0;
    }

    /**
     * Collects only regular files, in stack order rather than sorted. Directories themselves are
     * not included, and a missing root gives an empty list.
     */
    public static List<File> listAllFiles(File dir) {
        List<File> ret = new ArrayList<>();

        if (!dir.exists()) {
            return ret;
        }

        Stack<File> fs = new Stack<>();
        fs.push(dir);

        while (!fs.empty()) {
            File f = fs.pop();
            if (f.isFile()) {
                ret.add(f);
                continue;
            }
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files == null || files.length == 0) {
                    continue;
                }
                for (File file : files) {
                    fs.push(file);
                }
            }
        }

        return ret;
    }

    /**
     * Returns the suffix including the dot, e.g. "photo.jpg" gives ".jpg". A name with no dot, or
     * only a leading one such as ".bashrc", is returned whole.
     */
    public static String getExtension(String name) {
        int i = name.lastIndexOf(".");
        if (i > 0) {
            return name.substring(i);
        }
        return name;
    }

    public static Uri getUriForFile(File file) {
        return FileProvider.getUriForFile(ActivityTracker.getContext(), AppConstants.FILES_NAME, file);
    }

    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        return copyStream(in, out, new byte[4096]);
    }

    /**
     * Reads until end of stream and returns the total byte count. Neither stream is closed here;
     * the caller owns both.
     */
    public static long copyStream(InputStream in, OutputStream out, byte[] buf) throws IOException {
        long bytes = 0;
        int r;
        while ((r = in.read(buf)) != -1) {
            out.write(buf, 0, r);
            bytes += r;
        }
        return bytes;
    }

    /**
     * @return 0 for a file, 1 for a directory, -1 otherwise.
     */
    public static int assetType(Context ctx, String path) {
        // AssetManager.list returns an empty array both for a file and for a missing path. Opening
        // the path separates the two: open throws for a missing path, which lands in the catch and
        // gives -1.
        if (path == null) {
            return -1; // unknown
        }

        AssetManager am = ctx.getAssets();

        try {
            String[] list = am.list(path);
            if (list != null) {
                if (list.length == 0) {
                    InputStream is = am.open(path);
                    if (is != null) {
                        is.close();
                    }
                    return 0;
                }
                return 1;
            }
        } catch (IOException x) {
            // ignore
        }

        return -1;
    }

    /**
     * Recurses through asset directories, creating a file under target for each asset file. A path
     * that is neither file nor directory throws.
     */
    public static void copyAsset(String name, File target) throws IOException {

        Context ctx = ActivityTracker.getContext();
        AssetManager am = ctx.getAssets();

        int assetType = assetType(ctx, name);
        if (assetType == 0) {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                if (!parent.mkdirs()) {
                    throw new IOException("nop: " + target);
                }
            }
            try (InputStream in = am.open(name);
                 OutputStream out = new FileOutputStream(target)) {
                copyStream(in, out);
            }
        } else if (assetType == 1) {
            String[] files = am.list(name);
            for (String file : files) {
                // Child asset names are joined with "/" to form the full asset path for the next
                // level.
                copyAsset(name + "/" + file, new File(target, file));
            }
        } else {
            throw new IOException("cnc: " + name);
        }
    }

    /**
     * A "file" path is copied from its resolved path. Anything else passes its resolved path on as
     * an asset name.
     */
    public static void copyPath(String src, File dstDir) throws ModuleException, IOException {
        // The whole source is copied into dstDir, not into a subdirectory named after it.
        JscPath js = new JscPath(src);
        if (js.isFile()) {
            copyDirectory(new File(js.getPath()), dstDir);
        } else {
            copyAsset(js.getPath(), dstDir);
        }
    }

    /**
     * Depth-first deletion that stops and returns false at the first entry that cannot be deleted,
     * leaving the rest in place. A path that does not exist counts as deleted.
     */
    public static boolean deleteRecursive(File file) {
        if (!file.exists()) {
            return true;
        }

        Stack<File> fs = new Stack<>();
        fs.push(file);

        while (!fs.empty()) {
            File f = fs.pop();
            if (f.isFile()) {
                if (!f.delete()) {
                    return false;
                }
                continue;
            }
            File[] files = f.listFiles();
            if (files == null || files.length == 0) {
                if (!f.delete()) {
                    return false;
                }
                continue;
            }

            // revisit the directory once its children are gone
            fs.push(f);

            // Children are pushed after their parent, so they are popped and removed before the
            // parent is seen again with no children left.
            for (File f2 : files) {
                fs.push(f2);
            }
        }

        return true;
    }

    /**
     * When ModuleRegistry.isEncrypted reports true, the asset stream is pumped through a Cryp into
     * an in-memory buffer; otherwise it is read directly. A missing asset or a read failure gives
     * null. The asset stream is closed in finally either way.
     */
    public static byte[] readAssetBytes(Context ctx, String name) {
        InputStream is;

        try {
            is = ctx.getAssets().open(name);
        } catch (IOException ex) {
            return null;
        }

        byte[] buf = null;

        try {
            if (ModuleRegistry.isEncrypted(name)) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                //noinspection ConstantConditions
                Cryp cryp = new Cryp(name, is, bos, false);
                cryp.pump();
                // The buffer is taken from bos before cryp.close().
                buf = bos.toByteArray();
                cryp.close();
            } else {
                buf = StreamUtils.readFully(is);
            }
        } catch (IOException ex) {
            // ignore
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    // ignore
                }
            }
        }

        return buf;
    }
}
