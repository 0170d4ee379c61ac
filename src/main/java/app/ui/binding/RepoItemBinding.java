/*
 * Binds a repository list row: a TALinearLayout root with three TextViews found under name,
 * stateView and url. The three-argument inflate inflates against the given parent and hands the
 * root to bind. bind checks the ids in that order and throws naming the first missing one, so a
 * returned binding has all three fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrodex.jskit.R;
import com.valrodex.jskit.cell.TALinearLayout;

import androidx.viewbinding.ViewBindings;

public final class RepoItemBinding {
  @NonNull
  private final TALinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView description;

  /**
   * Fields are renamed from the ids: title holds name, status holds stateView and description
   * holds url.
   */
  private RepoItemBinding(@NonNull TALinearLayout rootView, @NonNull TextView name,
      @NonNull TextView stateView, @NonNull TextView url) {
    this.rootView = rootView;
    this.title = name;
    this.status = stateView;
    this.description = url;
  }

  @NonNull
  public TALinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RepoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attaching is done by addView below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_repo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RepoItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With stateView and url both missing, the error names stateView, the earlier lookup.
    missingId: {
      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.stateView;
      TextView stateView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.url;
      TextView url = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (url == null) {
        break missingId;
      }

      return new RepoItemBinding((TALinearLayout) rootView, name, stateView, url);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
