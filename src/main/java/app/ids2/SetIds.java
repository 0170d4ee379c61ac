/*
 * Defines seven int constants, resSet1 through resSet7, assigned once in a static initializer so
 * they are read at runtime rather than inlined.
 */
package app.ids2;

public final class SetIds {
	public static final int resSet1;
	public static final int resSet2;
	public static final int resSet3;
	public static final int resSet4;
	public static final int resSet5;
	public static final int resSet6;
	public static final int resSet7;
	
	 static {
		resSet1 = 2131230887;
		resSet2 = 2131230905;
		resSet3 = 2131230889;
		resSet4 = 2131230837;
		resSet5 = 2131230897;
		resSet6 = 2131230898;
		resSet7 = 2131230900;
	}
	public SetIds() {}
}
