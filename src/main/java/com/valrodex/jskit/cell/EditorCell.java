package com.valrodex.jskit.cell;

import android.graphics.Paint;
import android.text.Layout;
import android.view.ViewGroup;

/**
 * View-like surface of one editor cell: layout, padding, paint and line count.
 */
public interface EditorCell {
    Layout getLayout();
    int getPaddingTop();
    ViewGroup.LayoutParams getLayoutParams();
    Paint getPaint();
    int getLineCount();
    void setCallback(Callback callback);
    /**
     * Listener set through setCallback for vertical scroll and scale changes.
     */
    interface Callback {
        void onScrollChanged(int y);
        void onScaleChanged(float scaleFactor);
    }
}
