// Stand-in for Yoga's YogaMeasureMode (the Yoga native library does not load on this JVM); see YogaNode.
package com.facebook.yoga;

/**
 * How a measured node's available size binds it.
 */
public enum YogaMeasureMode {
    UNDEFINED, EXACTLY, AT_MOST;

    public static YogaMeasureMode fromInt(int value) {
        return values()[value];
    }
}
