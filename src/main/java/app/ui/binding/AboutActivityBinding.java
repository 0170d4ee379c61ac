/*
 * Wraps an inflated activity_about layout. It looks up seven child views once and exposes them as
 * final fields. Either inflate overload builds the view tree and hands its root to bind, which can
 * also be called directly on a tree inflated elsewhere. bind checks every required child and
 * throws a NullPointerException naming the first absent ID, and the root must be a LinearLayout or
 * the cast fails.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.valrodex.jskit.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class AboutActivityBinding {
  private final LinearLayout rootView;

  public final TextView copyrightText;

  /**
   * Holds the view with ID app_info. The constructor pairs each differently named parameter with
   * its field by position.
   */
  public final TextView versionText;

  public final TextView changeLogButton;

  public final TextView contactButton;

  public final TextView feedbackButton;

  public final RoundedImageView icon;

  public final TextView websiteButton;

  private AboutActivityBinding(LinearLayout rootView, TextView appCopyright, TextView appInfo,
      TextView changeLog, TextView contactUs, TextView feedback, RoundedImageView jskitIcon,
      TextView officialWebsite) {
    this.rootView = rootView;
    this.copyrightText = appCopyright;
    this.versionText = appInfo;
    this.changeLogButton = changeLog;
    this.contactButton = contactUs;
    this.feedbackButton = feedback;
    this.icon = jskitIcon;
    this.websiteButton = officialWebsite;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static AboutActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AboutActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here and applied by the addView below instead. The
    // inflater still derives the root's layout params from parent, and bind always receives the
    // inflated root rather than the parent. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AboutActivityBinding bind(View rootView) {
    int id;
    // Each lookup assigns id before searching, so breaking out of this block leaves id holding the
    // first view that was not found. Checks run in this order and stop at the first miss.
    missingId: {
      id = R.id.app_copyright;
      TextView appCopyright = ViewBindings.findChildViewById(rootView, id);
      if (appCopyright == null) {
        break missingId;
      }

      id = R.id.app_info;
      TextView appInfo = ViewBindings.findChildViewById(rootView, id);
      if (appInfo == null) {
        break missingId;
      }

      id = R.id.change_log;
      TextView changeLog = ViewBindings.findChildViewById(rootView, id);
      if (changeLog == null) {
        break missingId;
      }

      id = R.id.contact_us;
      TextView contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.jskit_icon;
      RoundedImageView jskitIcon = ViewBindings.findChildViewById(rootView, id);
      if (jskitIcon == null) {
        break missingId;
      }

      id = R.id.official_website;
      TextView officialWebsite = ViewBindings.findChildViewById(rootView, id);
      if (officialWebsite == null) {
        break missingId;
      }

      return new AboutActivityBinding((LinearLayout) rootView, appCopyright, appInfo, changeLog,
          contactUs, feedback, jskitIcon, officialWebsite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
