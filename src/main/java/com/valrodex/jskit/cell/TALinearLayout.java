/*
 * Linear layout that records the coordinates of the latest touch event reaching it, relative to
 * itself, and exposes them through TouchPointProvider.
 */
package com.valrodex.jskit.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

@SuppressWarnings("unused")
public class TALinearLayout extends LinearLayout implements TouchPointProvider {

    private float touchX;
    private float touchY;

    @SuppressWarnings("unused")
    public TALinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float getTouchX() {
        return touchX;
    }

    @Override
    public float getTouchY() {
        return touchY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The point is captured here because a child that consumes the touch keeps onTouchEvent
        // from being called on this layout.
        touchX = ev.getX();
        touchY = ev.getY();
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This records events that no child consumed and that therefore fall through to the layout
        // itself.
        touchX = event.getX();
        touchY = event.getY();
        return super.onTouchEvent(event);
    }
}
