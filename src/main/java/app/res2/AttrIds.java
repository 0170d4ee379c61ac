/*
 * Thirty-nine public compile-time int constants in three blank-line groups; callers get the values
 * inlined when compiled, so a changed value takes effect only after those callers are rebuilt, and
 * the values can serve as switch case labels.
 */
package app.res2;

/**
 * Resource ids.
 */
public final class AttrIds {
    /**
     * Suffix numbers follow no value order: attr01 is 2130968627 while attr04 is 2130968579, so
     * sorting by name does not sort by value.
     */
    public static final int attr01 = 2130968627;
    public static final int attr02 = 2130969236;
    public static final int attr03 = 2130969108;
    public static final int attr04 = 2130968579;
    public static final int attr05 = 2130969429;
    public static final int attr06 = 2130969430;
    public static final int attr07 = 2130968775;
    public static final int attr08 = 2130968980;
    public static final int attr09 = 2130968603;
    public static final int attr10 = 2130968755;
    public static final int attr11 = 2130968599;
    public static final int attr12 = 2130969269;
    public static final int attr13 = 2130968606;
    public static final int attr14 = 2130968605;
    public static final int attr15 = 2130968760;
    public static final int attr16 = 2130968758;
    public static final int attr17 = 2130968759;
    public static final int attr18 = 2130969107;
    public static final int attr19 = 2130968586;
    public static final int attr20 = 2130968690;
    public static final int attr21 = 2130968612;
    public static final int attr22 = 2130969268;
    public static final int attr23 = 2130968613;
    public static final int attr24 = 2130968614;

    /**
     * The groups keep no value order either: attr24 above is 2130968614, attr25 here is
     * 2130968581.
     */
    public static final int attr25 = 2130968581;
    public static final int attr26 = 2130968868;
    public static final int attr27 = 2130968578;
    public static final int attr28 = 2130969238;
    public static final int attr29 = 2130968757;
    public static final int attr30 = 2130968583;
    public static final int attr31 = 2130968863;
    public static final int attr32 = 2130968584;
    public static final int attr33 = 2130969391;
    public static final int attr34 = 2130968843;
    public static final int attr35 = 2130969204;
    public static final int attr36 = 2130968585;
    public static final int attr37 = 2130968703;

    /**
     * The last group holds two constants, attr38 and attr39.
     */
    public static final int attr38 = 2130968588;
    public static final int attr39 = 2130969299;
}
