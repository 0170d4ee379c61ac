package util;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Input filters that drop the characters a field does not take.
 */
public final class InputFilters {
    private InputFilters() {
    }

    /**
     * Returns source without the characters keep refuses, or null to take it unchanged.
     */
    static CharSequence keepOnly(CharSequence source, int start, int end, CharCheck keep) {
        boolean changed = false;
        SpannableStringBuilder out = new SpannableStringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (keep.test(c)) {
                out.append(c);
            } else {
                changed = true;
            }
        }
        return changed ? out : null;
    }

    interface CharCheck {
        boolean test(char c);
    }

    /**
     * Drops whitespace.
     */
    public static class NoWhitespaceFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return keepOnly(source, start, end, c -> !Character.isWhitespace(c));
        }
    }

    /**
     * Keeps ASCII letters, digits and _ - . $ only.
     */
    public static class ProjectIdFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return keepOnly(source, start, end, c -> c < 128
                    && (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '$'));
        }
    }
}
