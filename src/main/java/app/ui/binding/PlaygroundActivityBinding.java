/*
 * Binds the activity_playground layout, whose RelativeLayout root holds a GLLinearLayout, a
 * GLSurfaceView and a WebView. Both inflate overloads end in bind, which resolves the three views
 * by ID in a fixed order. It throws naming the first one it cannot find, and otherwise returns an
 * instance whose fields are all set.
 */
package app.ui.binding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.valrodex.jskit.R;
import com.valrodex.jskit.gl.GLLinearLayout;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the activity_playground layout.
 */
public final class PlaygroundActivityBinding {

  private final RelativeLayout rootView;

  public final GLLinearLayout glLayout;

  public final GLSurfaceView glSurfaceView;

  public final WebView webView;

  private PlaygroundActivityBinding(RelativeLayout rootView,
      GLLinearLayout glLayout, GLSurfaceView glSurfaceView, WebView webView) {
    this.rootView = rootView;
    this.glLayout = glLayout;
    this.glSurfaceView = glSurfaceView;
    this.webView = webView;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * parent. The caller decides where getRoot() is placed.
   */
  public static PlaygroundActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlaygroundActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_playground, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlaygroundActivityBinding bind(View rootView) {
    int id;
    missingId:
    {
      id = R.id.gl_layout;
      GLLinearLayout glLayout = (GLLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (glLayout == null) {
        break missingId;
      }

      id = R.id.gl_surface_view;
      GLSurfaceView glSurfaceView = (GLSurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (glSurfaceView == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new PlaygroundActivityBinding((RelativeLayout) rootView, glLayout, glSurfaceView,
          webView);
    }
    // getResourceName turns the numeric ID left in id into a readable package:type/entry name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
