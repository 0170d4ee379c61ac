// Stand-in for Yoga's YogaDisplay (the Yoga native library does not load on this JVM); see YogaNode.
package com.facebook.yoga;

/**
 * NONE nodes take no space.
 */
public enum YogaDisplay {
    FLEX, NONE;

    public static YogaDisplay fromInt(int value) {
        return values()[value];
    }
}
