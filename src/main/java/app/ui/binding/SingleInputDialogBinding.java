/*
 * Binds the dialog_single_input layout: a LinearLayout root with an EditText and two TextViews.
 * Both inflate overloads end in bind, which resolves input, tipInfo and title in that order and
 * throws naming the first absent ID. Found views go to fields whose names differ from the IDs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrodex.jskit.R;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the dialog_single_input layout.
 */
public final class SingleInputDialogBinding {

  private final LinearLayout rootView;

  public final EditText editText;

  public final TextView previewText;

  public final TextView messageText;

  /**
   * Mapping from layout ID to field: input to editText, tipInfo to previewText, title to
   * messageText.
   */
  private SingleInputDialogBinding(LinearLayout rootView,
      EditText input, TextView tipInfo,
      TextView title) {
    this.rootView = rootView;
    this.editText = input;
    this.previewText = tipInfo;
    this.messageText = title;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SingleInputDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SingleInputDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_single_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SingleInputDialogBinding bind(View rootView) {
    int id;
    missingId:
    {
      id = R.id.input;
      EditText input = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.tipInfo;
      TextView tipInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tipInfo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SingleInputDialogBinding((LinearLayout) rootView, input, tipInfo, title);
    }
    // Reached only through a break, so id is the ID whose lookup returned null. For a layout
    // lacking tipInfo, the message names tipInfo even if title is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
