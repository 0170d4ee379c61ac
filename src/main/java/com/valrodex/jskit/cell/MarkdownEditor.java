/*
 * Adapts CodeEditor for Markdown text by hiding the line-number gutter and turning off horizontal
 * scrolling.
 */
package com.valrodex.jskit.cell;

import android.content.Context;
import android.text.Editable;
import android.view.View;

public class MarkdownEditor extends CodeEditor {
  
  private Runnable textChangedAction;

  public MarkdownEditor(Context context) {
    super(context);

    getGutterView().setVisibility(View.GONE);
    setHorizontalScrollEnable(false);
  }

  @Override
  public void afterTextChanged(Editable s) {
    // super runs first, so autosave is rescheduled before the optional callback runs; a null
    // callback is skipped.
    super.afterTextChanged(s);
    if (textChangedAction != null) {
      textChangedAction.run();
    }
  }

  public CharSequence getMDContent() {
    return getEditText().getText();
  }

  public void setOnTextChangedAction(Runnable action) {
    textChangedAction = action;
  }
}
