/*
 * Builds a code editor row: a line-number gutter on the left, tied to the edit text through
 * setGutterHelper, and a vertical column holding the edit text above a filler view. Tapping the
 * filler moves focus and the caret into the edit text and raises the soft keyboard. Callers reach
 * the edit text and gutter through the getters and size the filler and text through the setters.
 */
package com.valrodex.jskit.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.valrodex.jskit.R;

import ColorUtils.ColorUtils;
import app.util.DensityUtils;
import app.util.KeyboardUtils;

public class CodeEditorView2 extends LinearLayout {
    private FillerEditText fatEditText;
    private LineNumberGutterView gutterView;
    private LinearLayout editorContainer;
    private FillerView fillerView;

    public CodeEditorView2(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        gutterView = new LineNumberGutterView(context);
        gutterView.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.colorGutterBg));
        fatEditText = new FillerEditText(context);

        gutterView.setGutterHelper(fatEditText);
        // 10 dp is converted to whole pixels once and reused for the gutter padding, the edit text
        // side padding and the edit text top margin, so the gutter content and the text both start
        // the same distance below the top.
        int padding = (int) DensityUtils.dpToPx(10.0F, getResources());
        gutterView.setPadding(padding, padding, padding, 0);

        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT: the gutter takes only the width it needs
        // and the full height of this row.
        addView(gutterView, new LayoutParams(-2, -1));

        fatEditText.setPadding(padding, 0, padding, 0);
        // With no background of its own, the edit text shows the container's editor color behind
        // it.
        fatEditText.setBackground(null);
        fatEditText.setTextColor(ColorUtils.getColor(getContext(), R.color.colorEditorText));
        fatEditText.setGravity(Gravity.START | Gravity.TOP);

        editorContainer = new LinearLayout(
                context
        );
        editorContainer.setOrientation(VERTICAL);
        editorContainer.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.colorEditorBg));
        fillerView = new FillerView(context);
        fillerView.setOnClickListener(this::onFillerClick);


        // Full width with wrap-content height, so the filler is laid out directly under the last
        // line of text.
        LinearLayout.LayoutParams params = new LayoutParams(-1, -2);
        params.topMargin = padding;
        editorContainer.addView(fatEditText, params);
        editorContainer.addView(fillerView, new LayoutParams(-1, -2));


        addView(editorContainer);
    }

    private void onFillerClick(View v) {
        focusEditor();
    }

    // Puts the cursor on the last line at the horizontal position of the tap on the filler.
    private void focusEditor() {
        fatEditText.requestFocus();
        Layout layout = fatEditText.getLayout();
        // getLayout is null before the first layout pass; then only focus and keyboard happen and
        // the caret stays where it was.
        if (layout != null) {
            int lastLine = layout.getLineCount() - 1;
            // Touch X is taken in the filler, whose left edge matches the edit text; subtracting
            // the start padding makes it a layout coordinate, e.g. a tap at 150 px with 30 px
            // padding asks for the offset nearest x = 120 on the last line.
            int offset = layout.getOffsetForHorizontal(lastLine, fillerView.getTouchX() - fatEditText.getPaddingStart());
            fatEditText.setSelection(offset);
        }

        KeyboardUtils.showKeyboard(fatEditText);
    }

    public FillerEditText getFatEditText() {
        return fatEditText;
    }


    public LineNumberGutterView getGutterView() {
        return gutterView;
    }


    public void setFillerHeight(int height) {
        fillerView.setFillerHeight(height);
        fatEditText.setFillerHeight(height);
    }

    public void setTextSize(float size) {
        fatEditText.setTextSize(size);
    }
}
