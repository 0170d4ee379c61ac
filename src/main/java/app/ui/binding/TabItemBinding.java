/*
 * Binds a tab item: a TALinearLayout root with one WUTextView found under tabText and exposed as
 * title. inflate builds the layout for a given parent and passes it to bind. bind throws naming
 * tabText when that child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrodex.jskit.R;
import com.valrodex.jskit.cell.TALinearLayout;
import com.valrodex.jskit.cell.WUTextView;

import androidx.viewbinding.ViewBindings;

public final class TabItemBinding {
  @NonNull
  private final TALinearLayout rootView;

  @NonNull
  public final WUTextView title;

  private TabItemBinding(@NonNull TALinearLayout rootView, @NonNull WUTextView tabText) {
    this.rootView = rootView;
    this.title = tabText;
  }

  @NonNull
  public TALinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true the root is added to parent before bind runs, so parent must be
    // non-null, and a failed bind leaves the view attached.
    View root = inflater.inflate(R.layout.item_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tabText;
      // The cast needs the found view to be a WUTextView; any other type throws
      // ClassCastException.
      WUTextView tabText = (WUTextView) ViewBindings.findChildViewById(rootView, id);
      if (tabText == null) {
        break missingId;
      }

      return new TabItemBinding((TALinearLayout) rootView, tabText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
