/*
 * Groups sixteen fixed int identifiers as public static final constants. The compiler copies each
 * value into every class that reads it, so changes need a rebuild of those readers. No two
 * constants here share a value, so they stay distinct as switch cases or map keys.
 */
package app.ids2;

public final class StringIds {
  public static final int string01 = 2131821267;
  public static final int string02 = 2131820865;
  public static final int string03 = 2131821192;
  public static final int string04 = 2131821196;
  public static final int string05 = 2131821203;
  public static final int string06 = 2131821202;
  public static final int string07 = 2131821157;
  public static final int string08 = 2131821210;
  public static final int string09 = 2131821211;
  public static final int string10 = 2131821262;
  public static final int string11 = 2131821082;
  public static final int string12 = 2131820786;
  public static final int string13 = 2131821149;
  public static final int string14 = 2131821151;
  public static final int string15 = 2131821156;
  public static final int string16 = 2131821178;
}
