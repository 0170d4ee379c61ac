/*
 * An attribute id array plus index constants, where each index names a position in that array
 * rather than an id itself.
 */
package app.background.res;

public final class StyleableIds {
    public static final int indexBackground = 0x00000000;
    public static final int indexBorderBottomColor = 0x00000002;
    public static final int indexBorderBottomWidth = 0x00000006;
    public static final int indexBottomRightRadius = 0x00000004;

    public static final int indexBorderAllColor = 0x00000007;
    public static final int indexGradientEnd = 0x00000009;
    public static final int indexBorderLeftColor = 0x00000008;
    public static final int indexRadius = 0x0000000b;
    public static final int indexBorderTopWidth = 0x0000000a;
    /**
     * Twelve entries, so valid indexes run 0 to 11; indexRadius, 0x0b, is 11 and selects the final
     * entry, while indexBackground, 0, selects the first. Reordering the array would change what
     * every index constant refers to.
     */
    public static final int[] styleable = {
        16842948,
        16842987,
        16842993,
        2130968907,
        2130968908,
        2130968909,
        2130968910,
        2130968911,
        2130969033,
        2130969246,
        2130969296,
        2130969302,
    };
    public static final int indexGradient = 0x00000005;
    public static final int indexGradientStart = 0x00000001;
    public static final int indexBottomLeftRadius = 0x00000003;
}
