/*
 * Binds activity_edit_repo, whose NestedScrollView root contains three EditText inputs and a
 * FillerView. The one-argument inflate uses no parent, and the three-argument one can attach to a
 * given parent. Both finish in bind, which resolves the four children and builds the binding only
 * when every one exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.valrodex.jskit.R;
import com.valrodex.jskit.cell.FillerView;

public final class EditRepoActivityBinding {
  private final NestedScrollView rootView;

  public final FillerView filler;

  /**
   * The fields are named as inputs while the layout IDs are repoBranch, repoName and repoUrl. The
   * constructor pairs them by position.
   */
  public final EditText branchInput;

  public final EditText nameInput;

  public final EditText urlInput;

  private EditRepoActivityBinding(NestedScrollView rootView, FillerView fillerView,
      EditText repoBranch, EditText repoName, EditText repoUrl) {
    this.rootView = rootView;
    this.filler = fillerView;
    this.branchInput = repoBranch;
    this.nameInput = repoName;
    this.urlInput = repoUrl;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static EditRepoActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EditRepoActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_repo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditRepoActivityBinding bind(View rootView) {
    int id;
    missingId: {
      // fillerView is checked first, so if several views are absent the error names it before any
      // input.
      id = R.id.fillerView;
      FillerView fillerView = ViewBindings.findChildViewById(rootView, id);
      if (fillerView == null) {
        break missingId;
      }

      id = R.id.repoBranch;
      EditText repoBranch = ViewBindings.findChildViewById(rootView, id);
      if (repoBranch == null) {
        break missingId;
      }

      id = R.id.repoName;
      EditText repoName = ViewBindings.findChildViewById(rootView, id);
      if (repoName == null) {
        break missingId;
      }

      id = R.id.repoUrl;
      EditText repoUrl = ViewBindings.findChildViewById(rootView, id);
      if (repoUrl == null) {
        break missingId;
      }

      return new EditRepoActivityBinding((NestedScrollView) rootView, fillerView, repoBranch,
          repoName, repoUrl);
    }
    // getResourceName yields the full package:type/entry form of the ID, and it throws
    // Resources.NotFoundException if the ID is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
