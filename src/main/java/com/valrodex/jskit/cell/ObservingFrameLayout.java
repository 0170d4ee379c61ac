package com.valrodex.jskit.cell;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.uf88u352uf81u368_2;

import java.util.function.IntConsumer;

/**
 * Frame layout that hands scroll observation of a target group to its observer.
 */
public final class ObservingFrameLayout extends FrameLayout {
    private final uf88u352uf81u368_2 observer = new uf88u352uf81u368_2(this);

    public ObservingFrameLayout(Context context) {
        super(context);
    }

    // Intentionally empty.
    public void onTopEdgeChanged(boolean atEdge) {}

    // Intentionally empty.
    public void onBottomEdgeChanged(boolean atEdge) {}

    /**
     * Both calls pass the target straight to observer.
     */
    public void observeScroll(ViewGroup target, IntConsumer sink) {
        observer.ྉྵୣ͛̉̊(target, sink);
    }

    public void stopObserving(ViewGroup target) {
        observer.ྈྱૢ์(target);
    }
}
