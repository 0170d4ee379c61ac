/*
 * Binds a preference row whose root is a TALinearLayout holding two ImageViews and two TextViews
 * found by id. Only the three-argument inflate is offered, so callers always state the parent and
 * the attach choice. It passes the inflated root to bind. bind resolves check, icon, sub_title and
 * title in that order and throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrodex.jskit.R;
import com.valrodex.jskit.cell.TALinearLayout;

import androidx.viewbinding.ViewBindings;

public final class PrefItemBinding {
  @NonNull
  private final TALinearLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * checkbox receives the view under check and subtitle the one under sub_title; icon and title
   * match their ids.
   */
  private PrefItemBinding(@NonNull TALinearLayout rootView, @NonNull ImageView check,
      @NonNull ImageView icon, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = check;
    this.icon = icon;
    this.subtitle = subTitle;
    this.title = title;
  }

  @NonNull
  public TALinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, because addView is called on it
    // otherwise.
    View root = inflater.inflate(R.layout.item_pref, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If sub_title and title are both missing, the error names sub_title, the earlier check.
    missingId: {
      id = R.id.check;
      ImageView check = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a TALinearLayout.
      return new PrefItemBinding((TALinearLayout) rootView, check, icon, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
