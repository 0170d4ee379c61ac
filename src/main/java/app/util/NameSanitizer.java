package app.util;

/**
 * Makes a name safe to use as a file name.
 */
public final class NameSanitizer {
    private NameSanitizer() {
    }

    /**
     * Characters that file systems reject, and whitespace, become '_'. A null or blank name
     * gives "_".
     */
    public static String sanitize(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "_";
        }
        return name.trim().replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
}
