/*
 * Constant resource ids for the background, border and gradient views.
 */
package app.background.res;

public final class ResourceIds {
    public static final int backgroundView = 0x7f07008f;
    public static final int borderView = 0x7f070090;
    public static final int gradientView = 0x7f07008e;
}
