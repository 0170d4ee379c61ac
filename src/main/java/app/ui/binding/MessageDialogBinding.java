/*
 * Wraps the message dialog layout, whose root is itself the only bound view, a single TextView.
 * bind does no id lookup; it null-checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrodex.jskit.R;

public final class MessageDialogBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView messageText;

  private MessageDialogBinding(@NonNull TextView rootView, @NonNull TextView message) {
    this.rootView = rootView;
    this.messageText = message;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDialogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object is stored twice, as root and as messageText, so text set through either
    // reference shows in one view; a root that is not a TextView throws ClassCastException.
    TextView message = (TextView) rootView;
    return new MessageDialogBinding((TextView) rootView, message);
  }
}
