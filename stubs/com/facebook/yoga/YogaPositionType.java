// Stand-in for Yoga's YogaPositionType (the Yoga native library does not load on this JVM); see YogaNode.
package com.facebook.yoga;

/**
 * RELATIVE nodes take part in the flow, ABSOLUTE ones are placed by their position edges.
 */
public enum YogaPositionType {
    RELATIVE, ABSOLUTE;

    public static YogaPositionType fromInt(int value) {
        return values()[value];
    }
}
