/*
 * Binds an item_pref_head row: a LinearLayout root with a single title TextView, inflated by the
 * three-argument inflate and resolved in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.valrodex.jskit.R;

public final class PrefHeadItemBinding {
  private final LinearLayout rootView;

  public final TextView title;

  private PrefHeadItemBinding(LinearLayout rootView, TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PrefHeadItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pref_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrefHeadItemBinding bind(View rootView) {
    // With one required view, the check is written inline rather than with a labeled block. A
    // missing title throws a NullPointerException carrying its resource name, and a
    // non-LinearLayout root fails the cast below.
    int id = R.id.title;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PrefHeadItemBinding((LinearLayout) rootView, title);
  }
}
