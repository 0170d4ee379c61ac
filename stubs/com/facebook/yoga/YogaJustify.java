// Stand-in for Yoga's YogaJustify (the Yoga native library does not load on this JVM); see YogaNode.
package com.facebook.yoga;

/**
 * Placement along the main axis (not applied by this stand-in).
 */
public enum YogaJustify {
    FLEX_START, CENTER, FLEX_END, SPACE_BETWEEN, SPACE_AROUND, SPACE_EVENLY;

    public static YogaJustify fromInt(int value) {
        return values()[value];
    }
}
