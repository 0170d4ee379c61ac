// Stand-in for Yoga's YogaEdge (the Yoga native library does not load on this JVM); see YogaNode.
package com.facebook.yoga;

/**
 * Box edges; START and END follow the direction, HORIZONTAL, VERTICAL and ALL cover several.
 */
public enum YogaEdge {
    LEFT, TOP, RIGHT, BOTTOM, START, END, HORIZONTAL, VERTICAL, ALL;

    public static YogaEdge fromInt(int value) {
        return values()[value];
    }
}
