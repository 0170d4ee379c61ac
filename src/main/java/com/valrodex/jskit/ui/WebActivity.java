/*
 * Hosts a full-screen WebView with a progress bar on top, loading a url given through intent
 * extras, by POST when a body extra is present and by GET otherwise. The WebViewClient and
 * WebChromeClient update the shared progressBar, the toolbar title and the back button as pages
 * load. System back steps through web history before leaving, while the toolbar back button
 * finishes at once. The action menu offers reload and, when the extra flag is set, opening the
 * current url in a browser. onDestroy detaches and destroys the view and clears the field, which
 * the null checks rely on.
 */
package com.valrodex.jskit.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.ActionMenu;

import com.valrodex.jskit.R;
import app.ui.binding.ProgressBarBinding;

import java.util.ArrayList;
import java.util.List;

import app.base2.ToolbarActivity;
import app.util.UrlOpener;

public class WebActivity extends ToolbarActivity {
  /**
   * The constant TAG.
   */
  private static final String TAG = "WebActivity";

  /**
   * The Title string.
   */
  private String title;
  /**
   * The intent extra, url string.
   */
  private String url;
  /**
   * Whether the menu offers opening the page in a browser.
   */
  private boolean showOpenInBrowser;

  /**
   * The Web view.
   */
  private WebView webView;
  private FrameLayout container;
  private ProgressBar progressBar;

  /**
   * Turns JavaScript and DOM storage on and saved passwords and file access off. The callbacks
   * touch progressBar, which onCreate assigns after this runs but before loading starts, and only
   * loading triggers them.
   */
  private void setupWebView() {
    WebSettings settings = webView.getSettings();
    settings.setDomStorageEnabled(true);
    settings.setJavaScriptEnabled(true);
    settings.setSavePassword(false);
    settings.setAllowFileAccess(false);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
        // Back button visibility follows whether the page has history to return to.
        setBackVisible(view.canGoBack());
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The animated setProgress overload exists from API 24 onward; older versions use the
        // plain one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          progressBar.setProgress(newProgress, true);
        } else {
          progressBar.setProgress(newProgress);
        }
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Replaces the title taken from the intent extra with the page's own title.
        setTitle(title);
      }
    });
  }

  /**
   * Same as the four-argument form, with the browser menu item hidden.
   */
  public static Intent createIntent(Context context,
                                    String title, String url) {
    return createIntent(context, title, url, false);
  }

  public static Intent createIntent(Context context,
                                    String title, String url,
                                    boolean showOpenInBrowser) {
    Intent intent = new Intent(context, WebActivity.class);
    // These extra keys must match the ones read in onCreate.
    intent.putExtra("extra_ti", title);
    intent.putExtra("extra_url", url);
    intent.putExtra("extra_aoib", showOpenInBrowser);
    return intent;
  }

  /**
   * The page is requested with a POST of body instead of a GET.
   */
  public static Intent createPostIntent(Context context, String title, String url, byte[] body,
                                        boolean showOpenInBrowser) {
    // Adds the body under extra_post; onCreate switches to postUrl when it finds it.
    return createIntent(context, title, url, showOpenInBrowser).putExtra("extra_post", body);
  }

  private void handleMenuItem(ActionMenu popupMenu, int position) {
    popupMenu.dismiss();
    // Positions follow the order built in onActionContainerClicked: 0 is reload, and 1 is open in
    // browser, which only exists when showOpenInBrowser is true.
    switch (position) {
      case 0:
        if (webView != null) {
          webView.reload();
          // Resets the bar to 1 and shows it at once, before onPageStarted fires for the reload.
          progressBar.setProgress(1);
          progressBar.setVisibility(View.VISIBLE);
        }
        break;
      case 1:
        UrlOpener.open(this, Uri.parse(webView.getUrl()));
    }
  }

  @Override
  public void onBackPressed() {
    // webView is null after onDestroy, so this check falls back to the normal back handling.
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
      return;
    }
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    container = new FrameLayout(this);
    webView = new WebView(this);
    // The clients are installed before the first load so that no page events are missed.
    setupWebView();
    container.addView(webView, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    progressBar = ProgressBarBinding.inflate(getLayoutInflater()).getRoot();
    progressBar.setProgress(1);
    container.addView(progressBar, FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT);
    setContentView(container, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    setBackVisible(true);
    setCloseVisible(true);

    final Intent intent = getIntent();
    title = intent.getStringExtra("extra_ti");
    url = intent.getStringExtra("extra_url");
    // Defaults to false, so the menu offers only reload when the extra is missing.
    showOpenInBrowser = intent.getBooleanExtra("extra_aoib", false);

    setTitle(title);
    byte[] postData = intent.getByteArrayExtra("extra_post");
    // A non-null byte array from createPostIntent selects POST; otherwise the page is fetched with
    // GET.
    if (postData != null) {
      webView.postUrl(url, postData);
    } else {
      webView.loadUrl(url);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The view is removed from its parent before destroy, and the field is nulled so that later
    // back handling sees it gone.
    container.removeAllViews();
    webView.destroy();
    webView = null;
  }

  @Override
  protected void onBackClicked(View v) {
    // Unlike system back, this closes the screen without walking the web history.
    finish();
  }

  @Override
  protected void onActionContainerClicked(View view) {
    super.onActionContainerClicked(view);
    // Items are built fresh on each tap, so showOpenInBrowser decides each time whether a second
    // entry appears.
    final List<ActionMenu.Item> items = new ArrayList<>();
    items.add(new ActionMenu.Item(R.drawable.ic_round_refresh_24, R.string.web_reload));
    if (showOpenInBrowser) {
      items.add(new ActionMenu.Item(R.drawable.round_open_in_browser_24,
          R.string.web_open_in_browser));
    }
    final ActionMenu pm = new ActionMenu(this);
    pm.addItems(items)
        .setOnItemClickListener(position -> handleMenuItem(pm, position))
        .show(view);
  }
}
