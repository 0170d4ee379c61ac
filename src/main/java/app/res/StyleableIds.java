/*
 * Pairs small int constants with five int arrays of larger values, each array in ascending order.
 * The constants range from 0 to 11 and repeat: 0, for example, is held by STYLE_4, STYLE_6,
 * STYLE_18, STYLE_28 and STYLE_31, so equal values do not imply the same meaning.
 */
package app.res;

/**
 * Styleable IDs referenced by this app.
 *
 */
public final class StyleableIds {
    public static final int STYLE_1		= 3;
    public static final int STYLE_2		= 8;
    public static final int STYLE_3		= 6;
    public static final int STYLE_4		= 0;
    public static final int STYLE_5		= 1;
    public static final int STYLE_6		= 0;
    public static final int STYLE_7		= 4;
    public static final int STYLE_8		= 4;
    public static final int STYLE_9		= 6;
    public static final int STYLE_10	= 3;
    /**
     * 0x0B is 11, the highest constant here, and one less than the twelve elements of
     * STYLE_ARRAY_4, the longest array.
     */
    public static final int STYLE_11	= 0x0B;
    public static final int STYLE_12	= 5;
    public static final int STYLE_13	= 8;
    public static final int STYLE_14	= 9;
    public static final int STYLE_15	= 5;
    public static final int STYLE_16	= 1;
    public static final int STYLE_17	= 4;
    public static final int STYLE_18	= 0;
    public static final int STYLE_19	= 0x0A;
    public static final int STYLE_20	= 1;
    public static final int STYLE_21	= 2;
    public static final int STYLE_22	= 1;
    public static final int STYLE_23	= 3;
    public static final int STYLE_24	= 9;
    public static final int STYLE_25	= 7;
    public static final int STYLE_26	= 2;
    public static final int STYLE_27	= 2;
    public static final int STYLE_28	= 0;
    public static final int STYLE_29	= 1;
    public static final int STYLE_30	= 7;
    public static final int STYLE_31	= 0;
    public static final int STYLE_32	= 5;
    public static final int STYLE_33	= 2;

    /**
     * Its last element equals AttrIds.ATTR_1, and its first element is also the first element of
     * STYLE_ARRAY_5.
     */
    public static final int[] STYLE_ARRAY_1 = {
        0x010101a5, 0x0101031f, 0x7f040028
    };
    public static final int[] STYLE_ARRAY_2 = {
        0x7f040167, 0x7f040168, 0x7f040169, 0x7f04016a, 0x7f04016b,
        0x7f04016c
    };
    public static final int[] STYLE_ARRAY_3 = {
        0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570,
        0x7f040165, 0x7f04016d, 0x7f04016e, 0x7f04016f, 0x7f04036f
    };
    /**
     * Inserting or removing an element shifts the position of every later element, which changes
     * what any index into this array selects.
     */
    public static final int[] STYLE_ARRAY_4 = {
        0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3,
        0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511,
        0x01010512, 0x01010513
    };
    public static final int[] STYLE_ARRAY_5 = {
        0x010101a5, 0x01010514
    };

}
