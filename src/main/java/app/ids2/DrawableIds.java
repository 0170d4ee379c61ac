/*
 * Groups four distinct fixed int identifiers as compile-time constants that reading classes copy
 * in.
 */
package app.ids2;

public final class DrawableIds {
  public static final int drawable01 = 2130837506;
  public static final int drawable02 = 2130837528;
  public static final int drawable03 = 2130837505;
  public static final int drawable04 = 2130837529;
}
