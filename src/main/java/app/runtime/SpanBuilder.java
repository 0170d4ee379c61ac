/*
 * SpannableStringBuilder subclass whose editing methods return SpanBuilder, so calls chain without
 * losing the subtype. It adds a helper that styles the text it appends.
 */
package app.runtime;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class SpanBuilder extends SpannableStringBuilder {
    @Override
    public SpanBuilder append(CharSequence text) {
        // The cast holds because the superclass editing methods return this.
        return (SpanBuilder) super.append(text);
    }

    @Override
    public SpanBuilder replace(int st, int en, CharSequence source, int start, int end) {
        return (SpanBuilder) super.replace(st, en, source, start, end);
    }

    @Override
    public SpanBuilder replace(int st, int en, CharSequence text) {
        return (SpanBuilder) super.replace(st, en, text);
    }

    @Override
    public SpanBuilder insert(int where, CharSequence tb) {
        return (SpanBuilder) super.insert(where, tb);
    }

    @Override
    public SpanBuilder append(CharSequence text, int start, int end) {
        return (SpanBuilder) super.append(text, start, end);
    }

    @Override
    public SpanBuilder append(char text) {
        return (SpanBuilder) super.append(text);
    }

    /**
     * 添加带样式文本
     */
    @Override
    public SpanBuilder append(CharSequence text, Object what, int flags) {
        return (SpanBuilder) super.append(text, what, flags);
    }

    public SpanBuilder appendWithSpans(CharSequence text, Object... spans) {
        // Start is recorded before appending so each span covers exactly the new text; e.g.
        // appending "cd" to "ab" spans offsets 2 to 4.
        int start = length();
        append(text);
        for (Object span : spans) {
            // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the span, while
            // text added at its end does not.
            setSpan(span, start, length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    @Override
    public SpanBuilder delete(int st, int en) {
        return (SpanBuilder) super.delete(st, en);
    }


    @Override
    public SpanBuilder insert(int where, CharSequence text, int start, int end) {
        return (SpanBuilder) super.insert(where, text, start, end);
    }
}
