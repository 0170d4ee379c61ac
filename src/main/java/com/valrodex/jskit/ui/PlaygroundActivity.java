/*
 * Shows a GLSurfaceView drawn by a PlaygroundRenderer, a GLLinearLayout that is given the same
 * renderer, and a WebView that loads a fixed page. The GL surface is paused and resumed with the
 * activity, and the WebView is destroyed with it.
 */
package com.valrodex.jskit.ui;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrodex.jskit.gl.GLLinearLayout;

import app.ui.binding.PlaygroundActivityBinding;

import app.util.TaskRunner;

import renderer.PlaygroundRenderer;

import app.base2.ToolbarActivity;

public class PlaygroundActivity extends ToolbarActivity {

    private PlaygroundActivityBinding binding;

    private GLSurfaceView glSurfaceView;
    private GLLinearLayout glLayout;
    private WebView webView;

    private void invalidateGl() {
        this.glLayout.invalidate();
    }

    private void scheduleInvalidate() {
        // Triggered once, from initViews through TaskRunner.post, so the layout is invalidated
        // once, about 200 ms after that post runs.
        TaskRunner.postDelayed(this::invalidateGl, 200);
    }

    private void initViews() {
        final PlaygroundRenderer renderer = new PlaygroundRenderer(this);

        this.glSurfaceView = this.binding.glSurfaceView;
        this.glLayout = this.binding.glLayout;
        this.webView = this.binding.webView;

        // set up glSurfaceView
        {
            // GLSurfaceView requires the ES 2 client version to be set before setRenderer starts
            // the render thread.
            this.glSurfaceView.setEGLContextClientVersion(2);
            this.glSurfaceView.setRenderer(renderer);
            this.glLayout.setViewToGLRenderer(renderer);
        }

        // Installing a WebViewClient keeps link navigation inside this WebView instead of sending
        // it to another app.
        this.webView.setWebViewClient(new WebViewClient());
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.loadUrl("https://site.example");

        TaskRunner.post(this::scheduleInvalidate);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        this.binding = PlaygroundActivityBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());

        this.setTitle("实验室");

        // Must run after setContentView, because it reads views from the binding, and before
        // onResume, which uses glSurfaceView.
        this.initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView must be told about the activity's resume and pause so it can resume and
        // pause its rendering thread.
        this.glSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        this.glSurfaceView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources once the activity is torn down.
        this.webView.destroy();
    }
}
