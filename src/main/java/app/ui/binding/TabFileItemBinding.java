/*
 * Binds the item_tab_file layout, a LinearLayout holding a home icon and a tab label. inflate
 * builds the tree, and bind looks up homeIcon then tabText, throwing on the first one not found. A
 * built instance therefore always has both fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrodex.jskit.R;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the item_tab_file layout.
 */
public final class TabFileItemBinding {

  private final LinearLayout rootView;

  public final ImageView homeIcon;

  public final TextView tabText;

  private TabFileItemBinding(LinearLayout rootView, ImageView homeIcon,
      TextView tabText) {
    this.rootView = rootView;
    this.homeIcon = homeIcon;
    this.tabText = tabText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TabFileItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tab_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labelled block acts as an early exit. Any null lookup breaks out with id still set to that
   * lookup's ID, and only a full pass returns from inside the block.
   */
  public static TabFileItemBinding bind(View rootView) {
    int id;
    missingId:
    {
      id = R.id.homeIcon;
      ImageView homeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.tabText;
      TextView tabText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabText == null) {
        break missingId;
      }

      return new TabFileItemBinding((LinearLayout) rootView, homeIcon, tabText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
