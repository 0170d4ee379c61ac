/*
 * Eight compile-time int constants, inlined into callers; dimen01 at 2131099654 exceeds dimen04 at
 * 2131099653, so suffixes follow no value order.
 */
package app.res2;

/**
 * Resource ids.
 */
public final class DimenIds {
    public static final int dimen01 = 2131099654;
    public static final int dimen02 = 2131099671;
    public static final int dimen03 = 2131099667;
    public static final int dimen04 = 2131099653;
    public static final int dimen05 = 2131099668;
    public static final int dimen06 = 2131099669;
    public static final int dimen07 = 2131099670;
    public static final int dimen08 = 2131099672;
}
