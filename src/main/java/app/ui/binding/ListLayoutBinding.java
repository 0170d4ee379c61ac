/*
 * Binds layout_list, a FrameLayout holding a TextView, a LazyProgressBar and a RecyclerView. Both
 * inflate overloads hand the inflated root to bind, which looks up emptyView, progress_circular
 * and recyclerView in that order. It either returns a binding with all three set or throws a
 * NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valrodex.jskit.R;
import com.valrodex.jskit.cell.LazyProgressBar;

public final class ListLayoutBinding {
  private final FrameLayout rootView;

  public final TextView emptyView;

  /**
   * Filled from the view with ID progress_circular; the other two fields share their IDs' names.
   */
  public final LazyProgressBar progressCircular;

  public final RecyclerView recyclerView;

  private ListLayoutBinding(FrameLayout rootView, TextView emptyView,
      LazyProgressBar progressCircular, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.progressCircular = progressCircular;
    this.recyclerView = recyclerView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ListLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      // findChildViewById searches only beneath rootView, never rootView itself, so these IDs must
      // belong to descendants of the FrameLayout root.
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      LazyProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ListLayoutBinding((FrameLayout) rootView, emptyView, progressCircular,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
