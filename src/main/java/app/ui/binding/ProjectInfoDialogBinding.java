/*
 * Binds the dialog_project_info layout. inflate builds a LinearLayout-rooted tree, and bind finds
 * a description text, a RoundedImageView icon, a name text and a further text by ID. The
 * constructor stores them under field names that differ from the IDs. A missing view makes bind
 * throw with the resource name of the first ID not found, checked in the order desc, icon, name,
 * text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrodex.jskit.R;
import com.makeramen.roundedimageview.RoundedImageView;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the dialog_project_info layout.
 */
public final class ProjectInfoDialogBinding {

  private final LinearLayout rootView;

  public final TextView descriptionText;

  public final RoundedImageView iconImage;

  public final TextView titleText;

  public final TextView iconLetter;

  /**
   * Mapping from layout ID to field: desc to descriptionText, icon to iconImage, name to
   * titleText, text to iconLetter.
   */
  private ProjectInfoDialogBinding(LinearLayout rootView, TextView desc,
      RoundedImageView icon, TextView name, TextView text) {
    this.rootView = rootView;
    this.descriptionText = desc;
    this.iconImage = icon;
    this.titleText = name;
    this.iconLetter = text;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and attachToParent false. The null parent
   * is never touched, because addView runs only when attaching.
   */
  public static ProjectInfoDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProjectInfoDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_project_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProjectInfoDialogBinding bind(View rootView) {
    int id;
    missingId:
    {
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

      return new ProjectInfoDialogBinding((LinearLayout) rootView, desc, icon, name, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
