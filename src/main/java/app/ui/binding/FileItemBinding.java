/*
 * Holds typed references to the views of the item_file layout. inflate builds the view tree and
 * hands its root to bind, which looks up four child views by ID, casts each to its expected type
 * and throws if any is absent. The constructor only stores what bind found, so every public field
 * is non-null once an instance exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrodex.jskit.R;
import com.valrodex.jskit.cell.TAFrameLayout;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the item_file layout.
 */
public final class FileItemBinding {

  /**
   * Root of the inflated tree. bind casts it to TAFrameLayout, so a layout with a different root
   * type fails there with a ClassCastException.
   */
  private final TAFrameLayout rootView;

  public final ImageView expand;

  public final ImageView fileIcon;

  public final LinearLayout fileItem;

  public final TextView fileName;

  private FileItemBinding(TAFrameLayout rootView, ImageView expand,
      ImageView fileIcon, LinearLayout fileItem, TextView fileName) {
    this.rootView = rootView;
    this.expand = expand;
    this.fileIcon = fileIcon;
    this.fileItem = fileItem;
    this.fileName = fileName;
  }

  public TAFrameLayout getRoot() {
    return rootView;
  }

  public static FileItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent while attach is false lets the parent's layout params be applied to the
    // root. Attaching is done by hand just after, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FileItemBinding bind(View rootView) {
    int id;
    missingId:
    {
      id = R.id.expand;
      ImageView expand = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.fileIcon;
      ImageView fileIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.fileItem;
      LinearLayout fileItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fileItem == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      return new FileItemBinding((TAFrameLayout) rootView, expand, fileIcon, fileItem, fileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
