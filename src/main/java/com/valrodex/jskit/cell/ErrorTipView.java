/*
 * Adds live JavaScript checking to the code editor: after every edit the whole text is reparsed,
 * the changed range (or everything while an error is present) is recoloured, and the parse error
 * state goes to the gutter and an optional observer. The text-change callbacks feed refreshErrors,
 * which replaces errorManager and scriptResult each time. A double click in the gutter scrolls to
 * the current error. showTip builds an arrow-and-message bubble and places it in steps: filler
 * measurement, then a posted scroll, then positioning half a second later. hideTip clears the
 * bubble references so late steps stop.
 */
package com.valrodex.jskit.cell;

import android.content.Context;
import android.graphics.Point;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrodex.jskit.R;

import io.github.lorrito.jscore.FileUtils;

import java.util.function.Consumer;

import app.runtime.AppLog;

import ColorUtils.ColorUtils;

import app.util.DensityUtils;
import app.util.TaskRunner;

import parser.ErrorManager;
import parser.ParseError;
import parser.Parser;
import parser.Token;
import parser.TokenKind;
import app.parser.TokenType;
import parser.ScriptResult;
import parser.ParserConfig;

/**
 * An editor view to detect JS syntax errors and provide error messages
 **/
public class ErrorTipView extends CodeEditor {
    private static final String TAG = ErrorTipView.class.getSimpleName();
    private ErrorManager errorManager;
    private TextView tipTextView;
    private LinearLayout tipContainer;
    private ImageView arrowView;
    /**
     * Set by onTextChanged and read in the afterTextChanged that follows, so these always describe
     * the latest edit: start offset and inserted character count.
     */
    private int changeStart;
    private int changeCount;
    private ScriptResult scriptResult;
    private int clickCount = 0;
    /**
     * Kept as one instance so the delayed reset posted by onGutterClick always runs the same
     * runnable.
     */
    private final Runnable resetClickRunnable = this::resetClickCount;
    private Consumer<Boolean> errorStatusObserver;

    public ErrorTipView(Context context) {
        super(context);
        setupEditor(context);
    }

    private ErrorManager getErrorManager() {
        return errorManager;
    }

    private String getScriptName() {
        String filePath = getFilePath();
        // Used as the parse source name: the file's base name, or "js" when the editor has no file
        // path.
        return filePath != null ? FileUtils.basename(filePath) : "js";
    }

    /**
     * Decodes the packed long token and colours it only if it touches the edited range, with both
     * ends inclusive. Example: change start 10, count 3 gives end 13; a token at 12 with length 4
     * ends at 16, and 12 <= 13 and 16 >= 10, so it is coloured.
     */
    private void applyToken(int changeEnd, int changeStart, Editable s, long token) {
        int start = Token.getStart(token);
        int length = Token.getLength(token);
        int end = start + length;
        if (start <= changeEnd && end >= changeStart) {
            applySpan(s, Token.getType(token), start, length);
        }
    }

