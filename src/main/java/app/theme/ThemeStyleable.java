/*
 * Holds twelve small int constants from 0 to 5 and three ascending int arrays; the values repeat,
 * so a value alone does not identify a constant.
 */
package app.theme;

/**
 * Styleable IDs referenced by this app.
 *
 */
public final class ThemeStyleable {
    public static final int THEME_STYLE_1	= 0;
    public static final int THEME_STYLE_2	= 1;
    public static final int THEME_STYLE_3	= 0;
    public static final int THEME_STYLE_4	= 0;
    /**
     * At 5 this is the highest constant, equal to the last position of THEME_STYLE_ARRAY_1, which
     * has six elements.
     */
    public static final int THEME_STYLE_5	= 5;
    public static final int THEME_STYLE_6	= 1;
    public static final int THEME_STYLE_7	= 2;
    public static final int THEME_STYLE_8	= 3;
    public static final int THEME_STYLE_9	= 1;
    public static final int THEME_STYLE_10	= 2;
    public static final int THEME_STYLE_11	= 3;
    public static final int THEME_STYLE_12	= 4;

    public static final int[] THEME_STYLE_ARRAY_1 = {
        0x0101011C, 0x01010194, 0x01010195, 0x01010196,
        0x0101030C, 0x0101030D
    };
    /**
     * 0x01010199 appears both here and in THEME_STYLE_ARRAY_3.
     */
    public static final int[] THEME_STYLE_ARRAY_2 = {
        0x010100D0, 0x01010199
    };
    public static final int[] THEME_STYLE_ARRAY_3 = {
        0x01010199, 0x01010449, 0x0101044A,
        0x0101044B
    };

}
