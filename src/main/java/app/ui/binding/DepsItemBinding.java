/*
 * Binds a list item layout made of a LinearLayout root, an ImageView found under icon and a
 * TextView found under moduleId. inflate creates the layout and passes it to bind. bind checks the
 * two ids in order and throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrodex.jskit.R;

import androidx.viewbinding.ViewBindings;

public final class DepsItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView label;

  /**
   * actionIcon receives the view found under icon, and label receives the one found under
   * moduleId.
   */
  private DepsItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView moduleId) {
    this.rootView = rootView;
    this.actionIcon = icon;
    this.label = moduleId;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent; parent
    // must be non-null whenever attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_deps_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If both ids are missing, the message names icon because it is checked first.
    missingId: {
      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.moduleId;
      TextView moduleId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moduleId == null) {
        break missingId;
      }

      return new DepsItemBinding((LinearLayout) rootView, icon, moduleId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
