// Stand-in for Yoga's node factory; see YogaNode.
package com.facebook.yoga;

public final class YogaNodeFactory {
    public static YogaNode create() {
        return new YogaNode();
    }
}
