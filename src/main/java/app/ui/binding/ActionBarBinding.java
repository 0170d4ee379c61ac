/*
 * Binds an already inflated bar layout by looking up seven required child views by id and holding
 * them in final public fields. The only way in is bind. It resolves each id in a fixed order and
 * builds the object once all seven are found. Otherwise it throws with the resource name of the
 * first missing id. Callers pass a view inflated elsewhere, as ToolbarActivityBinding does with
 * its toolbar child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valrodex.jskit.R;

import androidx.viewbinding.ViewBindings;

public final class ActionBarBinding {
  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView titleView;

  /**
   * The root parameter is cast by bind but not stored; only the seven children are kept. Field
   * names differ from the ids: backIcon holds iv_back, closeButton holds iv_close, iconView holds
   * iv_left and actionIcon holds iv_right.
   */
  private ActionBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actionContainer,
      @NonNull ImageView ivBack, @NonNull ImageView ivClose, @NonNull ImageView ivLeft,
      @NonNull ImageView ivMore, @NonNull ImageView ivRight, @NonNull TextView tvTitle) {
    this.actionContainer = actionContainer;
    this.backIcon = ivBack;
    this.closeButton = ivClose;
    this.iconView = ivLeft;
    this.ivMore = ivMore;
    this.actionIcon = ivRight;
    this.titleView = tvTitle;
  }

  @NonNull
  public static ActionBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in this order, so the error names the earliest missing id: if iv_close and
    // tv_title are both absent, the message names iv_close.
    missingId: {
      id = R.id.action_container;
      LinearLayout actionContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type, even
      // after every child was found.
      return new ActionBarBinding((LinearLayout) rootView, actionContainer, ivBack, ivClose, ivLeft,
          ivMore, ivRight, tvTitle);
    }
    // Here id still holds the last value assigned before the break, which is the missing view's
    // id; getResourceName turns it into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
