/*
 * Twenty distinct compile-time int constants, inlined into callers and usable together as switch
 * case labels.
 */
package app.res2;

/**
 * Resource ids.
 */
public final class ViewIds {
    /**
     * Suffixes follow no value order; nineteen values lie between 2131492864 (viewId14) and
     * 2131492891 (viewId04).
     */
    public static final int viewId01 = 2131492887;
    public static final int viewId02 = 2131492866;
    public static final int viewId03 = 2131492880;
    public static final int viewId04 = 2131492891;
    public static final int viewId05 = 2131492879;
    public static final int viewId06 = 2131492882;
    public static final int viewId07 = 2131492881;
    public static final int viewId08 = 2131492877;
    public static final int viewId09 = 2131492888;
    public static final int viewId10 = 2131492883;
    public static final int viewId11 = 2131492885;
    public static final int viewId12 = 2131492886;
    public static final int viewId13 = 2131492867;
    public static final int viewId14 = 2131492864;
    /**
     * viewId15, at 2131492992, stands 101 above the next highest value, 2131492891.
     */
    public static final int viewId15 = 2131492992;
    public static final int viewId16 = 2131492869;
    public static final int viewId17 = 2131492875;
    public static final int viewId18 = 2131492876;
    public static final int viewId19 = 2131492889;
    public static final int viewId20 = 2131492878;
}
