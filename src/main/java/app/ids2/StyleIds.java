/*
 * Groups ten distinct fixed int identifiers as compile-time constants. The numbered names skip
 * style04, and styleRoot is declared between style03 and style05.
 */
package app.ids2;

public final class StyleIds {
  public static final int style01 = 2131099765;
  public static final int style02 = 2131099866;
  public static final int style03 = 2131099863;
  public static final int styleRoot = 2131099843;
  public static final int style05 = 2131099766;
  public static final int style06 = 2131099761;
  public static final int style07 = 2131099767;
  public static final int style08 = 2131099768;
  public static final int style09 = 2131099814;
  public static final int style10 = 2131099862;
}
