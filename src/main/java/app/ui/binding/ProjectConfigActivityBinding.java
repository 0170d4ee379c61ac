/*
 * Binds the activity_project_config layout, whose root is a NestedScrollView. The two inflate
 * overloads produce the view tree and pass it to bind, which checks nine IDs in order and throws a
 * NullPointerException naming the first one absent. Only when all are found does it call the
 * private constructor, so the fields are never null on a built instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.valrodex.jskit.R;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the activity_project_config layout.
 */
public final class ProjectConfigActivityBinding {

  private final NestedScrollView rootView;

  public final ImageView checkIcon;

  public final LinearLayout container;

  public final TextView idLabel;

  public final LinearLayout toggleButton;

  public final TextView mainLabel;

  /**
   * Fields take their values by position, not by name: checkIcon holds check, container gets
   * depsContainer, idLabel gets the view with ID id, toggleButton gets isSkipMainAsSub and
   * mainLabel gets main_entry.
   */
  private ProjectConfigActivityBinding(NestedScrollView rootView, ImageView check,
      LinearLayout configContainer, LinearLayout depsContainer, TextView depslabel, TextView id,
      LinearLayout isSkipMainAsSub, TextView mainEntry, TextView subTitle, TextView title) {
    this.rootView = rootView;
    this.checkIcon = check;
    this.container = depsContainer;
    this.idLabel = id;
    this.toggleButton = isSkipMainAsSub;
    this.mainLabel = mainEntry;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static ProjectConfigActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProjectConfigActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_project_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the same order as the constructor's parameters, check through title. Each one
   * assigns id first so the throw below can name whichever lookup returned null.
   */
  public static ProjectConfigActivityBinding bind(View rootView) {
    int id;
    missingId:
    {
      id = R.id.check;
      ImageView check = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.configContainer;
      LinearLayout configContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (configContainer == null) {
        break missingId;
      }

      id = R.id.depsContainer;
      LinearLayout depsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (depsContainer == null) {
        break missingId;
      }

      id = R.id.depslabel;
      TextView depslabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (depslabel == null) {
        break missingId;
      }

      id = R.id.id;
      // The local is named id_ because id already holds the numeric ID being looked up, here the
      // value of R.id.id.
      TextView id_ = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (id_ == null) {
        break missingId;
      }

      id = R.id.isSkipMainAsSub;
      LinearLayout isSkipMainAsSub = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (isSkipMainAsSub == null) {
        break missingId;
      }

      id = R.id.main_entry;
      TextView mainEntry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mainEntry == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after every child was found. A wrong root type therefore surfaces
      // here as a ClassCastException rather than as the missing-view error.
      return new ProjectConfigActivityBinding((NestedScrollView) rootView, check, configContainer,
          depsContainer, depslabel, id_, isSkipMainAsSub, mainEntry, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
