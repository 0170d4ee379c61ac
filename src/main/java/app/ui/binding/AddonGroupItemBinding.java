/*
 * Binds an item_addon_group row whose LinearLayout root holds a text view and an image view.
 * inflate builds the row, and bind resolves both children, throwing a NullPointerException that
 * names the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.valrodex.jskit.R;

public final class AddonGroupItemBinding {
  private final LinearLayout rootView;

  /**
   * Filled from the view with ID desc; arrow below comes from ID expand.
   */
  public final TextView title;

  public final ImageView arrow;

  private AddonGroupItemBinding(LinearLayout rootView, TextView desc, ImageView expand) {
    this.rootView = rootView;
    this.title = desc;
    this.arrow = expand;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static AddonGroupItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Only this three-argument overload exists, so callers always name the parent. false here
    // defers attaching to the addView call below.
    View root = inflater.inflate(R.layout.item_addon_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddonGroupItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.expand;
      ImageView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      return new AddonGroupItemBinding((LinearLayout) rootView, desc, expand);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
