/*
 * Binds an item_addon row rooted in a TALinearLayout, resolving five children in bind in the order
 * desc, icon, name, stateView, text. inflate creates the row with the given parent, optionally
 * attaches it, then delegates to bind. A missing child yields a NullPointerException carrying the
 * resource name of the first ID not found, and a root of another type yields a ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.valrodex.jskit.R;
import com.valrodex.jskit.cell.TALinearLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public final class AddonItemBinding {
  private final TALinearLayout rootView;

  public final TextView desc;

  public final RoundedImageView icon;

  public final TextView name;

  public final TextView stateView;

  public final TextView text;

  private AddonItemBinding(TALinearLayout rootView, TextView desc, RoundedImageView icon,
      TextView name, TextView stateView, TextView text) {
    this.rootView = rootView;
    this.desc = desc;
    this.icon = icon;
    this.name = name;
    this.stateView = stateView;
    this.text = text;
  }

  /**
   * Returns the TALinearLayout type rather than a plain View, so callers can use its own methods
   * without casting.
   */
  public TALinearLayout getRoot() {
    return rootView;
  }

  public static AddonItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_addon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddonItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.icon;
      RoundedImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.stateView;
      TextView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, so every field is non-null once construction
      // completes.
      return new AddonItemBinding((TALinearLayout) rootView, desc, icon, name, stateView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
