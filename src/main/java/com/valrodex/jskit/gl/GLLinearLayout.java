/*
 * Redirects this layout's drawing onto a canvas lent by a HeaderItem, which setViewToGLRenderer
 * must supply before the first draw.
 */
package com.valrodex.jskit.gl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import glview.HeaderItem;

public class GLLinearLayout extends LinearLayout {

    private HeaderItem header;

    public GLLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draw into the renderer's canvas, scaled to its width
        Canvas glCanvas = header.lockCanvas();
        if (glCanvas != null) {
            // Uniform factor is target width over view width, so 1080 over 540 gives 2 and doubles
            // both axes.
            float s = glCanvas.getWidth() / (float) canvas.getWidth();
            glCanvas.scale(s, s);
            super.draw(glCanvas);
        }
        header.unlockCanvas();
    }

    public void setViewToGLRenderer(HeaderItem header) {
        this.header = header;
    }

}