    /**
     * Picks one of three colours: trivia, keyword-kind and the listed literal or operator words
     * share the keyword colour, strings and templates get the string colour, and comments get the
     * comment colour. Any other token returns without adding a span.
     */
    private void applySpan(Editable editable, TokenType tokenType, int start, int length) {
        ForegroundColorSpan span;
        if (tokenType.isTrivia()
                || tokenType.getKind() == TokenKind.KEYWORD ||
                tokenType.getKind()==TokenKind.FUTURE ||
                tokenType == TokenType.NEW ||
                tokenType==TokenType.DELETE ||
                tokenType==TokenType.TYPEOF ||
                tokenType==TokenType.VOID ||
                tokenType==TokenType.TRUE ||
                tokenType==TokenType.FALSE ||
                tokenType==TokenType.INSTANCEOF ||
                tokenType==TokenType.LET ||
                tokenType==TokenType.IN ||
                tokenType==TokenType.NULL) {
            span = new ForegroundColorSpan(ColorUtils.getColor(getContext(), R.color.colorEditorKeyword));
        } else if (tokenType== TokenType.STRING || tokenType==TokenType.TEMPLATE){
            span = new ForegroundColorSpan(ColorUtils.getColor(getContext(), R.color.colorEditorString));
        } else if (tokenType==TokenType.COMMENT) {
            span = new ForegroundColorSpan(ColorUtils.getColor(getContext(), R.color.colorEditorJSComment));
        }else {
            return;
        }
        // INCLUSIVE_EXCLUSIVE means text typed at the token's start takes the colour, but text
        // typed at its end does not.
        editable.setSpan(span, start, start+length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void notifyErrorStatus(boolean hasError) {
        if (errorStatusObserver != null) {
            errorStatusObserver.accept(hasError);
        }
    }

    private void positionTip(int position, int delta, FrameLayout.LayoutParams layoutParams) {
        // Positioning runs after delays, so the tip may already be hidden; hideTip nulls these
        // fields, which makes the late call a no-op.
        if (tipContainer == null || arrowView == null) {
            return;
        }
        Layout layout = getEditTextLayout();
        if (layout != null) {
            // Example with delta 10 (favor 5), gutter 40 and scrollX 0: startX is 40, the width is
            // getWidth()-50, and a cursor x of 3 gives an arrow margin of -7, which is clamped up
            // to 5.
            int startX = Math.max(getGutterView().getWidth(), getScrollX());
            int offsetX = (int) getEditText().getCursorX(layout, position) - delta;
            LinearLayout.LayoutParams arrowLayoutParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
            // Converts the cursor x to a margin inside the bubble by removing the part of the
            // horizontal scroll that has passed the gutter.
            arrowLayoutParams.leftMargin = offsetX - Math.max(0, getScrollX() - getGutterView().getWidth());
            int favor = delta / 2;
            if (arrowLayoutParams.leftMargin < favor) {
                arrowLayoutParams.leftMargin = favor;
            }
            layoutParams.width = (getScrollX() > getGutterView().getWidth() ? getWidth() :
                    (getWidth() - getGutterView().getWidth() + getScrollX())) - delta;
            layoutParams.leftMargin = startX + favor;
            // Adds one line height to the line's screen top, so the bubble sits just below the
            // error's line.
            layoutParams.topMargin = getLineScreenTop(layout, position) + getScrollY() + getEditText().getLineHeightCache();
            // Keeps the arrow inside the bubble's right edge, with half of delta as inset.
            if (arrowLayoutParams.leftMargin > layoutParams.width - arrowView.getWidth() - favor) {
                arrowLayoutParams.leftMargin = layoutParams.width - favor - arrowView.getWidth();
            }
            tipContainer.setVisibility(View.VISIBLE);
            if (tipContainer.getParent() == null) {
                getEditorContainer().addView(tipContainer, layoutParams);
            }
        } else {
            tipContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected int fillerFor(int offset) {
        // Extra space below content equals the given offset plus one line height.
        return (int) (offset + getEditText().getLineHeightCache() * 1.0f);
    }

    private void showErrorTip(int line) {
        ErrorManager errorManager = getErrorManager();
        if (errorManager != null && errorManager.hasError()) {
            ParseError error = errorManager.getError();
            if (error != null) {
                // With the keyboard open, its height (plus a line) is reserved so the error
                // position is not scrolled under it.
                int keyboardHeight = isKeyboardShown() ? fillerFor(getKeyboardHeight()) : 0;
                ensureVisible(error.getPosition(), keyboardHeight, false);
            }
        }
    }

    private void refreshErrors(Editable editable, int start, int count) {
        int end = start + count;
        scriptResult = ScriptResult.parse(getScriptName(), editable.toString());
        // Reads the manager from the previous edit, before it is replaced below, so the range
        // widens when the last parse failed.
        boolean hasError = errorManager != null && errorManager.hasError();
        // while an error is present, the whole script is re-highlighted
        if (hasError) {
            start = 0;
        }
        if (hasError) {
            end = scriptResult.getLength();
        }
        // Colouring and error tracking only work on a SpannableStringBuilder; with any other
        // Editable only a warning is logged.
        if (editable instanceof SpannableStringBuilder) {
            SpannableStringBuilder builder = (SpannableStringBuilder) editable;
            // Old colour spans in the range are removed first; without this, each reparse would
            // stack new spans on old ones.
            CharacterStyle[] characterStyles = builder.getSpans(start, end, CharacterStyle.class);
            for (CharacterStyle style : characterStyles) {
                builder.removeSpan(style);
            }
            // A fresh manager per parse, so errors from earlier text never carry over; messages
            // only go to the verbose log.
            errorManager = new ErrorManager() {
                @Override
                protected void onMessage(String msg) {
                    AppLog.verbose(TAG, "message:" + msg);
                }
            };
            ParserConfig config = ParserConfig.builder()
                    .setLanguageVersion(11)
                    .setModule(true).build();
            Parser parser = new Parser(config, scriptResult, errorManager);
            int changeStart = start;
            int changeEnd = end;
            // The whole script is parsed to find errors, but applyToken colours only the tokens
            // inside the range.
            parser.parse("script", 0, scriptResult.getLength(), t -> applyToken(changeEnd, changeStart, editable, t));
            // Stays -1 unless the new parse reports an error with a line.
            int errorLine = -1;
            if (errorManager.hasError()){
                ParseError error = errorManager.getError();
                if (error!=null){
                    errorLine = error.getLine();
                }
            } else {
                dismissTip();
            }
            // The observer hears only transitions: the previous error state compared with whether
            // the new error line is positive.
            if (hasError != (errorLine > 0)) {
                notifyErrorStatus(errorLine > 0);
            }
            getGutterView().setLineFocus(errorLine);
            // Any open tip is closed after every edit, since its position and message may no
            // longer match the text.
            dismissTip();
        } else {
            AppLog.warn(TAG, "not a ssb");
        }
    }

    private void setupEditor(Context context) {
        int inputType = getEditText().getInputType();
        // Suggestions are turned off while the existing input type flags are kept.
        getEditText().setInputType(inputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        getGutterView().setOnLineClickListener(this::onGutterClick);
    }

    private void resetClickCount() {
        this.clickCount = 0;
    }

    /**
     * A second click within a second of the first shows the error. The counter goes back to zero
     * only when the delayed reset runs, so later clicks in that second do nothing.
     */
    private void onGutterClick(int line) {
        clickCount += 1;
        if (clickCount == 2) {
            showErrorTip(line);
        } else if (clickCount == 1) {
            TaskRunner.postDelayed(resetClickRunnable, DateUtils.SECOND_IN_MILLIS);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        refreshErrors(s, changeStart, changeCount);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        this.changeStart = start;
        this.changeCount = count;
    }

    /**
     * The new observer is told at once if an error already exists; no initial false is sent.
     */
    public void setErrorStatusObserver(Consumer<Boolean> observer) {
        this.errorStatusObserver = observer;
        ErrorManager errorManager = getErrorManager();
        if (errorManager == null) {
            return;
        }
        ParseError error = errorManager.getError();
        if (errorManager.hasError() && error != null) {
            notifyErrorStatus(true);
        }
    }

    public void showCurrentError() {
        ErrorManager errorManager = getErrorManager();
        if (errorManager == null) {
            return;
        }
        ParseError error = errorManager.getError();
        if (errorManager.hasError() && error != null) {
            String message = error.getMessage();
            showTip(error.getPosition(), message);
        }
    }

    public void showTip(int position, String message) {
        // Removes any earlier bubble so at most one tip is attached.
        hideTip();
        int delta = (int) DensityUtils.dpToPx(10.0f, getResources());
        tipContainer = new LinearLayout(getContext());
        tipContainer.setOrientation(LinearLayout.VERTICAL);
        arrowView = new ImageView(getContext());
        arrowView.setImageResource(R.drawable.ic_trangle_ab);
        tipContainer.addView(arrowView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tipTextView = new TextView(getContext());
        tipTextView.setTextColor(ColorUtils.getColor(getContext(), R.color.colorEditorTipMsgText));
        tipTextView.setBackgroundResource(R.drawable.bg_tip_msg);
        tipTextView.setPadding(delta / 2, delta / 2, delta, delta / 2);
        tipTextView.setOnClickListener(this::onTipClicked);
        tipContainer.addView(tipTextView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tipTextView.setText(message);
        // The bubble width is the editor minus the gutter minus twice delta.
        int tipWidth = getWidth() - getGutterView().getWidth() - delta;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                tipWidth - delta,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        tipContainer.setLayoutParams(layoutParams);
        // Once the filler reports a measured point, adjustFiller reserves room and starts the
        // scroll and placement chain.
        DensityUtils.observeFiller(getEditorContainer(), tipContainer, point -> adjustFiller(delta, position, layoutParams, point));
    }

    private void onTipClicked(View view) {
        dismissTip();
    }

    private void adjustFiller(int delta, int position, FrameLayout.LayoutParams layoutParams, Point point) {
        // delta is added as a margin, and when the keyboard is open its height is added too, so
        // the bubble stays scrollable into view.
        point.y += delta;
        int offset = isKeyboardShown() ? getKeyboardHeight() + point.y : point.y;
        setMiniFillerHeight(offset);
        TaskRunner.post(() -> scrollAndPositionTip(position, offset, delta, layoutParams));
    }

    private void scrollAndPositionTip(int position, int offset, int delta, FrameLayout.LayoutParams layoutParams) {
        ensureOffsetVisible(position, offset);
        // Placement waits 500 ms after the scroll request so the layout and scroll position have
        // settled before the cursor x and line top are read.
        TaskRunner.postDelayed(() -> positionTip(position, delta, layoutParams), 500);
    }

    public void hideTip() {
        if (tipContainer != null) {
            getEditorContainer().removeView(tipContainer);
            tipContainer = null;
            arrowView = null;
            tipTextView = null;
        }
    }

    /**
     * Used for tip clicks and edits; right now it simply hides the tip.
     */
    public void dismissTip() {
        hideTip();
    }
}
