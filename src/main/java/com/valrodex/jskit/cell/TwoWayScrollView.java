/*
 * Scrolls a FrameLayout's children both horizontally and vertically. On each enabled axis children
 * are measured with no size limit. The content size is the largest child plus its margins and this
 * view's padding, and scrollTo clamps every scroll into [0, content minus view size]. A gesture
 * passes through onInterceptTouchEvent, which takes it from the child once it passes the touch
 * slop. It then reaches onTouchEvent, which scrolls, pulls edge glows beyond the bounds and starts
 * a fling on release. computeScroll steps the fling each frame, and draw paints the glows over the
 * content. Focus changes and child rectangle requests scroll their target into view.
 */
package com.valrodex.jskit.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EdgeEffect;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * A frame that scrolls its content both ways: drag, fling and edge glows, each axis switchable.
 * Content in an enabled axis is measured at its full size, but never smaller than the view when it
 * asks to match it.
 */
public class TwoWayScrollView extends FrameLayout {
    /**
     * Animates flings only; computeScroll polls it on every frame until it finishes.
     */
    private final OverScroller scroller;
    /**
     * Pixels a finger must travel on an enabled axis before the gesture counts as a drag.
     */
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    /**
     * One glow per side, each drawn by drawEdge rotated onto its edge.
     */
    private final EdgeEffect edgeTop;
    private final EdgeEffect edgeBottom;
    private final EdgeEffect edgeLeft;
    private final EdgeEffect edgeRight;
    /**
     * When false, the axis is measured like a plain FrameLayout and its scroll stays 0 because
     * maxScrollX/maxScrollY return 0.
     */
    private boolean horizontalScrollEnable = true;
    private boolean verticalScrollEnable = true;
    /**
     * Obtained on the first touch event and recycled in endDrag, so it exists only during a
     * gesture.
     */
    private VelocityTracker velocityTracker;
    /**
     * Shared by the intercept and touch handlers. It becomes true once a gesture passes the slop,
     * or when a finger lands on a running fling, and from then on the gesture belongs to this
     * view.
     */
    private boolean dragging;
    /**
     * Last finger position in view coordinates. It advances only while dragging, so movement below
     * the slop adds up until a drag starts.
     */
    private float lastX;
    private float lastY;

    public TwoWayScrollView(Context context) {
        super(context);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        edgeTop = new EdgeEffect(context);
        edgeBottom = new EdgeEffect(context);
        edgeLeft = new EdgeEffect(context);
        edgeRight = new EdgeEffect(context);
        // ViewGroups skip draw() by default when they have nothing of their own to paint; clearing
        // the flag lets draw() paint the edge glows.
        setWillNotDraw(false);
    }

    public void setHorizontalScrollEnable(boolean enable) {
        horizontalScrollEnable = enable;
        // Relayout is needed because the enabled axes decide how children are measured.
        requestLayout();
    }

    public void setVerticalScrollEnable(boolean enable) {
        verticalScrollEnable = enable;
        requestLayout();
    }

    public void setEdgeEffectColor(int color) {
        edgeTop.setColor(color);
        edgeBottom.setColor(color);
        edgeLeft.setColor(color);
        edgeRight.setColor(color);
    }

    public int getMinimumVelocity() {
        return minimumVelocity;
    }

    public int getMaximumVelocity() {
        return maximumVelocity;
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // Space inside this view's padding and the child's margins. It is used only as the minimum
        // for MATCH_PARENT children. Example: 1080 wide, padding 16 per side, margins 8 per side
        // gives 1032.
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int width = MeasureSpec.getSize(parentWidthMeasureSpec) - getPaddingLeft() - getPaddingRight()
                - lp.leftMargin - lp.rightMargin;
        int height = MeasureSpec.getSize(parentHeightMeasureSpec) - getPaddingTop() - getPaddingBottom()
                - lp.topMargin - lp.bottomMargin;
        // UNSPECIFIED lets the child take its full wanted size on a scrollable axis; a fixed axis
        // gets the usual FrameLayout spec.
        int widthSpec = horizontalScrollEnable
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight()
                        + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        int heightSpec = verticalScrollEnable
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom()
                        + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
        child.measure(widthSpec, heightSpec);
        // Under UNSPECIFIED a MATCH_PARENT child gets only its content size. A child narrower than
        // the view is therefore measured again at exactly the view's space: content 400 in a 1032
        // space becomes 1032, while content 2000 stays 2000.
        boolean fillWidth = horizontalScrollEnable && lp.width == ViewGroup.LayoutParams.MATCH_PARENT
                && child.getMeasuredWidth() < width;
        boolean fillHeight = verticalScrollEnable && lp.height == ViewGroup.LayoutParams.MATCH_PARENT
                && child.getMeasuredHeight() < height;
        if (fillWidth || fillHeight) {
            child.measure(fillWidth ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : widthSpec,
                    fillHeight ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightSpec);
        }
    }

