/*
 * Inflates or binds the base custom dialog layout and exposes five required children: three
 * TextViews, a LinearLayout and a FrameLayout. Both inflate overloads end in bind. bind looks each
 * id up in a fixed order and throws with the name of the first missing id, so a returned binding
 * always has every field set. The root LinearLayout is kept privately and reached through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrodex.jskit.R;

import androidx.viewbinding.ViewBindings;

public final class CustomDialogBinding {
  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final FrameLayout bodyContainer;

  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names do not follow the ids: negativeButton is btn_cancel, messageView is btn_left,
   * messageContainer is btn_left_container, positiveButton is btn_ok and bodyContainer is
   * container.
   */
  private CustomDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnLeft, @NonNull LinearLayout btnLeftContainer, @NonNull TextView btnOk,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.negativeButton = btnCancel;
    this.messageView = btnLeft;
    this.messageContainer = btnLeftContainer;
    this.positiveButton = btnOk;
    this.bodyContainer = container;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent before bind runs, so parent must be non-null when attachToParent
    // is true, and a missing child throws after the view is already attached.
    View root = inflater.inflate(R.layout.dialog_custom_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // This order decides which id the error names; with btn_ok and container both absent, the
    // message names btn_ok.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_left;
      TextView btnLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_left_container;
      LinearLayout btnLeftContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnLeftContainer == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new CustomDialogBinding((LinearLayout) rootView, btnCancel, btnLeft, btnLeftContainer,
          btnOk, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
