/*
 * Coordinator behavior that slides a floating action button down out of view when content scrolls
 * forward and back in when it scrolls back. onLayoutChild works out how far the button must
 * travel. onNestedScroll turns vertical scroll amounts into hide or show calls. Both calls share
 * one state flag and one running animator, so a new slide cancels the one still running. Callers
 * may also hide or show directly, or lock the behavior.
 */
package com.valrodex.jskit.cell;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

@SuppressWarnings("unused")
public class FabBehavior extends FloatingActionButton.Behavior {

    /**
     * These are the two values of state; hide and show return early when the state already
     * matches, so repeated scroll events start no new animation.
     */
    private static final int STATE_HIDDEN = 1;
    private static final int STATE_SHOWN = 2;

    private boolean locked;

    private int fabOffset = 0;      // fabが隠れるのに必要なYオフセット
    private int state = STATE_SHOWN;
    /**
     * This extra distance is added to fabOffset when hiding; it starts at zero.
     */
    private int extraOffset = 0;
    /**
     * Holds the slide in progress, or null once it has ended; hide and show cancel it before
     * starting the opposite slide.
     */
    private ViewPropertyAnimator animator;

    @SuppressWarnings("unused")
    public FabBehavior() {
    }

    // ViewPropertyAnimatorを共通のアニメーション関数
    private void animateTo(FloatingActionButton fab, int targetTransY, long duration, TimeInterpolator interpolator) {
        // The target is an absolute translation, so an interrupted slide carries on from the
        // button's current position instead of jumping.
        animator = fab.animate()
                .translationY(targetTransY)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing the field on end lets hide and show skip the cancel when
                        // nothing is running.
                        animator = null;
                    }
                });
    }

    @SuppressWarnings("unused")
    public FabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide(FloatingActionButton fab) {
        if (state == STATE_HIDDEN) {
            return;
        }
        if (animator != null) {
            animator.cancel();
            // Viewに設定されているアニメーションをキャンセルする
            fab.clearAnimation();
        }
        state = STATE_HIDDEN;
        // With a 56-pixel button and a 16-pixel bottom margin, the button moves 72 pixels down,
        // past its own height and margin.
        animateTo(fab, fabOffset + extraOffset, 175, new FastOutLinearInInterpolator());
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int axes, int type) {
        // Only purely vertical nested scrolls are accepted, so horizontal scrolling never reaches
        // onNestedScroll; equality also refuses a scroll that reports both axes.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, FloatingActionButton child, int layoutDirection) {
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        // This is recomputed on every layout, so a size or margin change updates the hide
        // distance.
        fabOffset = child.getMeasuredHeight() + params.bottomMargin;
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    public void show(FloatingActionButton fab) {
        if (state == STATE_SHOWN) {
            return;
        }
        if (animator != null) {
            animator.cancel();
            // Viewに設定されているアニメーションをキャンセルする
            fab.clearAnimation();
        }
        state = STATE_SHOWN;
        // Translation zero is the laid-out position; showing uses a slower 225 ms decelerating
        // slide, against 175 ms accelerating for hiding.
        animateTo(fab, 0, 225, new LinearOutSlowInInterpolator());
    }

    public int getState() {
        return state;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        // While locked, scrolling is ignored, but direct hide and show calls still work.
        if (locked) {
            return;
        }
        // Positive dyConsumed means content moved toward its end, so the button hides; zero
        // changes nothing.
        if (dyConsumed > 0) {
            hide(child);
        } else if (dyConsumed < 0) {
            show(child);
        }
    }
}
