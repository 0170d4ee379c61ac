/*
 * Shows a read-only preview of one file, given either by content Uri or by filesystem path. A
 * ".md" extension, compared case-insensitively, renders the file in a MarkdownView; any other file
 * is shown as code in a CodeBlockView, with the language chosen from the extension. onCreate picks
 * the source and the view. A TaskRunner task then reads the bytes and, for Markdown, parses them,
 * and its callback hides the delayed progress bar and fills the view. If the data can't be read,
 * the screen shows a toast and finishes; with neither source in the intent it finishes at once.
 */
package com.valrodex.jskit.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrodex.jskit.R;
import app.ui.binding.ViewProgressBinding;
import com.valrodex.jskit.cell.LazyProgressBar;

import io.github.lorrito.jscore.FileUtils;

import java.util.function.Supplier;

import org.commonmark.node.Node;

import app.base2.ToolbarActivity;
import app.resource.LanguageDetector;
import app.util.ToastUtils;
import app.util.TaskRunner;
import com.valrodex.jskit.cell.CodeBlockView;
import com.valrodex.jskit.cell.MarkdownView;

public class PreviewActivity extends ToolbarActivity {

  /**
   * Extra keys; when both forms are present, onCreate takes the Uri and ignores the path.
   */
  private static final String EXTRA_FILE_URI = "extra_md_uri";
  private static final String EXTRA_FILE_TITLE = "extra_md_title";
  private static final String EXTRA_FILE_PATH = "extra_md_path";

  private FrameLayout container;
  private LazyProgressBar progressBar;

  private Uri fileUri;
  private String filePath;

  /**
   * The Uri takes precedence over the path; returns null when neither is set, which the show
   * methods turn into a toast and finish.
   */
  private byte[] loadContent() {
    if (fileUri != null) {
      return FileUtils.readBytes(fileUri);
    } else if (filePath != null) {
      return FileUtils.readBytes(filePath);
    } else {
      return null;
    }
  }

  /**
   * The parent check stops the same view from being added twice, which a ViewGroup would reject
   * with an exception.
   */
  private void centerProgressBar() {
    final FrameLayout.LayoutParams progressBarLp =
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    progressBarLp.gravity = Gravity.CENTER;
    if (progressBar.getParent() == null) {
      container.addView(progressBar, progressBarLp);
    }
  }

  /**
   * Uses the same source choice as loadContent; this is the supplier for the code view.
   */
  private byte[] loadContentAgain() {
    if (fileUri != null) {
      return FileUtils.readBytes(fileUri);
    } else if (filePath != null) {
      return FileUtils.readBytes(filePath);
    } else {
      return null;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    container = new FrameLayout(this);
    progressBar = ViewProgressBinding.inflate(getLayoutInflater()).getRoot();
    // Stays hidden until a load calls showDelayed.
    progressBar.setVisibility(View.GONE);

    setContentView(container);

    final Intent intent = getIntent();
    String fileName = null;
    if (intent.hasExtra(EXTRA_FILE_URI)) {
      fileUri = intent.getParcelableExtra(EXTRA_FILE_URI);
      String path = FileUtils.getPathFromUri(fileUri);
      // A Uri that doesn't resolve to a path leaves fileName null, which is later replaced by
      // "unknown".
      fileName = path == null ? null : FileUtils.basename(path);
    } else if (intent.hasExtra(EXTRA_FILE_PATH)) {
      filePath = intent.getStringExtra(EXTRA_FILE_PATH);
      if (filePath != null) {
        fileName = FileUtils.basename(filePath);
      }
    }

    if (fileUri == null && filePath == null) {
      // Invalid
      finish();
      return;
    }

    if (fileName == null) {
      fileName = "unknown";
    }

    final String ext = FileUtils.getExtension(fileName);
    // The case label expects the extension with its leading dot; for example, "README.MD"
    // lowercases to ".md" and goes to Markdown, while "Main.java" falls to the code view.
    switch (ext.toLowerCase()) {
      case ".md": {
        final MarkdownView markdownView = new MarkdownView(this);
        container.addView(markdownView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added after the content view so the FrameLayout draws it on top.
        centerProgressBar();
        loadMarkdown(markdownView, this::loadContent);
        break;
      }
      default: {
        final CodeBlockView codeView = new CodeBlockView(this);
        container.addView(codeView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        centerProgressBar();
        loadCode(codeView, ext, this::loadContentAgain);
        break;
      }
    }

    setBackVisible(true);
    final String title = intent.getStringExtra(EXTRA_FILE_TITLE);
    // A missing or empty title extra falls back to the file name.
    setTitle(!TextUtils.isEmpty(title) ? title : fileName);
  }

  /**
   * Both reading and parsing run in the TaskRunner task; the callback only sets the parsed node.
   */
  private void loadMarkdown(MarkdownView markdownView, Supplier<byte[]> contentProvider) {
    progressBar.showDelayed();
    TaskRunner.runAsync(
        () -> renderMarkdown(contentProvider, markdownView),
        rendered -> showMarkdown(markdownView, rendered));
  }

  private void showMarkdown(MarkdownView markdownView, Node rendered) {
    // Hidden first in both outcomes so the bar never stays up after a failure.
    progressBar.hide();
    if (rendered != null) {
      markdownView.setText(rendered);
    } else {
      ToastUtils.showShortRes(R.string.toast_can_not_read_data);
      finish();
    }
  }

  /**
   * Decodes the bytes with the platform default charset and parses them with the view's Markwon
   * instance; null data gives null so showMarkdown ends the screen.
   */
  private static Node renderMarkdown(Supplier<byte[]> contentProvider,
                                                             MarkdownView markdownView) {
    final byte[] data = contentProvider.get();
    if (data != null) {
      return markdownView.getMarkwon().parse(new String(data));
    } else {
      return null;
    }
  }

  private void loadCode(CodeBlockView codeView,
                        String ext,
                        Supplier<byte[]> contentProvider) {
    progressBar.showDelayed();
    TaskRunner.runAsync(
        () -> readText(contentProvider),
        text -> showCode(codeView, ext, text));
  }

  private void showCode(CodeBlockView codeView, String ext, String text) {
    progressBar.hide();
    if (text != null) {
      codeView.setCode(LanguageDetector.detectLanguage(ext), text);
    } else {
      ToastUtils.showShortRes(R.string.toast_can_not_read_data);
      finish();
    }
  }

  /**
   * Uses the same default-charset decoding as renderMarkdown; null data gives null, which showCode
   * treats as a read failure.
   */
  private static String readText(Supplier<byte[]> contentProvider) {
    final byte[] data = contentProvider.get();
    return data != null ? new String(data) : null;
  }

  /**
   * Builds only the Uri form; the title may be null, in which case the file name is shown.
   */
  public static Intent newIntent(Context ctx, String title, Uri fileUri) {
    final Intent intent = new Intent(ctx, PreviewActivity.class);
    intent.putExtra(EXTRA_FILE_URI, fileUri);
    intent.putExtra(EXTRA_FILE_TITLE, title);
    return intent;
  }
}
