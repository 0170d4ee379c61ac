/*
 * Wraps the view_progress layout, whose root is itself a LazyProgressBar with no child views to
 * look up. inflate builds it, and bind only checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrodex.jskit.R;
import com.valrodex.jskit.cell.LazyProgressBar;

public final class ViewProgressBinding {
  @NonNull
  private final LazyProgressBar rootView;

  private ViewProgressBinding(@NonNull LazyProgressBar rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LazyProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressBinding bind(@NonNull View rootView) {
    // An explicit null check is needed here because no child lookup runs that would fail first; a
    // root of another type throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewProgressBinding((LazyProgressBar) rootView);
  }
}
