/*
 * Forty-six public compile-time int constants; code that reads them gets the values inlined when
 * it compiles, so editing a value here changes nothing until those readers are rebuilt.
 */
package app.res2;

/**
 * Resource ids.
 */
public final class StyleIds {
    /**
     * All 46 values are distinct, so any of them can share one switch as case labels without a
     * duplicate-label compile error.
     */
    public static final int style01 = 2131230752;
    /**
     * The suffix gives no value order: style02 is 2131230809 and style03 is 2131230808, one lower.
     */
    public static final int style02 = 2131230809;
    public static final int style03 = 2131230808;
    public static final int style04 = 2131230795;
    public static final int style05 = 2131230793;
    public static final int style06 = 2131230728;
    public static final int style07 = 2131230802;
    public static final int style08 = 2131230803;
    public static final int style09 = 2131230782;
    public static final int style10 = 2131230791;
    public static final int style11 = 2131230807;
    public static final int style12 = 2131230742;
    public static final int style13 = 2131230756;
    public static final int style14 = 2131230741;
    public static final int style15 = 2131230799;
    /**
     * style16, at 2131230810, is the highest value here.
     */
    public static final int style16 = 2131230810;
    public static final int style17 = 2131230745;
    public static final int style18 = 2131230743;
    public static final int style19 = 2131230781;
    public static final int style20 = 2131230769;
    public static final int style21 = 2131230780;
    public static final int style22 = 2131230792;
    public static final int style23 = 2131230735;
    public static final int style24 = 2131230753;
    public static final int style25 = 2131230746;
    public static final int style26 = 2131230797;
    public static final int style27 = 2131230747;
    public static final int style28 = 2131230750;
    public static final int style29 = 2131230729;
    public static final int style30 = 2131230790;
    /**
     * style31, at 2131230726, is the lowest value here.
     */
    public static final int style31 = 2131230726;
    public static final int style32 = 2131230796;
    public static final int style33 = 2131230757;
    public static final int style34 = 2131230805;
    public static final int style35 = 2131230730;
    public static final int style36 = 2131230784;
    public static final int style37 = 2131230733;
    public static final int style38 = 2131230801;
    public static final int style39 = 2131230806;
    public static final int style40 = 2131230783;
    public static final int style41 = 2131230794;
    public static final int style42 = 2131230804;
    public static final int style43 = 2131230734;
    public static final int style44 = 2131230755;
    public static final int style45 = 2131230736;
    public static final int style46 = 2131230800;
}
