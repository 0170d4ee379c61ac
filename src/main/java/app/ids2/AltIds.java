/*
 * Holds forty-one int constants, resAlt1 through resAlt41, that other code reads by name; the
 * class has no methods and shares no state beyond these fields.
 */
package app.ids2;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one; instances carry
 * no data, since every field is static.
 */
public final class AltIds {
	/**
	 * Each field is assigned only once, in the static block below, so it is not a compile-time
	 * constant: callers read the value when this class is initialized rather than having it
	 * inlined into their own bytecode.
	 */
	public static final int resAlt1;
	public static final int resAlt2;
	public static final int resAlt3;
	public static final int resAlt4;
	public static final int resAlt5;
	public static final int resAlt6;
	public static final int resAlt7;
	public static final int resAlt8;
	public static final int resAlt9;
	public static final int resAlt10;
	public static final int resAlt11;
	public static final int resAlt12;
	public static final int resAlt13;
	public static final int resAlt14;
	public static final int resAlt15;
	public static final int resAlt16;
	public static final int resAlt17;
	public static final int resAlt18;
	public static final int resAlt19;
	public static final int resAlt20;
	public static final int resAlt21;
	public static final int resAlt22;
	public static final int resAlt23;
	public static final int resAlt24;
	public static final int resAlt25;
	public static final int resAlt26;
	public static final int resAlt27;
	public static final int resAlt28;
	public static final int resAlt29;
	public static final int resAlt30;
	public static final int resAlt31;
	public static final int resAlt32;
	public static final int resAlt33;
	public static final int resAlt34;
	public static final int resAlt35;
	public static final int resAlt36;
	public static final int resAlt37;
	public static final int resAlt38;
	public static final int resAlt39;
	public static final int resAlt40;
	public static final int resAlt41;
	 
	static {
		// The values are listed out of numeric order and no two are equal; sorted, they run from
		// 2131296351 to 2131296711, so each field names a distinct value.
		resAlt1 = 2131296539;
		resAlt2 = 2131296640;
		resAlt3 = 2131296565;
		resAlt4 = 2131296367;
		resAlt5 = 2131296708;
		resAlt6 = 2131296709;
		resAlt7 = 2131296549;
		resAlt8 = 2131296559;
		resAlt9 = 2131296518;
		resAlt10 = 2131296542;
		resAlt11 = 2131296517;
		resAlt12 = 2131296703;
		resAlt13 = 2131296521;
		resAlt14 = 2131296520;
		resAlt15 = 2131296548;
		resAlt16 = 2131296546;
		resAlt17 = 2131296547;
		resAlt18 = 2131296561;
		resAlt19 = 2131296514;
		resAlt20 = 2131296540;
		resAlt21 = 2131296523;
		resAlt22 = 2131296650;
		resAlt23 = 2131296531;
		resAlt24 = 2131296537;
		resAlt25 = 2131296376;
		resAlt26 = 2131296555;
		resAlt27 = 2131296351;
		resAlt28 = 2131296649;
		resAlt29 = 2131296545;
		resAlt30 = 2131296711;
		resAlt31 = 2131296400;
		resAlt32 = 2131296554;
		resAlt33 = 2131296401;
		resAlt34 = 2131296707;
		resAlt35 = 2131296552;
		resAlt36 = 2131296617;
		resAlt37 = 2131296710;
		resAlt38 = 2131296513;
		resAlt39 = 2131296541;
		resAlt40 = 2131296515;
		resAlt41 = 2131296706;
	}
}
