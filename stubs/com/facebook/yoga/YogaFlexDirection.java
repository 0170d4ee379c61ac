// Stand-in for Yoga's YogaFlexDirection (the Yoga native library does not load on this JVM); see YogaNode.
package com.facebook.yoga;

/**
 * Main axis of a node's children.
 */
public enum YogaFlexDirection {
    COLUMN, COLUMN_REVERSE, ROW, ROW_REVERSE;

    public static YogaFlexDirection fromInt(int value) {
        return values()[value];
    }
}
