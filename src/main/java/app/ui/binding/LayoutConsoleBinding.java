/*
 * Wraps the console panel layout: a LinearLayout root with a clear TextView, a close ImageView and
 * a RecyclerView list. inflate builds it, and bind resolves the three children by id, throwing
 * with the name of the first one missing. A returned binding therefore has every field set.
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
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.jskit.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutConsoleBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * clearButton is a TextView with layout id clear_text, closeButton an ImageView with id
   * consoleClose, and list the RecyclerView with id recyclerView.
   */
  @NonNull
  public final TextView clearButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView list;

  private LayoutConsoleBinding(@NonNull LinearLayout rootView, @NonNull TextView clearText,
      @NonNull ImageView consoleClose, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.clearButton = clearText;
    this.closeButton = consoleClose;
    this.list = recyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConsoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConsoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true adds the view after inflation and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_console, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConsoleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order clear_text, consoleClose, recyclerView; id tracks the current one,
    // so the thrown message names the first absent child.
    missingId: {
      id = R.id.clear_text;
      TextView clearText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.consoleClose;
      ImageView consoleClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (consoleClose == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout's root is of another
      // type.
      return new LayoutConsoleBinding((LinearLayout) rootView, clearText, consoleClose,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
