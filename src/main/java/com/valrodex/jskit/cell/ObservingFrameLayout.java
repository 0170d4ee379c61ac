package com.valrodex.jskit.cell;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntConsumer;

/**
 * Frame layout that tells its observers, keyed by a view group, the height of the soft keyboard
 * over it whenever that height changes.
 */
public final class ObservingFrameLayout extends FrameLayout {
    private final Map<ViewGroup, IntConsumer> observers = new LinkedHashMap<>();
    private int keyboardHeight;

    public ObservingFrameLayout(Context context) {
        super(context);
    }

    // Intentionally empty.
    public void onTopEdgeChanged(boolean atEdge) {}

    // Intentionally empty.
    public void onBottomEdgeChanged(boolean atEdge) {}

    /**
     * A target registered again replaces its earlier sink.
     */
    public void observeScroll(ViewGroup target, IntConsumer sink) {
        observers.put(target, sink);
    }

    public void stopObserving(ViewGroup target) {
        observers.remove(target);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int height = WindowInsetsCompat.toWindowInsetsCompat(insets)
                .getInsets(WindowInsetsCompat.Type.ime()).bottom;
        if (height != keyboardHeight) {
            keyboardHeight = height;
            for (IntConsumer sink : new ArrayList<>(observers.values())) {
                sink.accept(height);
            }
        }
        return super.onApplyWindowInsets(insets);
    }

    // A window mode change can move the keyboard, so the insets are asked for again.
    public void onMultiWindowChanged(boolean inMultiWindow) {
        ViewCompat.requestApplyInsets(this);
    }

    public void onPipChanged(boolean inPip) {
        ViewCompat.requestApplyInsets(this);
    }
}
