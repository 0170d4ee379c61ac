/*
 * Wraps the progress bar layout, whose root LazyProgressBar is the whole view; nothing below it is
 * bound. inflate builds the view, and bind only null-checks and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrodex.jskit.R;
import com.valrodex.jskit.cell.LazyProgressBar;

public final class ProgressBarBinding {
  @NonNull
  private final LazyProgressBar rootView;

  private ProgressBarBinding(@NonNull LazyProgressBar rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LazyProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root; with attachToParent true it must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.view_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a LazyProgressBar throws ClassCastException.
    return new ProgressBarBinding((LazyProgressBar) rootView);
  }
}
