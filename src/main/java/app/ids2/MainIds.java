/*
 * Defines forty-eight int constants, resMain01 through resMain48, whose values are fixed once when
 * the class is initialized; code elsewhere refers to them by field name only, and the class holds
 * no other state or behavior.
 */
package app.ids2;

/**
 * Marked final so it cannot be subclassed, though the public constructor still allows instances
 * that carry no data of their own.
 */
public final class MainIds {
	/**
	 * Declared blank and assigned in the static initializer, which makes these fields ordinary
	 * static finals rather than constant variables, so a changed value here reaches callers
	 * without recompiling them.
	 */
	public static final int resMain01;
	public static final int resMain02;
	public static final int resMain03;
	public static final int resMain04;
	public static final int resMain05;
	public static final int resMain06;
	public static final int resMain07;
	public static final int resMain08;
	public static final int resMain09;
	public static final int resMain10;
	public static final int resMain11;
	public static final int resMain12;
	public static final int resMain13;
	public static final int resMain14;
	public static final int resMain15;
	public static final int resMain16;
	public static final int resMain17;
	public static final int resMain18;
	public static final int resMain19;
	public static final int resMain20;
	public static final int resMain21;
	public static final int resMain22;
	public static final int resMain23;
	public static final int resMain24;
	public static final int resMain25;
	public static final int resMain26;
	public static final int resMain27;
	public static final int resMain28;
	public static final int resMain29;
	public static final int resMain30;
	public static final int resMain31;
	public static final int resMain32;
	public static final int resMain33;
	public static final int resMain34;
	public static final int resMain35;
	public static final int resMain36;
	public static final int resMain37;
	public static final int resMain38;
	public static final int resMain39;
	public static final int resMain40;
	public static final int resMain41;
	public static final int resMain42;
	public static final int resMain43;
	public static final int resMain44;
	public static final int resMain45;
	public static final int resMain46;
	public static final int resMain47;
	public static final int resMain48;
	
	 static {
		// Assignment order does not follow the numeric values; every value lies between 2131165277
		// and 2131165540, and the block must assign each field exactly once or the class will not
		// compile.
		resMain01 = 2131165359;
		resMain02 = 2131165537;
		resMain03 = 2131165529;
		resMain04 = 2131165539;
		resMain05 = 2131165422;
		resMain06 = 2131165420;
		resMain07 = 2131165292;
		resMain08 = 2131165460;
		resMain09 = 2131165540;
		resMain10 = 2131165461;
		resMain11 = 2131165370;
		resMain12 = 2131165414;
		resMain13 = 2131165517;
		resMain14 = 2131165342;
		resMain15 = 2131165362;
		resMain16 = 2131165341;
		resMain17 = 2131165436;
		resMain18 = 2131165538;
		resMain19 = 2131165355;
		resMain20 = 2131165343;
		resMain21 = 2131165369;
		resMain22 = 2131165364;
		resMain23 = 2131165368;
		resMain24 = 2131165416;
		resMain25 = 2131165317;
		resMain26 = 2131165360;
		resMain27 = 2131165356;
		resMain28 = 2131165435;
		resMain29 = 2131165357;
		resMain30 = 2131165358;
		resMain31 = 2131165296;
		resMain32 = 2131165413;
		resMain33 = 2131165277;
		resMain34 = 2131165434;
		resMain35 = 2131165363;
		resMain36 = 2131165482;
		resMain37 = 2131165297;
		resMain38 = 2131165382;
		resMain39 = 2131165302;
		resMain40 = 2131165438;
		resMain41 = 2131165494;
		resMain42 = 2131165371;
		resMain43 = 2131165421;
		resMain44 = 2131165463;
		resMain45 = 2131165316;
		resMain46 = 2131165361;
		resMain47 = 2131165323;
		resMain48 = 2131165437;
	}
	/**
	 * The empty constructor only makes instantiation public; it sets nothing, since all state is
	 * static.
	 */
	public MainIds() {}
}
