/*
 * Binds the fragment_home layout. inflate creates the view tree, and bind resolves the empty-state
 * text, the add button, the list and the refresh wrapper by ID, failing on the first one not
 * found. The private constructor then stores them with a CoordinatorLayout root. Fields are set
 * only through bind, so none of them is null on a built instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valrodex.jskit.R;
import com.valrodex.jskit.cell.LazySwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the fragment_home layout.
 */
public final class HomeFragmentBinding {

  private final CoordinatorLayout rootView;

  public final TextView emptyView;

  public final FloatingActionButton fab;

  public final RecyclerView recyclerView;

  public final LazySwipeRefreshLayout refreshLayout;

  /**
   * Parameter names follow the layout IDs: fab receives the view with ID fab_add, and
   * refreshLayout receives the one with ID swipeRefresh.
   */
  private HomeFragmentBinding(CoordinatorLayout rootView, TextView emptyView,
      FloatingActionButton fabAdd, RecyclerView recyclerView, LazySwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.fab = fabAdd;
    this.recyclerView = recyclerView;
    this.refreshLayout = swipeRefresh;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static HomeFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeFragmentBinding bind(View rootView) {
    int id;
    // Each step stores its ID in id before looking it up, so a break leaves id holding the first
    // missing ID in this order. If both emptyView and fab_add were absent, only emptyView is
    // reported.
    missingId:
    {
      id = R.id.emptyView;
      TextView emptyView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fab_add;
      FloatingActionButton fabAdd = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      LazySwipeRefreshLayout swipeRefresh =
          (LazySwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new HomeFragmentBinding((CoordinatorLayout) rootView, emptyView, fabAdd, recyclerView,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
