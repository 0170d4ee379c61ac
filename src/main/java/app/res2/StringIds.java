/*
 * Twelve compile-time int constants in two blank-line groups, inlined into callers at compile
 * time.
 */
package app.res2;

/**
 * Resource ids.
 */
public final class StringIds {
    /**
     * Values follow no suffix order; strId08 holds the lowest, 2131755009, and strId04 the
     * highest, 2131755029.
     */
    public static final int strId01 = 2131755016;
    public static final int strId02 = 2131755024;
    public static final int strId03 = 2131755023;
    public static final int strId04 = 2131755029;
    public static final int strId05 = 2131755025;

    public static final int strId06 = 2131755021;
    public static final int strId07 = 2131755017;
    public static final int strId08 = 2131755009;
    public static final int strId09 = 2131755018;
    public static final int strId10 = 2131755019;
    public static final int strId11 = 2131755020;
    public static final int strId12 = 2131755022;
}
