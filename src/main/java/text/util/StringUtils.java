/*
 * Case folding here touches only ASCII A–Z, through a lookup table, so no result depends on the
 * default locale. Case-insensitive equality and ordering build on the char folder, and
 * parseBoolean and requireBoolean share one word list.
 */
package text.util;

import java.text.MessageFormat;
import java.util.Collection;

import org.eclipse.jgit.internal.JGitText;

/** Miscellaneous string utility functions. */
public final class StringUtils {
    /**
     * Covers codes 0 to 'Z'. Every entry maps to itself except A–Z, which map to a–z.
     */
    private static final char[] LOWER_CHARS;

    static {
        LOWER_CHARS = new char['Z' + 1];
        for (char i = 0; i < LOWER_CHARS.length; i++) LOWER_CHARS[i] = i;
        for (char i = 'A'; i <= 'Z'; i++) LOWER_CHARS[i] = (char) (i - 'A' + 'a');
    }

    /**
     * Returns the difference of the first unequal UTF-16 units, so "ab" vs "ac" gives -1. If one
     * string is a prefix of the other, the length difference decides: "ab" vs "abc" gives -1.
     */
    public static int compare(final String a, final String b) {
        int i;
        for (i = 0; i < a.length() && i < b.length(); i++) {
            final int c = a.charAt(i) - b.charAt(i);
            if (c != 0) return c;
        }
        return a.length() - b.length();
    }

    public static char toLowerCase(final char c) {
        // Anything above 'Z', such as 'Ä', passes through unchanged.
        return c <= 'Z' ? LOWER_CHARS[c] : c;
    }

    /**
     * Null comes back both for null input and for an unrecognised word. Matching ignores ASCII
     * case, so "YES" and "Off" both parse.
     */
    public static Boolean parseBoolean(String value) {
        if (value == null) return null;
        if (equalsIgnoreCase("yes", value)
                || equalsIgnoreCase("true", value)
                || equalsIgnoreCase("1", value)
                || equalsIgnoreCase("on", value)) return true;
        if (equalsIgnoreCase("no", value)
                || equalsIgnoreCase("false", value)
                || equalsIgnoreCase("0", value)
                || equalsIgnoreCase("off", value)) return false;
        return null;
    }

    public static String toLowerCase(final String in) {
        final StringBuilder r = new StringBuilder(in.length());
        for (int i = 0; i < in.length(); i++) r.append(toLowerCase(in.charAt(i)));
        return r.toString();
    }

    /**
     * Every line break becomes one space, and CR LF collapses to one space by skipping the LF, so
     * "a\r\nb" gives "a b". Output never outgrows the input, which is why res is sized n and
     * trimmed to j.
     */
    public static String replaceNewlines(final String str) {
        final int n = str.length();
        final char[] res = new char[n];
        int j = 0;
        for (int i = 0; i < n; i++) {
            final char c = str.charAt(i);
            switch (c) {
                case '\n' -> res[j++] = ' ';
                case '\r' -> {
                    if ((i + 1) < n && str.charAt(i + 1) == '\n') {
                        res[j++] = ' ';
                        i++;
                    } else res[j++] = ' ';
                }
                default -> res[j++] = c;
            }
        }
        return new String(res, 0, j);
    }

    public static boolean equalsIgnoreCase(final String a, final String b) {
        if (a == b) return true;
        if (a.length() != b.length()) return false;
        for (int i = 0; i < a.length(); i++) if (toLowerCase(a.charAt(i)) != toLowerCase(b.charAt(i))) return false;
        return true;
    }

    /**
     * Works like compare but on folded chars, so "ABC" vs "abd" gives 'c' - 'd' = -1.
     */
    public static int compareIgnoreCase(final String a, final String b) {
        int i = 0;
        while (i < a.length() && i < b.length()) {
            final int aChar = toLowerCase(a.charAt(i));
            final int bChar = toLowerCase(b.charAt(i));
            if (aChar == bChar) i++;
            else return aChar - bChar;
        }
        return a.length() - b.length();
    }

    public static boolean isEmpty(final String val) {
        return val == null || val.length() == 0;
    }

    public static String join(final Collection<String> strings, final String separator) {
        return join(strings, separator, separator);
    }

    /**
     * n is the last index. For [a,b,c] with ", " and " and ", this gives "a, b and c". A single
     * element comes back alone, and an empty collection gives "".
     */
    public static String join(final Collection<String> strings, final String separator, final String lastSeparator) {
        final StringBuilder result = new StringBuilder();
        int index = 0;
        int n = strings.size() - 1;
        for (String string : strings) {
            result.append(string);
            if (index == n - 1) result.append(lastSeparator);
            else if (index != n) result.append(separator);
            index++;
        }
        return result.toString();
    }

    /**
     * Unlike parseBoolean, null throws NullPointerException and an unknown word throws
     * IllegalArgumentException.
     */
    public static boolean requireBoolean(String str) {
        if (str == null) throw new NullPointerException(JGitText.get().expectedBooleanStringValue);
        Boolean b = parseBoolean(str);
        if (b == null) throw new IllegalArgumentException(MessageFormat.format(JGitText.get().notABoolean, str));
        return b;
    }
}
