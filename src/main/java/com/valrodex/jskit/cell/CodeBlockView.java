/*
 * Shows a read-only, selectable block of source code with syntax colouring: setCode runs the text
 * through a highlighter and puts the styled result in the text view that the superclass supplies.
 */
package com.valrodex.jskit.cell;

import android.content.Context;

import io.noties.markwon.syntax.SyntaxHighlight;
import app.resource.LanguageDetector;

public class CodeBlockView extends GutterEditor {
    private SyntaxHighlight syntaxHighlight;

    public CodeBlockView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Built on first use and reused by every later setCode call.
     */
    private SyntaxHighlight getSyntaxHighlight() {
        if (syntaxHighlight == null) {
            syntaxHighlight = LanguageDetector.create();
        }
        return syntaxHighlight;
    }

    private void init(Context context) {
        final GutterTextView textView = getTextView();
        textView.setTextIsSelectable(true);
    }

    public void setCode(String language, String code) {
        // A null language falls back to javascript before highlighting.
        if (language == null) language = "javascript";
        final CharSequence highlightedCode = getSyntaxHighlight().highlight(language, code);
        final GutterTextView textView = getTextView();
        textView.setText(highlightedCode);
    }
}
