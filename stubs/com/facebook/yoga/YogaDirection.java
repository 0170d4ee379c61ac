// Stand-in for Yoga's YogaDirection (the Yoga native library does not load on this JVM); see YogaNode.
package com.facebook.yoga;

/**
 * Layout direction; RTL lays a row out from the right.
 */
public enum YogaDirection {
    INHERIT, LTR, RTL;

    public static YogaDirection fromInt(int value) {
        return values()[value];
    }
}
