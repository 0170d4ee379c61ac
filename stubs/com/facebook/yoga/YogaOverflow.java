// Stand-in for Yoga's YogaOverflow (the Yoga native library does not load on this JVM); see YogaNode.
package com.facebook.yoga;

/**
 * Overflow (not applied by this stand-in).
 */
public enum YogaOverflow {
    VISIBLE, HIDDEN, SCROLL;

    public static YogaOverflow fromInt(int value) {
        return values()[value];
    }
}
