/*
 * Draws right-aligned, 1-based line numbers beside a text cell, one per line of that cell's
 * Layout, with a dot beside the focused line, and reports taps as line numbers. setGutterHelper
 * must be called first: it binds the cell, copies its paint and registers the callback that
 * resizes the numbers and relayouts when the line count changes. onMeasure sizes the width to fit
 * the widest number, and lineForY maps a tap's y to a line by binary search over line tops.
 */
package com.valrodex.jskit.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valrodex.jskit.R;

import java.util.function.IntConsumer;

import ColorUtils.ColorUtils;
import app.util.DensityUtils;

public class LineNumberGutterView extends View {
    private final Rect bounds = new Rect();
    private EditorCell editorCell;
    private TextPaint textPaint;
    private IntConsumer onLineClickListener;
    /**
     * 1-based; -1 matches no line, so no dot is drawn.
     */
    private int focusedLine = -1;
    /**
     * -1 so the first reported count always differs and triggers a relayout.
     */
    private int lineCount = -1;
    private Paint focusPaint = new Paint();
    private float dotRadius;

    public LineNumberGutterView(Context context) {
        super(context);
        focusPaint.setColor(Color.RED);
        focusPaint.setAntiAlias(true);
        focusPaint.setStyle(Paint.Style.FILL);
        dotRadius = DensityUtils.dpToPx(2.5f, getResources());
    }

    private void setTextSize(float textSize) {
        // textPaint exists only after setGutterHelper, which also installs the callback that calls
        // this.
        textPaint.setTextSize(textSize);
        invalidate();
    }

    private void drawLineNumbers(Canvas canvas) {
        if (editorCell == null) {
            return;
        }
        if (getVisibility() == View.GONE) {
            return;
        }

        final float right = getWidth();
        final Layout layout = editorCell.getLayout();
        if (layout == null) return;

        // The cell is a sibling in the same parent, so its top padding and margin offset every
        // line; LinearLayout children carry MarginLayoutParams, which this cast relies on.
        final ViewGroup.LayoutParams params = editorCell.getLayoutParams();
        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        final float top = editorCell.getPaddingTop() + marginLayoutParams.topMargin;

        // content padding
        final int rightPadding = getPaddingEnd();

        for (int i = 0, editorViewLineCount = editorCell.getLineCount(); i < editorViewLineCount; ++i) {
            // getLineBounds fills bounds with the line's box and returns its baseline, both
            // relative to the layout.
            final int lineBaseLine = layout.getLineBounds(i, bounds);

            final String s = String.valueOf(i + 1);
            final float stringWidth = textPaint.measureText(s);

            // focusedLine is 1-based like the drawn label; the dot sits two radii in from the
            // right edge, centred on the line box.
            if (focusedLine == i + 1) {
                // draw focus dot
                canvas.drawCircle(
                        right - dotRadius * 2,
                        top + bounds.centerY(),
                        dotRadius,
                        focusPaint
                );
            }

            canvas.drawText(s,
                    // _______ Right most point
                    // |      | Line number
                    // |______| Right padding
                    right - stringWidth - rightPadding,
                    // Baseline padding
                    lineBaseLine + top, textPaint);
        }
    }

    /**
     * Binary search over the layout's line tops that yields a 1-based line number. With no
     * layout it returns 0. With one line or none the loop never runs and the result is 1.
     */
    private int lineForY(int y) {
        final Layout layout = editorCell.getLayout();
        if (layout == null) return 0;

        final int count = editorCell.getLineCount();

        int low = 0;
        int high = count;
        boolean ansOnHigh = false;
        // ans lies in [low,high)
        while (high - low > 1) {
            int mid = (low + high) / 2;
            if (layout.getLineTop(mid) <= y) {
                low = mid;
                ansOnHigh = false;
            } else {
                high = mid;
                ansOnHigh = true;
            }
        }

        return ansOnHigh ? high : low + 1; // Line number
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawLineNumbers(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a cell, or while gone, the default measurement applies.
        if(editorCell == null || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final int start = getPaddingStart();
        final int end = getPaddingEnd();
        // Width fits the widest line number
        final String maxLineNumber = String.valueOf(editorCell.getLineCount());
        // The line count has the most digits of any label, so 120 lines measure "120"; the float
        // sum is truncated to whole pixels.
        final float newWidth = (int) (start + textPaint.measureText(maxLineNumber) + end);
        final int newWidthSpec = MeasureSpec.makeMeasureSpec((int) newWidth, MeasureSpec.EXACTLY);
        super.onMeasure(newWidthSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final int y = (int) (event.getY() + 0.5f); // Round to the nearest pixel
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Find line that y-pos of event belong to.
            final int line = lineForY(y);
            if (onLineClickListener != null) {
                onLineClickListener.accept(line);
            }
        }
        // Returning true claims the gesture from ACTION_DOWN onward, which is what lets ACTION_UP
        // arrive here.
        return true;
    }

    public void setGutterHelper(EditorCell cell) {
        editorCell = cell;
        // A copy, so the colour set next does not change the cell's own paint.
        textPaint = new TextPaint(cell.getPaint());
        textPaint.setColor(ColorUtils.getColor(getContext(), R.color.colorGutterText));

        editorCell.setCallback(new EditorCell.Callback() {
            @Override
            public void onTextSizeChanged(float newSize) {
                setTextSize(newSize);
            }

            @Override
            public void onLineCountChanged(int newLineCount) {
                if (newLineCount == lineCount) return;
                lineCount = newLineCount;

                // The count is recorded even while gone, so a repeat of the same count is ignored
                // later.
                if (getVisibility() == View.GONE) return;

                // if padding(width) updated, re-measure/layout/draw!
                requestLayout();
            }
        });
    }

    public void setLineFocus(int line) {
        // Equal values return early to avoid a redundant redraw.
        if (this.focusedLine == line) return;
        this.focusedLine = line;
        invalidate();
    }

    public void setOnLineClickListener(IntConsumer onLineClickListener) {
        this.onLineClickListener = onLineClickListener;
    }
}
