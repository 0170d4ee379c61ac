/*
 * Stand-in for com.flipboard.bottomsheet.BottomSheetLayout (com.flipboard:bottomsheet-core, not
 * served by the Maven registry here): a frame whose sheet view is laid over the content at the
 * bottom while shown. Only the members the app calls.
 */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows the sheet at once, full width and at the bottom, over an optional dim layer that dismisses
 * it on click. Unlike the library, it has no slide animation, peek state or drag to dismiss.
 */
public class BottomSheetLayout extends FrameLayout {
    private View sheetView;
    private View dimView;
    private boolean shouldDimContentView = true;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldDimContentView(boolean shouldDimContentView) {
        this.shouldDimContentView = shouldDimContentView;
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    public void showWithSheetView(View view) {
        dismissSheet();
        if (shouldDimContentView) {
            dimView = new View(getContext());
            dimView.setBackgroundColor(Color.argb(96, 0, 0, 0));
            dimView.setOnClickListener(v -> dismissSheet());
            addView(dimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        sheetView = view;
        addView(view, params);
    }

    public void dismissSheet() {
        if (sheetView != null) {
            removeView(sheetView);
            sheetView = null;
        }
        if (dimView != null) {
            removeView(dimView);
            dimView = null;
        }
    }
}
