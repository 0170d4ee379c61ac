/*
 * Holds two distinct fixed int identifiers as compile-time constants that readers copy in.
 */
package app.ids2;

public final class ThemeIds {
  public static final int theme01 = 2131361806;
  public static final int theme02 = 2131361794;
}
