/*
 * Holds one constant attribute id, shape, for resource lookups.
 */
package app.background.res;

public final class ShapeAttrs {
    public static final int shape = 0x7f040299;
}
