// Stand-in for Yoga's YogaAlign (the Yoga native library does not load on this JVM); see YogaNode.
package com.facebook.yoga;

/**
 * Alignment, in the order FlexContainerView.StyleValues.ALIGN_VALUES lists it.
 */
public enum YogaAlign {
    AUTO, FLEX_START, CENTER, FLEX_END, STRETCH, BASELINE, SPACE_BETWEEN, SPACE_AROUND;

    public static YogaAlign fromInt(int value) {
        return values()[value];
    }
}