    /**
     * Widest child plus its margins, plus horizontal padding; with no children this is just the
     * padding.
     */
    private int contentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        return width + getPaddingLeft() + getPaddingRight();
    }

    private int contentHeight() {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        return height + getPaddingTop() + getPaddingBottom();
    }

    /**
     * How far content reaches past the view: content 2000 in a 1080-wide view gives 920. It is 0
     * when the content fits or the axis is off.
     */
    private int maxScrollX() {
        return horizontalScrollEnable ? Math.max(0, contentWidth() - getWidth()) : 0;
    }

    private int maxScrollY() {
        return verticalScrollEnable ? Math.max(0, contentHeight() - getHeight()) : 0;
    }

    /**
     * Every scroll path (drag, fling, focus, resize) ends here, so the position never leaves [0,
     * max]. Example: scrollTo(-50, 5000) with maxScrollY 920 lands at (0, 920).
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(Math.max(0, Math.min(x, maxScrollX())), Math.max(0, Math.min(y, maxScrollY())));
    }

    /**
     * Scrolls the content by dx and dy, within its bounds.
     */
    public void scrollContentBy(int dx, int dy) {
        scrollTo(getScrollX() + dx, getScrollY() + dy);
    }

    /**
     * Never below the view's size, so the scroll bar fills its track when the content fits.
     */
    @Override
    protected int computeHorizontalScrollRange() {
        return Math.max(contentWidth(), getWidth());
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(contentHeight(), getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // A finger landing on a running fling stops it and takes the gesture at once, so
                // the touch stops the scroll instead of tapping a child.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - lastX);
                float dy = Math.abs(ev.getY() - lastY);
                // Only movement along an enabled axis counts. A vertical-only view lets a sideways
                // swipe pass to its child or parent.
                if ((horizontalScrollEnable && dx > touchSlop) || (verticalScrollEnable && dy > touchSlop)) {
                    dragging = true;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        // Keeps ancestors from taking over the rest of this gesture once this view
                        // has started dragging.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the remaining events from the child, which receives ACTION_CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event is fed in so the velocity read at ACTION_UP reflects the whole gesture.
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                scroller.forceFinished(true);
                // Claiming the down event is what lets this view receive the later moves of the
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Finger travel is reversed into scroll travel: lastX 300 and x 260 give dx 40,
                // moving scrollX 40 right. A disabled axis always yields 0.
                int dx = horizontalScrollEnable ? (int) (lastX - ev.getX()) : 0;
                int dy = verticalScrollEnable ? (int) (lastY - ev.getY()) : 0;
                // This check covers gestures that came straight here without an intercepted drag,
                // for instance when no child took the down event.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    lastX = ev.getX();
                    lastY = ev.getY();
                    // Edges are tested before scrolling, so they compare against the position this
                    // move started from.
                    pullEdges(dx, dy, ev);
                    scrollContentBy(dx, dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Units of 1000 give pixels per second, capped at maximumVelocity. The sign is
                    // flipped because content scrolls against the finger's direction.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int vx = horizontalScrollEnable ? (int) -velocityTracker.getXVelocity() : 0;
                    int vy = verticalScrollEnable ? (int) -velocityTracker.getYVelocity() : 0;
                    // Either axis past the minimum is enough to fling; a slower release just ends
                    // the drag.
                    if (Math.abs(vx) > minimumVelocity || Math.abs(vy) > minimumVelocity) {
                        onFling(vx, vy);
                    }
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
        }
        // Remaining actions, such as extra pointers, are left to FrameLayout.
        return super.onTouchEvent(ev);
    }

    /**
     * A move that would pass a bound pulls that side's glow by the distance as a fraction of the
     * view. Example: height 1000, scrollY 0, dy -50 pulls the top by 0.05. The bottom and left
     * glows use 1 minus the finger position because draw rotates them 180 and 270 degrees, which
     * reverses their axis.
     */
    private void pullEdges(int dx, int dy, MotionEvent ev) {
        if (getScrollY() + dy < 0) {
            edgeTop.onPull((float) -dy / getHeight(), ev.getX() / getWidth());
        } else if (getScrollY() + dy > maxScrollY()) {
            edgeBottom.onPull((float) dy / getHeight(), 1f - ev.getX() / getWidth());
        }
        if (getScrollX() + dx < 0) {
            edgeLeft.onPull((float) -dx / getWidth(), 1f - ev.getY() / getHeight());
        } else if (getScrollX() + dx > maxScrollX()) {
            edgeRight.onPull((float) dx / getWidth(), ev.getY() / getHeight());
        }
        postInvalidateOnAnimation();
    }

    /**
     * Lets every glow animate back and frees the tracker; the next gesture obtains a new one.
     */
    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        edgeTop.onRelease();
        edgeBottom.onRelease();
        edgeLeft.onRelease();
        edgeRight.onRelease();
        postInvalidateOnAnimation();
    }

    /**
     * Called when a drag ends fast enough to fling, with the velocity in pixels per second.
     */
    public void onFling(int velocityX, int velocityY) {
        // Bounds are [0, max] on each axis. A disabled axis has velocity 0 and max 0, so it does
        // not move.
        scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, maxScrollX(), 0, maxScrollY());
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. While the fling runs, each frame moves to its next point and posts
        // another frame. scrollTo clamps again in case the content shrank meanwhile.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The canvas is in scrolled content coordinates, so each glow is offset by the scroll to
        // stay on the visible edge. Each one is rotated about its own corner: bottom-right for
        // 180, bottom-left for 270 and top-right for 90. The side glows swap width and height
        // because they are drawn lying down.
        boolean more = drawEdge(canvas, edgeTop, 0, getScrollX(), getScrollY(), getWidth(), getHeight());
        more |= drawEdge(canvas, edgeBottom, 180, getScrollX() + getWidth(), getScrollY() + getHeight(), getWidth(), getHeight());
        more |= drawEdge(canvas, edgeLeft, 270, getScrollX(), getScrollY() + getHeight(), getHeight(), getWidth());
        more |= drawEdge(canvas, edgeRight, 90, getScrollX() + getWidth(), getScrollY(), getHeight(), getWidth());
        // True while any glow is still animating, so another frame is needed.
        if (more) {
            postInvalidateOnAnimation();
        }
    }

    private static boolean drawEdge(Canvas canvas, EdgeEffect edge, float degrees, int x, int y,
                                    int width, int height) {
        // A finished glow draws nothing, so the canvas work is skipped.
        if (edge.isFinished()) {
            return false;
        }
        // Restoring to the saved count undoes the translate and rotate, so the next edge starts
        // from the untouched canvas.
        int save = canvas.save();
        canvas.translate(x, y);
        canvas.rotate(degrees);
        edge.setSize(width, height);
        boolean more = edge.draw(canvas);
        canvas.restoreToCount(save);
        return more;
    }

    /**
     * Scrolls just enough to show the child, a descendant of this view.
     */
    public void scrollToChild(View child) {
        Rect rect = new Rect();
        child.getDrawingRect(rect);
        // Brings the child's bounds into the same coordinates that scrollX and scrollY use.
        offsetDescendantRectToMyCoords(child, rect);
        // Scrolls right just enough to show the right side, unless that would hide the left side.
        // Example: view 1080 at scrollX 0 and child 1000..1300 gives 220. A child spanning
        // 900..2100 first gives 1020, but 900 - 1020 < 0, so it aligns its left side with dx 900.
        int dx = 0;
        if (rect.right > getScrollX() + getWidth()) {
            dx = rect.right - getScrollX() - getWidth();
        }
        if (rect.left - dx < getScrollX()) {
            dx = rect.left - getScrollX();
        }
        scrollContentBy(dx, computeScrollDeltaToGetChildRectOnScreen(rect));
    }

    /**
     * The vertical scroll that brings rect, in content coordinates, on screen.
     */
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Scrolls down by the smaller overhang, so a rect taller than the view gets its top
        // aligned rather than overshooting; the upward case mirrors this. Example: view 0..1000
        // and rect 900..1200 gives 200; rect 500..1800 gives 500. A rect already inside, or
        // covering both edges, gives 0.
        int top = getScrollY();
        int bottom = top + getHeight();
        if (rect.bottom > bottom && rect.top > top) {
            return Math.min(rect.bottom - bottom, rect.top - top);
        } else if (rect.top < top && rect.bottom < bottom) {
            return Math.max(rect.top - top, rect.bottom - bottom);
        }
        return 0;
    }

    /**
     * The vertical scroll a child's request to show rect asks for.
     */
    protected int computeVerticalScrollDeltaForRect(Rect rect) {
        // Subclasses can override this to change only rectangle requests; scrollToChild calls the
        // base computation directly.
        return computeScrollDeltaToGetChildRectOnScreen(rect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // A focus change inside the view scrolls the focused view into sight on both axes.
        if (focused != null) {
            scrollToChild(focused);
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        // A copy keeps the caller's rect unchanged, and the offset moves it from the child's
        // coordinates into this view's. Only the vertical axis is adjusted, and the result is true
        // only when a scroll happened.
        Rect rect = new Rect(rectangle);
        rect.offset(child.getLeft() - child.getScrollX(), child.getTop() - child.getScrollY());
        int dy = computeVerticalScrollDeltaForRect(rect);
        if (dy != 0) {
            scrollContentBy(0, dy);
        }
        return dy != 0;
    }

    /**
     * Called after the view's size changes, with the scroll position at that moment.
     */
    public void onScrollSync(int scrollX, int scrollY) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize changes the limits, so the position is clamped again. Example: content 2000 and
        // scrollX 920 in a view that widens from 1080 to 1500 gives a new max of 500, so scrollX
        // becomes 500.
        scrollTo(getScrollX(), getScrollY());
        onScrollSync(getScrollX(), getScrollY());
    }
}
