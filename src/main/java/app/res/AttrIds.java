package app.res;

/**
 * Attr IDs referenced by this app.
 *
 */
public final class AttrIds {
    /**
     * Same value as the last entry of StyleableIds.STYLE_ARRAY_1.
     */
    public static final int ATTR_1		= 0x7f040028;
}
