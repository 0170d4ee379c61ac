package com.valrodex.jskit.activity;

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
import com.valrodex.jskit.databinding.PreviewBinding;
import com.valrodex.jskit.widget.LazyProgressBar;

import io.github.lorrito.jscore.FileIoEx;

import java.util.function.Supplier;

import org.uf89uf18u81c.uf88ue4cu35b.uf89ue39uf72ue4du363u36eu352;

import common.activity.ToolbarActivity;
import common.code.CodeLanguage;
import common.util.Toaster;
import common.util.UiDelay;
import common.widget.CodeView;
import common.widget.MarkdownView;

/**
 * Shows one file from a uri or path extra: ".md" files render as markdown, and every other
 * extension shows as code highlighted by that extension.
 */
public class PreviewActivity extends ToolbarActivity {

  private static final String EXTRA_FILE_URI = "extra_md_uri";
  private static final String EXTRA_FILE_TITLE = "extra_md_title";
  private static final String EXTRA_FILE_PATH = "extra_md_path";

  private FrameLayout container;
  private LazyProgressBar progressBar;

  private Uri fileUri;
  private String filePath;

  /**
   * The uri takes precedence over the path. Returns null when neither is set, and the callers
   * treat that as unreadable data.
   */
  private byte[] loadContent() {
    if (fileUri != null) {
      return FileIoEx.readBytes(fileUri);
    } else if (filePath != null) {
      return FileIoEx.readBytes(filePath);
    } else {
      return null;
    }
  }

  private void centerProgressBar() {
    final FrameLayout.LayoutParams progressBarLp =
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    progressBarLp.gravity = Gravity.CENTER;
    // Guards against adding the bar twice, since Android throws if a view that already has a
    // parent is added again.
    if (progressBar.getParent() == null) {
      // Added after the content view, so the FrameLayout draws it on top of the content.
      container.addView(progressBar, progressBarLp);
    }
  }

  private byte[] loadContentAgain() {
    if (fileUri != null) {
      return FileIoEx.readBytes(fileUri);
    } else if (filePath != null) {
      return FileIoEx.readBytes(filePath);
    } else {
      return null;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    container = new FrameLayout(this);
    progressBar = PreviewBinding.inflate(getLayoutInflater()).getRoot();
    progressBar.setVisibility(View.GONE);

    setContentView(container);

    final Intent intent = getIntent();
    String fileName = null;
    // If both extras are present, the uri extra wins and the path extra is ignored.
    if (intent.hasExtra(EXTRA_FILE_URI)) {
      fileUri = intent.getParcelableExtra(EXTRA_FILE_URI);
      fileName = FileIoEx.fileNameOf(fileUri);
    } else if (intent.hasExtra(EXTRA_FILE_PATH)) {
      filePath = intent.getStringExtra(EXTRA_FILE_PATH);
      if (filePath != null) {
        fileName = FileIoEx.fileNameOf(filePath);
      }
    }

    // With no usable source there is nothing to show, so return before any view is built.
    if (fileUri == null && filePath == null) {
      // Invalid
      finish();
      return;
    }

    if (fileName == null) {
      // Gives the extension lookup and the title fallback a non-null name.
      fileName = "unknown";
    }

    final String ext = FileIoEx.extensionOf(fileName);
    // The match ignores case, so "README.MD" also renders as markdown.
    switch (ext.toLowerCase()) {
      case ".md": {
        final MarkdownView markdownView = new MarkdownView(this);
        container.addView(markdownView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        centerProgressBar();
        loadMarkdown(markdownView, this::loadContent);
        break;
      }
      default: {
        final CodeView codeView = new CodeView(this);
        container.addView(codeView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        centerProgressBar();
        loadCode(codeView, ext, this::loadContentAgain);
        break;
      }
    }

    setHomeEnabled(true);
    final String title = intent.getStringExtra(EXTRA_FILE_TITLE);
    // A missing or empty title falls back to the file name.
    setTitle(!TextUtils.isEmpty(title) ? title : fileName);
  }

  private void loadMarkdown(MarkdownView markdownView, Supplier<byte[]> contentProvider) {
    progressBar.showDelayed();
    UiDelay.loadAsync(
        () -> renderMarkdown(contentProvider, markdownView),
        rendered -> showMarkdown(markdownView, rendered));
  }

  private void showMarkdown(MarkdownView markdownView, uf89ue39uf72ue4du363u36eu352 rendered) {
    progressBar.hide();
    // Null means the content could not be read, so show a toast and close the screen.
    if (rendered != null) {
      markdownView.setText(rendered);
    } else {
      Toaster.show(R.string.toast_can_not_read_data);
      finish();
    }
  }

  private static uf89ue39uf72ue4du363u36eu352 renderMarkdown(Supplier<byte[]> contentProvider,
                                                             MarkdownView markdownView) {
    final byte[] data = contentProvider.get();
    if (data != null) {
      return markdownView.getMarkwon().ྉ༘ࠜ(new String(data));
    } else {
      return null;
    }
  }

  private void loadCode(CodeView codeView,
                        String ext,
                        Supplier<byte[]> contentProvider) {
    progressBar.showDelayed();
    UiDelay.loadAsync(
        () -> readText(contentProvider),
        text -> showCode(codeView, ext, text));
  }

  private void showCode(CodeView codeView, String ext, String text) {
    progressBar.hide();
    if (text != null) {
      codeView.showCode(CodeLanguage.fromExtension(ext), text);
    } else {
      Toaster.show(R.string.toast_can_not_read_data);
      finish();
    }
  }

  private static String readText(Supplier<byte[]> contentProvider) {
    final byte[] data = contentProvider.get();
    // Bytes are decoded with the platform default charset.
    return data != null ? new String(data) : null;
  }

  public static Intent createIntent(Context ctx, String title, Uri fileUri) {
    final Intent intent = new Intent(ctx, PreviewActivity.class);
    intent.putExtra(EXTRA_FILE_URI, fileUri);
    intent.putExtra(EXTRA_FILE_TITLE, title);
    return intent;
  }
}
