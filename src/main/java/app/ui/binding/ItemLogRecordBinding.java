/*
 * Wraps one log-record row: a LinearLayout root with a single TextView for the message. inflate
 * creates the row under parent and optionally adds it, and bind resolves logMsgView by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrodex.jskit.R;

import androidx.viewbinding.ViewBindings;

public final class ItemLogRecordBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  private ItemLogRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView logMsgView) {
    this.rootView = rootView;
    this.text = logMsgView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent supplies the layout params; attachToParent true requires
    // a non-null parent, since it is dereferenced.
    View root = inflater.inflate(R.layout.item_log_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing logMsgView ends the block, and the exception names that id; the root is cast to
      // LinearLayout only on success.
      id = R.id.logMsgView;
      TextView logMsgView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (logMsgView == null) {
        break missingId;
      }

      return new ItemLogRecordBinding((LinearLayout) rootView, logMsgView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
