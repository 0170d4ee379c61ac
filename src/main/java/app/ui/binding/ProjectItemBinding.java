/*
 * Binds the item_project layout, whose root is a TALinearLayout holding a check image, a
 * RoundedImageView icon and three text views. inflate creates the tree and passes it to bind,
 * which looks up the five children by ID in a fixed order. It throws naming the first missing one,
 * and otherwise builds an instance whose fields keep the layout's ID names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrodex.jskit.R;
import com.valrodex.jskit.cell.TALinearLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the item_project layout.
 */
public final class ProjectItemBinding {

  private final TALinearLayout rootView;

  public final ImageView check;

  public final TextView desc;

  public final RoundedImageView icon;

  public final TextView name;

  public final TextView text;

  private ProjectItemBinding(TALinearLayout rootView, ImageView check,
      TextView desc, RoundedImageView icon, TextView name, TextView text) {
    this.rootView = rootView;
    this.check = check;
    this.desc = desc;
    this.icon = icon;
    this.name = name;
    this.text = text;
  }

  public TALinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is passed to inflate so the item's layout params come from it. With attachToParent
   * true the root is then added to that same parent, which must be non-null.
   */
  public static ProjectItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProjectItemBinding bind(View rootView) {
    int id;
    missingId:
    {
      id = R.id.check;
      ImageView check = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.icon;
      RoundedImageView icon = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reaching this line means all five lookups returned non-null. The cast of the root to
      // TALinearLayout throws a ClassCastException if the layout root is another type.
      return new ProjectItemBinding((TALinearLayout) rootView, check, desc, icon, name, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
