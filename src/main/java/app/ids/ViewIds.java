/*
 * Holds one fixed int identifier as a compile-time constant that reading classes copy in.
 */
package app.ids;

public final class ViewIds {
  public static final int view01 = 2131296738;
}
