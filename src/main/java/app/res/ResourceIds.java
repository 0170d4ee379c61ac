/*
 * Holds forty-one int constants whose values are all distinct and share the high half 0x7f09, so
 * other code can refer to them by name. Each is a static final int set from a literal, so javac
 * copies the value into every class that reads it, and changing one means recompiling those
 * classes too.
 */
package app.res;

/**
 * Resource IDs referenced by this app.
 *
 */
public final class ResourceIds {
    /**
     * The values are not declared in numeric order. They cover every value from 0x7f09000f to
     * 0x7f09002f, and from 0x7f0901aa to 0x7f0901b1, with no gaps or repeats, so a new entry must
     * not reuse any of them.
     */
    public static final int RES_1       = 0x7f09001e;
    public static final int RES_2       = 0x7f09002e;
    public static final int RES_3       = 0x7f09002c;
    public static final int RES_4       = 0x7f090010;
    public static final int RES_5       = 0x7f0901ae;
    public static final int RES_6       = 0x7f0901af;
    public static final int RES_7       = 0x7f090026;
    public static final int RES_8       = 0x7f09002a;
    public static final int RES_9       = 0x7f090018;
    public static final int RES_10      = 0x7f090021;
    public static final int RES_11      = 0x7f090017;
    public static final int RES_12      = 0x7f0901ab;
    public static final int RES_13      = 0x7f09001a;
    public static final int RES_14      = 0x7f090019;
    public static final int RES_15      = 0x7f090025;
    public static final int RES_16      = 0x7f090023;
    public static final int RES_17      = 0x7f090024;
    public static final int RES_18      = 0x7f09002b;
    public static final int RES_19      = 0x7f090015;
    public static final int RES_20      = 0x7f09001f;
    public static final int RES_21      = 0x7f09001b;
    /**
     * RES_22 holds the lowest value of the second run, and RES_30 holds its highest, 0x7f0901b1.
     */
    public static final int RES_22      = 0x7f0901aa;
    public static final int RES_23      = 0x7f09001c;
    public static final int RES_24      = 0x7f09001d;
    public static final int RES_25      = 0x7f090011;
    public static final int RES_26      = 0x7f090029;
    /**
     * RES_27 holds the lowest value in the file, 0x7f09000f.
     */
    public static final int RES_27      = 0x7f09000f;
    public static final int RES_28      = 0x7f09002f;
    public static final int RES_29      = 0x7f090022;
    public static final int RES_30      = 0x7f0901b1;
    public static final int RES_31      = 0x7f090012;
    public static final int RES_32      = 0x7f090028;
    public static final int RES_33      = 0x7f090013;
    public static final int RES_34      = 0x7f0901ad;
    public static final int RES_35      = 0x7f090027;
    public static final int RES_36      = 0x7f09002d;
    public static final int RES_37      = 0x7f0901b0;
    public static final int RES_38      = 0x7f090014;
    public static final int RES_39      = 0x7f090020;
    public static final int RES_40      = 0x7f090016;
    public static final int RES_41      = 0x7f0901ac;
}
