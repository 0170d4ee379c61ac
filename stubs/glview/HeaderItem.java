/*
 * Stand-in for the view-to-GL renderer contract the GL playground uses (the library that
 * provides it is not served here): a canvas that views draw into for the GL renderer.
 */
package glview;

import android.graphics.Canvas;

public interface HeaderItem {
    Canvas lockCanvas();

    void unlockCanvas();
}
