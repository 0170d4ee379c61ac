// Stand-in for Yoga's YogaWrap (the Yoga native library does not load on this JVM); see YogaNode.
package com.facebook.yoga;

/**
 * Wrapping: either wrap starts a new line for a child that does not fit.
 */
public enum YogaWrap {
    NO_WRAP, WRAP, WRAP_REVERSE;

    public static YogaWrap fromInt(int value) {
        return values()[value];
    }
}
