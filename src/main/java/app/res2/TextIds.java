/*
 * Four compile-time int constants; text03, 2131820549, is the lowest despite its suffix.
 */
package app.res2;

/**
 * Resource ids.
 */
public final class TextIds {
    public static final int text01 = 2131820946;
    public static final int text02 = 2131820958;
    public static final int text03 = 2131820549;
    public static final int text04 = 2131820959;
}
