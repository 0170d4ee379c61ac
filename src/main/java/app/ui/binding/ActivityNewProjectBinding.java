/*
 * Holds the views of the activity_new_project form: a FillerView and four EditText inputs for a
 * project's author, description, id and name, under a NestedScrollView root. inflate builds the
 * tree and passes it to bind, which resolves every child by id before the holder is built. Callers
 * therefore get either all five views or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.valrodex.jskit.R;
import com.valrodex.jskit.cell.FillerView;

import androidx.viewbinding.ViewBindings;

public final class ActivityNewProjectBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Field names differ from the layout ids: filler is fillerView, authorInput is projectAuthor,
   * descInput is projectDesc, idInput is projectId and nameInput is projectName.
   */
  @NonNull
  public final FillerView filler;

  @NonNull
  public final EditText authorInput;

  @NonNull
  public final EditText descInput;

  @NonNull
  public final EditText idInput;

  @NonNull
  public final EditText nameInput;

  private ActivityNewProjectBinding(@NonNull NestedScrollView rootView,
      @NonNull FillerView fillerView, @NonNull EditText projectAuthor,
      @NonNull EditText projectDesc, @NonNull EditText projectId, @NonNull EditText projectName) {
    this.rootView = rootView;
    this.filler = fillerView;
    this.authorInput = projectAuthor;
    this.descInput = projectDesc;
    this.idInput = projectId;
    this.nameInput = projectName;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the layout params resolve against it, while attaching is done separately
    // below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewProjectBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order fillerView, projectAuthor, projectDesc, projectId,
    // projectName, and id holds the one being checked; if both projectDesc and projectName are
    // absent, the error names projectDesc.
    missingId: {
      id = R.id.fillerView;
      FillerView fillerView = (FillerView) ViewBindings.findChildViewById(rootView, id);
      if (fillerView == null) {
        break missingId;
      }

      id = R.id.projectAuthor;
      EditText projectAuthor = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (projectAuthor == null) {
        break missingId;
      }

      id = R.id.projectDesc;
      EditText projectDesc = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (projectDesc == null) {
        break missingId;
      }

      id = R.id.projectId;
      EditText projectId = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (projectId == null) {
        break missingId;
      }

      id = R.id.projectName;
      EditText projectName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (projectName == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a root that is not a
      // NestedScrollView fails here with ClassCastException.
      return new ActivityNewProjectBinding((NestedScrollView) rootView, fillerView, projectAuthor,
          projectDesc, projectId, projectName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
