/*
 * Scroll container that, once attached, finds the nearest ObservingFrameLayout above it and
 * registers for line reports, passing each changed value to the overridable
 * onKeyboardHeightChanged; it unregisters on detach.
 */
package com.valrodex.jskit.cell;

import android.content.Context;

import app.util.DensityUtils;

/**
 * Follows the focused line reported by the nearest ObservingFrameLayout ancestor.
 * onKeyboardHeightChanged fires only when the value changes.
 */
public class FocusLineSyncView extends CodeEditorView {
    private ObservingFrameLayout observedLayout;
    /**
     * Starts at 0, so a first report of 0 triggers no call.
     */
    private int focusLine;

    public FocusLineSyncView(Context context) {
        super(context);
    }

    private void updateFocusLine(int newLine) {
        if (focusLine != newLine) {
            focusLine = newLine;
            onKeyboardHeightChanged(focusLine);
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onKeyboardHeightChanged(int newLine) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        observedLayout = DensityUtils.findParent(this, ObservingFrameLayout.class);
        if (observedLayout != null) {
            observedLayout.observeScroll(this, this::updateFocusLine);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Null when no such ancestor was found at attach, leaving nothing to unregister.
        if (observedLayout != null) {
            observedLayout.stopObserving(this);
        }
        super.onDetachedFromWindow();
    }
}
