/*
 * Holds a view's alignment and an enabled flag on top of BaseView. Both start at Java defaults:
 * the alignment is null and the flag is false until the setters are called.
 */
package app.ui;

import app.base.BaseView;

public class AlignedView extends BaseView {
  public static enum Alignment {LEFT, CENTER, RIGHT}

  /**
   * Despite its name, this holds the current alignment returned by getAlignment.
   */
  private app.ui.AlignedView.Alignment ids;
  private boolean enabled;

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public app.ui.AlignedView.Alignment getAlignment() {
    return this.ids;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void setAlignment(app.ui.AlignedView.Alignment alignment) {
    this.ids = alignment;
  }
}
