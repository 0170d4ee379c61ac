/*
 * Groups twenty-one fixed int identifiers as public static final constants. Readers get the values
 * copied in at compile time, so editing a number here has no effect on them until they are
 * rebuilt. No two constants here share a value, so a lookup or switch keyed on them never confuses
 * two entries. Keep new values distinct from the existing ones.
 */
package app.ids2;

public final class DimenIds {
  public static final int dimen01 = 2131492969;
  public static final int dimen02 = 2131492904;
  public static final int dimen03 = 2131492951;
  public static final int dimen04 = 2131492972;
  public static final int dimen05 = 2131492950;
  public static final int dimen06 = 2131492961;
  public static final int dimen07 = 2131492952;
  public static final int dimen08 = 2131492975;
  public static final int dimen09 = 2131492947;
  public static final int dimen10 = 2131492970;
  public static final int dimen11 = 2131492962;
  public static final int dimen12 = 2131492964;
  public static final int dimen13 = 2131492966;
  public static final int dimen14 = 2131492913;
  public static final int dimen15 = 2131492903;
  public static final int dimen16 = 2131492974;
  public static final int dimen17 = 2131492914;
  public static final int dimen18 = 2131492915;
  public static final int dimen19 = 2131492946;
  public static final int dimen20 = 2131492971;
  public static final int dimen21 = 2131492948;
}
