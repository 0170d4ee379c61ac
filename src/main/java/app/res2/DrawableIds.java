/*
 * Twelve compile-time int constants that callers inline when compiled and may use as switch
 * labels.
 */
package app.res2;

/**
 * Resource ids.
 */
public final class DrawableIds {
    public static final int drawable01 = 2131165194;
    /**
     * Suffixes are not in value order: drawable02 is 2131165572, one above drawable03 at
     * 2131165571.
     */
    public static final int drawable02 = 2131165572;
    public static final int drawable03 = 2131165571;
    public static final int drawable04 = 2131165575;
    public static final int drawable05 = 2131165574;
    public static final int drawable06 = 2131165238;
    public static final int drawable07 = 2131165206;
    public static final int drawable08 = 2131165193;
    public static final int drawable09 = 2131165207;
    public static final int drawable10 = 2131165225;
    public static final int drawable11 = 2131165226;
    public static final int drawable12 = 2131165239;
}
