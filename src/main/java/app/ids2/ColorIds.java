/*
 * Groups sixteen fixed int identifiers as public static final constants. The compiler copies each
 * value into every class that reads it, so a changed value takes effect only after those readers
 * are recompiled. No two constants here share a value, so all of them can be case labels in one
 * switch.
 */
package app.ids2;

public final class ColorIds {
  public static final int color01 = 2131755180;
  public static final int color02 = 2131755052;
  public static final int color03 = 2131755145;
  public static final int color04 = 2131755139;
  public static final int color05 = 2131755164;
  public static final int color06 = 2131755150;
  public static final int color07 = 2131755081;
  public static final int color08 = 2131755165;
  public static final int color09 = 2131755166;
  public static final int color10 = 2131755167;
  public static final int color11 = 2131755053;
  public static final int color12 = 2131755051;
  public static final int color13 = 2131755054;
  public static final int color14 = 2131755056;
  public static final int color15 = 2131755080;
  public static final int color16 = 2131755134;
}
