// Stand-in for Yoga's measure result packing; see YogaNode.
package com.facebook.yoga;

public final class YogaMeasureOutput {
    /**
     * Width in the high 32 bits, height in the low 32 bits, each as float bits.
     */
    public static long make(float width, float height) {
        return ((long) Float.floatToRawIntBits(width)) << 32 | (Float.floatToRawIntBits(height) & 0xffffffffL);
    }

    public static float getWidth(long measureOutput) {
        return Float.intBitsToFloat((int) (measureOutput >>> 32));
    }

    public static float getHeight(long measureOutput) {
        return Float.intBitsToFloat((int) measureOutput);
    }
}
