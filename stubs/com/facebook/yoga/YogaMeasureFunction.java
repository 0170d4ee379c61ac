// Stand-in for Yoga's measure callback; see YogaNode.
package com.facebook.yoga;

public interface YogaMeasureFunction {
    /**
     * Returns the size packed by {@link YogaMeasureOutput#make}.
     */
    long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode);
}
