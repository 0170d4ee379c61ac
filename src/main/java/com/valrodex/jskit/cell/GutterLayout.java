/*
 * Builds a horizontal row holding a line-number gutter followed by a text view, and ties the
 * gutter to the text view so it draws numbers from that view's layout and follows its size and
 * line-count changes.
 */
package com.valrodex.jskit.cell;

import android.content.Context;
import android.widget.LinearLayout;

import com.valrodex.jskit.R;

import ColorUtils.ColorUtils;
import app.util.DensityUtils;

public class GutterLayout extends LinearLayout {
    private GutterTextView textView;
    private LineNumberGutterView gutterView;

    public GutterLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        textView = new GutterTextView(context);
        gutterView = new LineNumberGutterView(context);

        // The gutter copies the text view's paint at this point; later size changes reach it
        // through the callback set here.
        gutterView.setGutterHelper(textView);

        // Padding of both view
        final int padding = (int) DensityUtils.dpToPx(10, getResources()) ;
        // With 10dp padding the gutter gets 10dp left and 5dp right, the text 5dp left and 10dp
        // right, leaving 10dp between numbers and text.
        gutterView.setPadding(padding, 0, padding / 2, 0);
        textView.setPadding(padding / 2, 0, padding, 0);
        setOrientation(HORIZONTAL);
        addView(gutterView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT ));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT ));

        gutterView.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.colorGutterBg));
        textView.setLineSpacing(0, 1.15f);
    }

    public LineNumberGutterView getGutterView() {
        return gutterView;
    }

    public GutterTextView getTextView() {
        return textView;
    }
}
