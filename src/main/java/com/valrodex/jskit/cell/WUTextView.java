/*
 * Text view that can draw a red zigzag underline below every line of its text. onDraw first draws
 * the text normally. When setShowUnderline has set the flag, it then builds one path per line,
 * from the line's start x to an end x found by lineEndX. The wave's crests rise waveHeight pixels
 * above the line bottom. Stroke width and wave height are converted from dp to pixels once, in the
 * constructor.
 */
package com.valrodex.jskit.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class WUTextView extends AppCompatTextView {

    /**
     * The stroke width and wave height start as dp values and hold pixels after init.
     */
    private int strokeWidth = 1;
    private int waveHeight = 2;
    private int color = Color.RED;
    private Paint paint;
    private Path path;
    private boolean showUnderline;
    private int startOffset;
    private int endOffset;

    public WUTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // Each value is rounded to the nearest pixel: at density 2.75, 1 dp gives 3 and 2 dp gives
        // 6.
        strokeWidth = (int) (strokeWidth * density + 0.5f);
        waveHeight = (int) (waveHeight * density + 0.5f);
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // This rounds the sharp corners of the zigzag slightly.
        paint.setPathEffect(new CornerPathEffect(1.0f));
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!showUnderline) {
            return;
        }

        // One wave spans twice the wave height, so each up and down stroke is a 45-degree
        // diagonal.
        int waveLength = waveHeight * 2;
        // The range always covers the whole text, and both fields are rewritten on every draw.
        startOffset = 0;
        endOffset = getText().length();

        Layout layout = getLayout();
        int startLine = layout.getLineForOffset(startOffset);
        int endLine = layout.getLineForOffset(endOffset);
        // Layout x positions do not include padding, so the start padding is added to reach view
        // coordinates.
        int xOffset = getPaddingStart();

        for (int line = startLine; line <= endLine; line++) {
            int lineStart = layout.getLineStart(line);
            int lineEnd = layout.getLineEnd(line);

            float startX = xOffset + layout.getPrimaryHorizontal(
                    Math.max(lineStart, startOffset));
            float endX = lineEndX(layout, line, Math.min(lineEnd, endOffset));
            int lineBottom = layout.getLineBottom(line);
            // The wave's base sits on the line's bottom, shifted down by the top padding.
            int yOffset = lineBottom + getPaddingTop();

            path.rewind();
            path.moveTo(startX, yOffset);
            // true while the next point of the wave goes up to the crest
            boolean stepHigh = true;

            // With waveHeight 6, starting at 0 and ending at 20, the points are a crest at 6, the
            // base at 12 and a crest at 18; the trough at 24 is skipped because it would pass
            // endX.
            for (int currentX = (int) startX; currentX < endX; currentX += waveLength) {
                if ((currentX + waveHeight) < endX) {
                    this.path.lineTo(currentX + waveHeight, yOffset - waveHeight);
                    stepHigh = false;
                }
                if ((currentX + waveLength) < endX) {
                    path.lineTo(currentX + waveLength, yOffset);
                    stepHigh = true;
                }
            }

            float finalX = endX;
            // The path ends at endX at the height the next step would reach: a crest after the
            // base, or the base after a crest, so the example above ends on the base at 20.
            var finalY = yOffset - (stepHigh ? waveHeight : 0);
            path.lineTo(finalX, finalY);
            canvas.drawPath(path, paint);
        }
    }

    public void setShowUnderline(boolean showUnderline) {
        this.showUnderline = showUnderline;
        invalidate();
    }

    // Binary search for the x position where the given offset ends on the line
    public final float lineEndX(Layout layout, int line, int lineEnd) {
        // The search runs in layout coordinates, and the padding is added only at the end, to
        // match startX in onDraw.
        int startX = getPaddingStart();

        float maxX = layout.getLineWidth(line); // end of line
        // Starting below zero lets an offset at the very start of the line leave minX negative,
        // which then returns only the padding.
        float minX = -1.0f;

        // The interval is halved until it is within one pixel, and minX ends as the rightmost
        // probed x whose offset is not past lineEnd.
        while (maxX - minX > 1) {
            float midX = (minX + maxX) / 2;

            if (layout.getOffsetForHorizontal(line, midX) > lineEnd) {
                maxX = midX; // lineEnd is to the left of midX
            } else {
                minX = midX; // lineEnd is to the right of midX
            }
        }
        if (minX < 0) {
            return startX;
        }
        return minX + startX;
    }
}
