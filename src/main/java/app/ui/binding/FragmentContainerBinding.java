/*
 * Binds layout_fragment_container, whose root is itself a FragmentContainerView. getRoot and the
 * container field both refer to that one view, since bind does no child lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import com.valrodex.jskit.R;

public final class FragmentContainerBinding {
  private final FragmentContainerView rootView;

  public final FragmentContainerView container;

  private FragmentContainerBinding(FragmentContainerView rootView,
      FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.container = fragmentContainer;
  }

  public FragmentContainerView getRoot() {
    return rootView;
  }

  public static FragmentContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentContainerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentContainerBinding bind(View rootView) {
    // This explicit check replaces the per-ID checks other bindings use. With no children to find,
    // the only failures here are a null root and a ClassCastException when the root is not a
    // FragmentContainerView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    return new FragmentContainerBinding((FragmentContainerView) rootView, fragmentContainer);
  }
}
