/*
 * Wraps a CodeEditorView2 in a scroll-syncing container so that one file at a time can be edited.
 * setFilePath saves the previous file's scroll position and flushes any pending edits. It then
 * reads the new file through TaskRunner.runAsync and installs the text with a fresh EditHistory
 * and the stored scroll. Each edit feeds the undo history and restarts a 5-second autosave timer,
 * which writes only paths starting with "/". Keyboard height changes resize a filler below the
 * content and scroll so the cursor stays clear of the keyboard, using the visibility math in
 * ensureVisible.
 */
package com.valrodex.jskit.cell;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import app.ui.binding.ViewProgressBinding;
import config.SettingsHolder;
import io.github.lorrito.jscore.FileUtils;
import app.runtime.AppLog;
import okio.BufferedSource;
import okio.Sink;
import okio.Source;
import okio.Okio;
import app.util.KeyboardUtils;
import app.util.TaskRunner;
import app.util.ToastUtils;

public class CodeEditor extends FocusLineSyncView
        implements FillerEditText.SelectionObserver, TextWatcher {
  private static final String TAG = CodeEditor.class.getSimpleName();
  /**
   * May be null; every read and write of scroll positions checks it first.
   */
  private SharedPreferences prefs;
  private FrameLayout editorContainer;
  private CodeEditorView2 editorView;
  private LazyProgressBar progressBar;
  private EditHistory history;
  /**
   * Last value forwarded to the editor view; setFillerHeight compares against it to skip unchanged
   * values.
   */
  private int fillerHeight;
  /**
   * Current keyboard height; zero or less means hidden, which is what isKeyboardShown tests.
   */
  private int keyboardHeight;
  /**
   * Last positive keyboard height, kept after the keyboard hides so getKeyboardHeight and
   * ensureLineOffsetVisible still reserve room for it.
   */
  private int lastKeyboardHeight;
  private String filePath = null;
  private boolean isAbsolute;
  /**
   * A single instance, so that TaskRunner.removeCallbacks cancels the same task that postDelayed
   * scheduled.
   */
  private final Runnable saveRunnable = this::autoSave;
  /**
   * True between an edit and the next autosave run; setFilePath uses it to flush edits before
   * switching files.
   */
  private boolean savePending;


  private String getLastScrollXKey() {
    // Scroll keys are built from the path's hash code, so positions are stored per path hash; a
    // null path hashes to 0.
    return "k_lsx" + Objects.hashCode(filePath);
  }

  private String getLastScrollYKey() {
    return "k_lsy" + Objects.hashCode(filePath);
  }

  public CodeEditor(Context context) {
    super(context);
    initViews(context);
  }

  private void adjustScroll(int keyboardHeight, int cursorToBottom) {
    int filler = fillerFor(keyboardHeight);
    // A negative distance means the line is below the view; a distance larger than the filler
    // means it is already above the keyboard. Neither case scrolls.
    if (cursorToBottom < 0 || cursorToBottom > filler) {
      // 不在屏幕内
      return;
    }
    // scroll up to expose the cursor line
    scrollContentBy(0, filler - cursorToBottom);
  }

  private void updateFiller(int keyboardHeight) {
    applyFiller(keyboardHeight);
  }

  private void restoreScroll() {
    if (prefs != null) {
      int lsx = prefs.getInt(getLastScrollXKey(), 0);
      int lsy = prefs.getInt(getLastScrollYKey(), 0);
      // The scroll is deferred through TaskRunner.post rather than applied right after setText.
      TaskRunner.post(() -> doScrollTo(lsx, lsy));
    }
  }

  private void initViews(Context context) {
    prefs = SettingsHolder.getCurrentStore();
    editorContainer = new FrameLayout(context);
    editorView = new CodeEditorView2(context);

    editorContainer.addView(
            editorView,
            new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            )
    );
    editorView.getFatEditText().setSelectionChangedObserver(this);
    editorView.getFatEditText().addTextChangedListener(this);

    editorView.getFatEditText().setTextSize(14);
    editorView.getFatEditText().setLineSpacing(0, 1.15f);

    addView(editorContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
  }

  private void applyFiller(int keyboardHeight) {
    setFillerHeight(fillerFor(keyboardHeight));
  }

  /**
   * A null result means readFile failed; clearing filePath then stops autoSave from writing to
   * that path, and lets a later setFilePath with the same path reload it.
   */
  private void onContentLoaded(SpannableStringBuilder content) {
    if (content != null) {
      final String loadedPath = filePath;
      // The delay is whatever progressBar.hide() returns, and the path is compared again when the
      // task runs, so a switch during the delay drops this content.
      TaskRunner.postDelayed(() -> {
        if (TextUtils.equals(loadedPath, filePath)) {
          setContent(content);
        }
      }, progressBar.hide());
    } else {
      filePath = null;
    }
  }

  private void scrollByDelta(int heightNew, int heightOld) {
    scrollContentBy(0, heightNew - heightOld);
  }

  private void setContent(final SpannableStringBuilder newText) {
    editorView.getFatEditText().setText(newText);
    if (history != null) {
      // The old history is discarded and a new one is bound to the new Editable, so undo never
      // reaches into the previous file's text.
      history.clear();
    }
    history = new EditHistory(editorView.getFatEditText().getEditableText());
    restoreScroll();
  }

  private static void writeFile(String content, String fileName) {
    // getBytes() and the String constructor in readFile both use the platform default charset.
    // Failures are only logged, never rethrown.
    try (InputStream is = new ByteArrayInputStream(content.getBytes())) {
      try (Source source = Okio.source(is)) {
        try (BufferedSource buffer = Okio.buffer(source)) {
          try (Sink sink = Okio.sink(new File(fileName))) {
            buffer.readAll(sink);
          }
        }
      }
    } catch (IOException e) {
      AppLog.error(TAG, "s", e);
    }
  }

  private static SpannableStringBuilder readFile(String file) {
    byte[] data = FileUtils.readBytes(file);
    if (data != null) {
      return new SpannableStringBuilder(new String(data));
    } else {
      // Shows a toast and returns null; onContentLoaded treats null as a failed load.
      ToastUtils.showLong("no such file: " + file);
      return null;
    }
  }

  private void doScrollTo(int lsx, int lsy) {
    scrollTo(lsx, lsy);
  }

  private void saveScroll() {
    if (prefs != null) {
      prefs
              .edit()
              .putInt(getLastScrollXKey(), getScrollX())
              .putInt(getLastScrollYKey(), getScrollY())
              .apply();
    }
  }

  private void scrollToSyncedLine(int idx) {
    ensureLineOffsetVisible(idx);
  }

  /**
   * With the keyboard up, a moved cursor is kept clear of it.
   */
  @Override
  public void onSelectionChanged(int start, int end) {
    if (isKeyboardShown()) {
      // The selection end is used, so for a range the end is kept visible above the keyboard-sized
      // filler.
      ensureOffsetVisible(end, fillerFor(keyboardHeight));
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Each edit cancels the pending save and schedules a new one, so the write runs 5 seconds
    // after the last edit in a burst.
    TaskRunner.removeCallbacks(saveRunnable);
    TaskRunner.postDelayed(saveRunnable, 5000);
    savePending = true;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // Null until the first file has loaded, so edits before then are not recorded.
    if (history != null) {
      history.onBeforeTextChanged(s, start, count, after);
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }


  public final FillerEditText getEditText() {
    return editorView.getFatEditText();
  }

  public final Layout getEditTextLayout() {
    return editorView.getFatEditText().getLayout();
  }

  protected final FrameLayout getEditorContainer() {
    return editorContainer;
  }

  protected final CodeEditorView2 getEditorView() {
    return editorView;
  }

  public String getFilePath() {
    return filePath;
  }

  public final LineNumberGutterView getGutterView() {
    return editorView.getGutterView();
  }

  public final int getKeyboardHeight() {
    // Returns the last positive height even while the keyboard is hidden.
    return lastKeyboardHeight;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    // Stores the scroll position under the current path's keys before detaching, so restoreScroll
    // can find it later.
    saveScroll();
    super.onDetachedFromWindow();
  }

  /**
   * set filler height below the editor content
   *
   * @param filler height
   */
  protected void setFillerHeight(int filler) {
    if (fillerHeight != filler) {
      fillerHeight = filler;
      editorView.setFillerHeight(filler);
    }
  }

  protected void setMiniFillerHeight(int height) {
    // 将编辑器的填充高度设置成不遮挡传入的最小高度
    if (height > fillerHeight) {
      setFillerHeight(height);
    }
  }

  /**
   * 返回全局偏移对应的是第几行<br>设入全局偏移是 11，内容是 012345678\nabcdefghi\nABCDEFGHI<br>
   * 就返回 1
   *
   * @param offset 全局偏移，不是某行偏移
   * @return 代表从 0 开始的第几行
   */
  public int lineForOffset(int offset) {
    CharSequence content;
    int lineCount = 0;
    Layout layout = getEditTextLayout();
    if (layout != null) {
      // When there is no layout yet, lines are counted by '\n' characters before the offset; an
      // offset past the text length returns 0.
      return layout.getLineForOffset(offset);
    } else if((content = editorView.getFatEditText().getText()) != null && offset <= content.length()){
      for (int idx = 0; idx < offset; idx++) {
        if (content.charAt(idx) == '\n') {
          lineCount++;
        }
      }
    }
    return lineCount;
  }

  /**
   * 返回字偏移的顶部距屏幕坐标系原点的距离
   */
  public final int getLineScreenTop(Layout layout, int wholeOffset) {
    int screenTop = 0;
    int line = lineForOffset(wholeOffset);
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
            getEditText().getLayoutParams();

    // Line top in layout coordinates, moved into view coordinates by subtracting the scroll and
    // adding the edit text's top padding and margin; a negative result is above the view.
    screenTop += layout.getLineTop(line);
    screenTop -= getScrollY();
    screenTop += getEditText().getPaddingTop();
    screenTop += lp.topMargin;
    return screenTop;
  }

  /**
   * 返回字偏移的底部距屏幕坐标系底部的距离
   */
  public final int getDistanceToBottom(Layout layout, int wholeOffset) {
    int distance = 0;
    int line = lineForOffset(wholeOffset);
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
            getEditText().getLayoutParams();

    distance += layout.getLineBottom(line);
    distance -= getScrollY();
    distance += getEditText().getPaddingTop();
    distance += lp.topMargin;
    // Distance from the line's bottom to the view's bottom edge. For example, with a height of
    // 1000, line bottom 1200, scrollY 300, padding 8 and margin 0, the line bottom sits at 908 and
    // the result is 92; a negative result is below the view.
    distance = getHeight() - distance;
    return distance;
  }

  public final boolean isKeyboardShown() {
    return keyboardHeight > 0;
  }


  /**
   * 将字偏移所在行尽量滚动到可视位置，默认左右方向也使光标可见。
   *
   * @param filler       底部预留多少屏幕高？好让指定行有地方可错开其它视图（比如键盘）
   * @param weakMeanings 是否同时调整左右方向使光标可见
   */
  public void ensureVisible(int offset, int filler, boolean weakMeanings) {
    int dx = 0, dy = 0;
    Layout layout = editorView.getFatEditText().getLayout();
    if (layout != null) {
      int gutterWidth;
      int xLeft, xRight;
      float xOffset;
      int distanceToBottom = getDistanceToBottom(layout, offset);
      // A line within filler pixels of the bottom is scrolled up until it sits exactly filler
      // pixels above it; a positive dy moves the content up.
      if (distanceToBottom <= filler) {
        // 在底部，向上移动
        dy = filler - distanceToBottom;
      } else {
        int lineScreenTop = getLineScreenTop(layout, offset);
        if (lineScreenTop < 0) {
          // 在顶部，移动到视图内
          dy = lineScreenTop;
        }
      }
      if (weakMeanings) {
        gutterWidth = getGutterView().getWidth();
        FillerEditText editText = getEditText();
        // The cursor x is shifted by the gutter width to match xLeft and xRight. For example, with
        // scrollX 0, a 60 px gutter, padding 10 and width 500, the visible range is 70 to 490, and
        // a cursor at 600 (x 660) gives dx 170.
        xOffset = editText.getCursorX(layout, offset) + gutterWidth;
        xLeft = getScrollX() + gutterWidth + editText.getPaddingStart();
        xRight = getScrollX() + getWidth() - editText.getPaddingEnd();

        boolean xCenterVisible = xOffset >= xLeft && xOffset <= xRight;
        if (!xCenterVisible) {
          if (xOffset < xLeft) {
            // 若光标在视图左边
            dx = (int) (xOffset - xLeft);
          } else {
            dx = (int) (xOffset - xRight);
          }
        }
      }
      // Without a layout nothing is computed, and a zero delta avoids a no-op scroll call.
      if (dx != 0 || dy != 0) {
        scrollContentBy(dx, dy);
      }
    }
  }

  public final void ensureOffsetVisible(int offset, int filler) {
    ensureVisible(offset, filler, true);
  }

  public void ensureLineVisible(int lineIdx) {
    Layout layout = getEditText().getLayout();
    if (layout != null) {
      // Converts the 1-based line to a 0-based one and clamps it at 0.
      int effectiveLine = Math.max(0, lineIdx - 1);// lineIdx is 1 based
      int numLines = layout.getLineCount();
      if (effectiveLine > numLines) {
        effectiveLine = numLines;
      }
      int offset = layout.getLineStart(effectiveLine);
      ensureVisible(
              offset,
              isKeyboardShown() ? fillerFor(getKeyboardHeight()) : 0,
              true
      );
    }
  }

  public final void ensureLineOffsetVisible(int editLineNumber) {
    // The value is passed through as a character offset, and room is reserved for the last known
    // keyboard height.
    ensureOffsetVisible(editLineNumber, fillerFor(lastKeyboardHeight));
  }

  protected int fillerFor(int keyboardHeight) {
    // Adds one cached line height to the keyboard height and truncates, e.g. 600 + 38.5 gives 638.
    return (int) (keyboardHeight
            + editorView.getFatEditText().getLineHeightCache() * 1.0f);
  }

  public void undo() {
    // undo and redo do nothing until a file has loaded and created the history.
    if (history != null) {
      history.undo();
    }
  }

  public void autoSave() {
    savePending = false;
    final String fpv = filePath;
    final Editable content;
    // Only paths starting with "/" are written. The text is copied to a String on the calling
    // thread, and only the file write runs in the background.
    if (isAbsolute && (content = editorView.getFatEditText().getText()) != null && fpv != null) {
      final String dt = content.toString();
      TaskRunner.runInBackground(() -> writeFile(dt, fpv));
    }
  }

  public void redo() {
    if (history != null) {
      history.redo();
    }
  }

  public void setFilePath(String filePath) {
    // Setting the same path again neither reloads nor flushes.
    if (TextUtils.equals(this.filePath, filePath)) {
      return;
    }
    if (!TextUtils.isEmpty(this.filePath)) {
      saveScroll();
    }
    // Pending edits are written under the old path before filePath changes.
    if (savePending) {
      autoSave();
    }
    this.filePath = filePath;
    this.isAbsolute = filePath.startsWith("/");

    if (progressBar == null) {
      progressBar = ViewProgressBinding.inflate(LayoutInflater.from(
              getContext()
      )).getRoot();
    }
    if (progressBar.getParent() == null) {
      editorContainer.addView(progressBar, new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.WRAP_CONTENT,
              FrameLayout.LayoutParams.WRAP_CONTENT,
              Gravity.CENTER
      ));
    }

    // Clearing the text fires afterTextChanged, which schedules a save. The next two lines cancel
    // it so the empty text is never written.
    editorView.getFatEditText().setText("");
    TaskRunner.removeCallbacks(saveRunnable);
    savePending = false;
    progressBar.showDelayed();
    // The lambda compares its own argument with the current path, so a read that finishes after
    // another switch is ignored.
    TaskRunner.runAsync(() -> readFile(filePath), content -> {
      if (TextUtils.equals(filePath, this.filePath)) {
        onContentLoaded(content);
      }
    });
  }

  @Override
  public void onFling(int velocityX, int velocityY) {
    super.onFling(velocityX, velocityY);
    // The threshold is the minimum fling velocity plus 20% of the range. For example, with a
    // minimum of 50 and a maximum of 8000 it is 1640; faster vertical flings hide the keyboard.
    double threshold = getMinimumVelocity() + (getMaximumVelocity() - getMinimumVelocity()) * 0.2;
    if (Math.abs(velocityY) > threshold) {
      KeyboardUtils.hideKeyboard(getEditText());
    }
  }

  @Override
  public void scrollToChild(View view) {
    // Requests to scroll to the edit text or the editor view are ignored; other children use the
    // default behaviour.
    if (view instanceof FillerEditText || view instanceof CodeEditorView2) {
      // do not support
    } else {
      super.scrollToChild(view);
    }
  }

  @Override
  public void onScrollSync(int scrollX, int scrollY) {
    if (keyboardHeight >= 0) {
      TaskRunner.post(() -> {
        // Passes the cursor's selection end, so the view returns to the cursor after a sync.
        scrollToSyncedLine(getEditText().getSelectionEnd());
      });
    }
  }

  @Override
  public void onKeyboardHeightChanged(int newKeyboardHeight) {
    super.onKeyboardHeightChanged(newKeyboardHeight);

    int lastHeight = keyboardHeight;
    // Repeated reports of the same height are ignored.
    if (lastHeight == newKeyboardHeight) {
      return;
    }
    keyboardHeight = newKeyboardHeight;
    // When the keyboard hides, the filler and lastKeyboardHeight stay as they are.
    if (newKeyboardHeight <= 0) {
      return;
    }

    lastKeyboardHeight = newKeyboardHeight;
    int cursorOffset = editorView.getFatEditText().getSelectionEnd();
    Layout layout;
    if (cursorOffset >= 0 && (layout = editorView.getFatEditText().getLayout()) != null) {
      // editor has focused
      if (lastHeight > 0) {
        // Keyboard was shown, now it is changing
        if (lastHeight > newKeyboardHeight) {
          // delta is negative, so the content scrolls down by the amount the keyboard shrank. The
          // filler shrinks only 300 ms later.
          int delta = newKeyboardHeight - lastHeight;
          // 减掉上一键盘高度，加入现在的键盘高
          scrollContentBy(0, delta);
          TaskRunner.postDelayed(() -> updateFiller(newKeyboardHeight), 300);
        } else {
          // larger height, grow filler then scroll
          applyFiller(newKeyboardHeight);
          TaskRunner.post(() -> scrollByDelta(newKeyboardHeight, lastHeight));
        }
      } else {
        // keyboard first shown, keep the cursor visible
        applyFiller(newKeyboardHeight);
        // The distance is measured now, before the posted task runs adjustScroll.
        int distanceToBottom = getDistanceToBottom(layout, cursorOffset);
        TaskRunner.post(() -> adjustScroll(newKeyboardHeight, distanceToBottom));
      }
    } else {
      // no focus in editor, adjust filler
      applyFiller(newKeyboardHeight);
    }
  }

  @Override
  protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
    // Returning 0 stops any automatic scroll for a rectangle request; the cursor is positioned
    // through ensureVisible instead.
    return 0;
  }

  @Override
  protected int computeVerticalScrollDeltaForRect(Rect rect) {
    return 0;
  }
}
