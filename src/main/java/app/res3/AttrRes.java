/*
 * Holds integer constants that are assigned once in the static block, plus two arrays of
 * identifiers. Some names share a value: ATTR_ZERO and ATTR_ZERO_2 are both 0, and ATTR_ONE and
 * ATTR_ONE_2 are both 1.
 */
package app.res3;

public final class AttrRes {

    public static final int ATTR_ZERO;

    public static final int ATTR_FIVE;

    public static final int ATTR_FOUR;

    public static final int ATTR_SIX;

    public static final int[] ATTR_PAIR_IDS;

    public static final int modeStart;

    public static final int ATTR_ONE;

    public static final int ATTR_ZERO_2;

    public static final int ATTR_ONE_2;

    public static final int ATTR_THREE;

    public static final int[] ATTR_ALL_IDS;

    static {
        // Final makes each field assigned once, but the contents of the arrays can still be
        // changed by any caller.
        ATTR_ZERO = 0;
        ATTR_FIVE = 5;
        ATTR_FOUR = 4;
        ATTR_SIX = 6;
        modeStart = 2;
        ATTR_ONE = 1;
        ATTR_ZERO_2 = 0;
        ATTR_ONE_2 = 1;
        ATTR_THREE = 3;
        ATTR_PAIR_IDS = new int[]{2130969025, 2130969315};
        ATTR_ALL_IDS = new int[]{16842931, 2130969034, 2130969035, 2130969036, 2130969081, 2130969090, 2130969091};
    }
}
