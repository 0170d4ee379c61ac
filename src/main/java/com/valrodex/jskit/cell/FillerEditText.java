package com.valrodex.jskit.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Editor cell whose measured size grows to fill the space its parent offers, less a reserved
 * filler height at the bottom. Line-count and text-size changes go to the callback, and selection
 * changes go to the observer.
 */
public class FillerEditText extends AppCompatEditText implements EditorCell {

    /**
     * The current line count of text editor,
     * <p/>
     * PLEASE BE NOTE: this value is only valid while onPreDraw method has been called.
     */
    private int lastLineCount = 0;

    /**
     * The cached line height
     */
    private int lineHeightCache;

    /**
     * The height of filler space
     */
    private int fillerHeight;

    /**
     * The callback instance of this cell
     */
    private Callback callback;

    /**
     * The observer instance used to process selection changed event
     */
    private SelectionObserver selectionObserver;

    /**
     * Constructor
     *
     * @param context context
     */
    public FillerEditText(Context context) {
        super(context);
    }

    /**
     * Notify line count has been changed to callback
     */
    private void notifyLineCountChanged() {
        Layout layout = getLayout();
        if (layout != null) {
            int count = layout.getLineCount();
            // The callback fires only when the count differs from the last one seen. The count is
            // stored even without a callback, so a callback set later hears nothing until the
            // count changes again.
            if (lastLineCount != count) {
                if (callback != null) {
                    callback.onLineCountChanged(count);
                }
                lastLineCount = count;
            }
        }
    }

    /**
     * Get the cached line height
     *
     * @return line height
     */
    public int getLineHeightCache() {
        return lineHeightCache;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // System given:
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Default measurement:
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // When both dimensions are EXACTLY, the default measurement stands. Otherwise each side
        // may only grow, never shrink. With heightSize 1000, fillerHeight 200 and content 300, the
        // height becomes 800. With content 900, it stays 900.
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            // We care only if system's not fixed the dimensions:
            final int measuredHeight = getMeasuredHeight();
            final int measuredWidth = getMeasuredWidth();
            final boolean expandedHeight = measuredHeight < heightSize;
            final boolean expandedWidth = measuredWidth < widthSize;
            if (expandedWidth || expandedHeight) {
                setMeasuredDimension(
                        expandedWidth ? widthSize : measuredWidth,
                        expandedHeight ? Math.max(heightSize - fillerHeight, measuredHeight) : measuredHeight);
            }
        }
    }

    @Override
    public boolean onPreDraw() {
        boolean rlt = super.onPreDraw();
        // Listeners hear about line changes only when this draw pass goes ahead.
        if (rlt) {
            notifyLineCountChanged();
        }
        return rlt;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selectionObserver != null) {
            selectionObserver.onSelectionChanged(selStart, selEnd);
        }
        requestLayout();
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Update filler space height
     *
     * @param fillerHeight filler space height
     */
    public void setFillerHeight(int fillerHeight) {
        // Skipping equal values avoids a needless layout pass.
        if (this.fillerHeight != fillerHeight) {
            this.fillerHeight = fillerHeight;
            requestLayout();
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // The line height depends on spacing, so the cache must be refreshed after every spacing
        // change.
        lineHeightCache = getLineHeight();
    }

    /**
     * Set a  selection changed observer to observe selection change events
     *
     * @param selectionChangedObserver  selection observer
     */
    public void setSelectionChangedObserver(SelectionObserver selectionChangedObserver) {
        this.selectionObserver = selectionChangedObserver;
    }

    @Override
    public void setTextSize(float size) {
        // A size with no unit is taken as SP. It goes through the two-argument override so the
        // cache and callback stay in step.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // The old size must be read before super changes it.
        final float oldTextSize = getTextSize();
        super.setTextSize(unit, size);
        // The new size is converted to pixels from the requested unit, so both sides of the
        // comparison are in pixels.
        final float newTextSize = TypedValue.applyDimension(unit, size,
                getResources().getDisplayMetrics());
        if (oldTextSize != newTextSize) {
            lineHeightCache = getLineHeight();
            if (callback != null) {
                callback.onTextSizeChanged(newTextSize);
            }
        }
    }

    /**
     * Get cursor x coordinate by given cursor offset.
     *
     * @param layout layout of this TextView hold
     * @param offset cursor offset
     * @return x fine location
     */
    @SuppressWarnings("SameParameterValue")
    public final float getCursorX(Layout layout, int offset) {
        final int paddingStart = getPaddingStart();
        // The caller must pass this view's non-null layout. The offset must lie within the text.
        final int line = layout.getLineForOffset(offset);
        float max = layout.getLineWidth(line), min = -1;
        // This is a binary search for the rightmost x not right of the cursor's horizontal
        // position, stopping once the bracket is under one pixel. Starting min at -1 lets an
        // offset at the line start end below zero.
        while (max - min > 1f) {
            final float median = (max + min) / 2f;
            if (median > layout.getPrimaryHorizontal(offset)) {
                max = median;
            } else {
                min = median;
            }
        }
        //Clamp to paddingStart when the search ends left of the line start
        return (min < 0 ? (0 + paddingStart) : (min + paddingStart));
    }

    //<editor-fold desc="InterfaceDefinition">

    public interface SelectionObserver {

        void onSelectionChanged(int start, int end);

    }

    //</editor-fold>

}
