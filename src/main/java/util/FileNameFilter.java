package util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters for file names.
 */
public final class FileNameFilter {
    private FileNameFilter() {
    }

    /**
     * Drops the characters a file name cannot hold: path separators, control characters and
     * \ : * ? " < > |.
     */
    public static class Checker implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return InputFilters.keepOnly(source, start, end,
                    c -> c >= ' ' && "/\\:*?\"<>|".indexOf(c) < 0);
        }
    }
}
