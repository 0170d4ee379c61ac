package app.theme;

/**
 * Theme IDs referenced by this app.
 *
 */
public final class ThemeIds {
    /**
     * Constant variable, so each caller keeps its own copy after compilation.
     */
    public static final int THEME_1	= 0x7f08005b;
}
