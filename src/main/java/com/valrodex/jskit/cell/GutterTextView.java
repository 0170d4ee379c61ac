/*
 * Text view that reports to one registered callback when its laid-out line count changes, checked
 * before each draw and after each setText, and when its pixel text size changes.
 */
package com.valrodex.jskit.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.TaskRunner;

public class GutterTextView extends AppCompatTextView implements EditorCell {
    /**
     * Cached count; the callback fires only when the layout's count differs, then the cache is
     * updated.
     */
    private int lineCount = 0;
    private Callback callback;

    public GutterTextView(Context context) {
        super(context);
    }

    private void updateLineCount() {
        final Layout layout = getLayout();
        // No layout yet means nothing to count; a later pre-draw check tries again.
        if (layout == null) return;
        final int lineCount = layout.getLineCount();

        if (this.lineCount != lineCount) {
            if (callback != null) {
                callback.onLineCountChanged(lineCount);
            }
            this.lineCount = lineCount;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onPreDraw() {
        boolean super_ans = super.onPreDraw();
        // Skips the check when super cancels this draw pass.
        if (super_ans) {
            updateLineCount();
        }
        return super_ans;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Deferred line count update
        TaskRunner.post(this::updateLineCount);
    }


    @Override
    public void setTextSize(float value) {
        // Routes the one-argument form through the unit form so both report size changes.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
    }

    @Override
    public void setTextSize(int unit, float value) {
        float fromValue = getTextSize();
        super.setTextSize(unit, value);
        // Both sides are in pixels, since getTextSize returns pixels and applyDimension converts
        // the new value the same way, so setting 14sp twice gives equal values and no callback.
        float currentValue = TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
        if (fromValue != currentValue) {
            if (callback != null) {
                callback.onTextSizeChanged(currentValue);
            }
        }
    }
}
