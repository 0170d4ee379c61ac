/*
 * Binds a screen layout made of a FrameLayout content area and an included bar, which
 * ActionBarBinding binds and which is exposed as a nested binding. bind finds container and then
 * toolbar. It then hands the toolbar view to ActionBarBinding.bind, so a missing bar child
 * surfaces as that class's exception. The LinearLayout root is kept privately and returned by
 * getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrodex.jskit.R;

import androidx.viewbinding.ViewBindings;

public final class ToolbarActivityBinding {
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ActionBarBinding toolbar;

  @NonNull
  private final LinearLayout rootView;

  private ToolbarActivityBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull ActionBarBinding toolbar) {
    this.rootView = rootView;
    this.content = container;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Root layout params come from parent; attaching is done by addView, so parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_toolbar_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View because ActionBarBinding.bind does its own cast; it
      // must be a LinearLayout holding all seven bar children.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // A throw here bypasses the handler below: the exception comes from ActionBarBinding, and
      // its message names the missing bar child rather than an id of this layout.
      ActionBarBinding binding_toolbar = ActionBarBinding.bind(toolbar);

      return new ToolbarActivityBinding((LinearLayout) rootView, container, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
