/*
 * Parses a script location into a scheme and a canonical path. Text before "://" must look like a
 * Java identifier. Without it, the scheme is "file" for absolute paths and "assets" otherwise.
 * Canonical paths drop "." segments and resolve "..", and equality uses only the scheme and
 * canonical path. Malformed input throws ModuleException from the constructor.
 */
package io.github.lorrito.jscore;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class JscPath {

    /**
     * 协议, 即路径中 :// 之前的部分; 没有时为 file 或 assets
     */
    private final String scheme;

    private final String path;

    private final String canonicalPath;

    public JscPath(String path) throws ModuleException {
        path = path.trim();
        int schemeIndex = path.indexOf("://");
        if (schemeIndex == -1) {
            this.path = path;
            this.canonicalPath = canonicalize(path);
            // "/sdcard/x.js" gives "file", while "lib/x.js" gives "assets".
            this.scheme = this.canonicalPath.startsWith("/") ? "file" : "assets";
        } else {
            if (schemeIndex == 0 || path.lastIndexOf("://") != schemeIndex || schemeIndex == path.length() - 3) {
                throw new ModuleException(String.format("illegal jsc path '%s'", path));
            }
            String scheme = path.substring(0, schemeIndex);
            // "my_res" passes, while "1res" and "my-res" throw.
            for (int i = 0; i < scheme.length(); ++i) {
                char ch = scheme.charAt(i);
                if (i == 0) {
                    if (!Character.isJavaIdentifierStart(ch)) {
                        throw new ModuleException("bad scheme: " + scheme);
                    }
                } else {
                    if (!Character.isJavaIdentifierPart(ch)) {
                        throw new ModuleException("bad scheme: " + scheme);
                    }
                }
            }
            this.scheme = scheme;
            this.path = path.substring(schemeIndex + 3);
            this.canonicalPath = canonicalize(this.path);
        }
    }

    /**
     * Each '/' closes a segment, and a leading or trailing slash adds an empty one: "/a" gives
     * ["", "a"] and "a/" gives ["a", ""]. An empty string gives an empty list.
     */
    static List<String> splitPath(String path) throws ModuleException {
        path = path.trim();
        List<String> result = new ArrayList<>();
        int slashIndex = -1;
        for (int i = 0; i < path.length(); ++i) {
            if (path.charAt(i) == '/') {
                if (i != 0 && i - slashIndex == 1) {
                    throw new ModuleException(path + " contain double slash in the path?");
                }
                result.add(path.substring(slashIndex + 1, i));
                slashIndex = i;
            }
            if (i == path.length() - 1) {
                String last = path.substring(slashIndex + 1);
                result.add(last);
            }
        }
        return result;
    }

    /**
     * The first segment is never removed, so ".." can't climb above it. "/a/../b" becomes "/b",
     * but "a/../b" throws.
     */
    private static boolean removeLastSegment(List<String> segments) {
        if (segments.size() > 1) {
            segments.remove(segments.size() - 1);
            return true;
        }
        return false;
    }

    private static boolean isInvalidChar(char c) {
        return '\\' == c || '/' == c || ':' == c
                || '?' == c || '*' == c || '<' == c || '>' == c || '|' == c;
    }

    /**
     * Joining keeps empty segments, so "/" canonicalizes to "/" and "./a/" to "a/".
     */
    static String canonicalize(String path) throws ModuleException {
        if (path == null || path.length() == 0) {
            throw new ModuleException("invalid path");
        }

        List<String> segments = splitPath(path);
        List<String> canonical = new ArrayList<>();

        for (String str : segments) {
            if ("..".equals(str)) {
                if (!removeLastSegment(canonical)) {
                    throw new ModuleException("bad relative path: " + path);
                }
            } else if (".".equals(str)) {
                continue;
            } else {
                if (!addSegment(canonical, str)) {
                    throw new ModuleException("illegal path: " + path);
                }
            }
        }
        StringBuilder newPath = new StringBuilder();

        int canonicalSize = canonical.size();
        for (int i = 0; i < canonicalSize; ++i) {
            if (i != 0) newPath.append('/');
            newPath.append(canonical.get(i));
        }

        return newPath.toString();
    }

    private static boolean addSegment(List<String> result, String str) {
        for (int i = 0; i < str.length(); ++i) {
            if (isInvalidChar(str.charAt(i))) {
                return false;
            }
        }
        result.add(str);
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || JscPath.class != o.getClass()) return false;
        JscPath jscPath = (JscPath) o;
        // The raw path is ignored, so "a/./b" and "a/b" under the same scheme are equal.
        return scheme.equals(jscPath.scheme) && canonicalPath.equals(jscPath.canonicalPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(scheme, canonicalPath);
    }

    @Override
    public String toString() {
        return "JscPath{" +
                "scheme='" + scheme + '\'' +
                ", path='" + path + '\'' +
                ", canonicalPath='" + canonicalPath + '\'' +
                '}';
    }

    public String getScheme() {
        return scheme;
    }

    public String getPath() {
        return path;
    }

    public String getCanonicalPath() {
        return canonicalPath;
    }

    public boolean isFile() {
        return TextUtils.equals(getScheme(), "file");
    }
}
