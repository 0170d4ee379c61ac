/*
 * Scrolling container for the editor that sets its edge-effect and background colours and turns on
 * fading scrollbars on both axes.
 */
package com.valrodex.jskit.cell;

import android.content.Context;
import android.os.Build;

import com.valrodex.jskit.R;

import ColorUtils.ColorUtils;

public class CodeEditorView extends TwoWayScrollView {

    public CodeEditorView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setEdgeEffectColor(ColorUtils.getColor(context, R.color.colorEditorEdgeEffect));
        setBackgroundColor(ColorUtils.getColor(context, R.color.colorContentBg));
        setVerticalScrollBarEnabled(true);
        setHorizontalScrollBarEnabled(true);
        setScrollbarFadingEnabled(true);
        // The thumb drawable setters exist only from Android 10 (API 29), so older devices keep
        // the default thumbs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setVerticalScrollbarThumbDrawable(
                    ColorUtils.getDrawable(getContext(), R.drawable.ic_rectangle_dp5));
            setHorizontalScrollbarThumbDrawable(
                    ColorUtils.getDrawable(getContext(), R.drawable.ic_rectangle_dp5));
        }
    }
}
