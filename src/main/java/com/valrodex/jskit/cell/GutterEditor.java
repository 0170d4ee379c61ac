/*
 * Adds a GutterLayout to a CodeEditorView at wrap-content size and exposes that layout's
 * line-number gutter and text view through getters.
 */
package com.valrodex.jskit.cell;

import android.content.Context;

public class GutterEditor extends CodeEditorView {
  private GutterLayout gutterLayout;

  public GutterEditor(Context context) {
    super(context);
    initViews(context);
  }

  private void initViews(Context context) {
    gutterLayout = new GutterLayout(context);

    addView(gutterLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  public LineNumberGutterView getGutterView() {
    return gutterLayout.getGutterView();
  }

  public GutterTextView getTextView() {
    return gutterLayout.getTextView();
  }
}
