/*
 * Wraps the views of the activity_host layout: a BottomSheetLayout root holding an ImageView and a
 * JSKAppView. inflate builds the view tree and hands it to bind, which looks up each required
 * child by id and either builds the holder or throws when a child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.valrodex.jskit.R;
import com.valrodex.jskit.module.ui.JSKAppView;

import androidx.viewbinding.ViewBindings;

public final class ActivityHostBinding {
  @NonNull
  private final BottomSheetLayout rootView;

  @NonNull
  public final BottomSheetLayout sheet;

  @NonNull
  public final ImageView fab;

  @NonNull
  public final JSKAppView pageView;

  private ActivityHostBinding(@NonNull BottomSheetLayout rootView,
      @NonNull BottomSheetLayout bottomSheet, @NonNull ImageView ivMenu,
      @NonNull JSKAppView jsKitView) {
    this.rootView = rootView;
    this.sheet = bottomSheet;
    this.fab = ivMenu;
    this.pageView = jsKitView;
  }

  @NonNull
  public BottomSheetLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the layout params come from parent; attaching
    // is done below, and attachToParent true requires a non-null parent because it is
    // dereferenced.
    View root = inflater.inflate(R.layout.activity_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHostBinding bind(@NonNull View rootView) {
    // The root itself is the sheet, so sheet and getRoot() return the same object.
    BottomSheetLayout bottomSheet = (BottomSheetLayout) rootView;

    int id;
    // id keeps the id being looked up, so breaking out of the block reports the first view not
    // found; a missing ivMenu names ivMenu without jsKitView ever being checked.
    missingId: {
      id = R.id.ivMenu;
      ImageView ivMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.jsKitView;
      JSKAppView jsKitView = (JSKAppView) ViewBindings.findChildViewById(rootView, id);
      if (jsKitView == null) {
        break missingId;
      }

      return new ActivityHostBinding((BottomSheetLayout) rootView, bottomSheet, ivMenu, jsKitView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
