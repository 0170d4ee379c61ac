/*
 * Blank view whose height is set from code rather than by its parent, and which keeps the point of
 * the last touch it received so other code can read it afterwards.
 */
package com.valrodex.jskit.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings("unused")
public class FillerView extends View {

    private int fillerHeight;
    private float touchX;
    private float touchY;

    @SuppressWarnings("unused")
    public FillerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public FillerView(Context context) {
        super(context);
    }

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is always exactly fillerHeight, whatever the parent asked for, and it is
        // zero until setFillerHeight runs; width is measured normally.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                fillerHeight,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The point is stored before the superclass handles the event, so a click listener fired
        // from super already reads this touch.
        touchX = event.getX();
        touchY = event.getY();
        return super.onTouchEvent(event);
    }

    public void setFillerHeight(int fillerHeight) {
        // A layout pass is requested only on a real change, so repeated equal values cost nothing.
        if (this.fillerHeight != fillerHeight) {
            this.fillerHeight = fillerHeight;
            requestLayout();
        }
    }
}
