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
     * Listener set through setCallback for line count and text size changes.
     */
    interface Callback {
        void onLineCountChanged(int lineCount);
        void onTextSizeChanged(float textSize);
    }
}
