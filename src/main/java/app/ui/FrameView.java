/*
 * Subclasses BaseView and only declares a public no-argument constructor.
 */
package app.ui;

import app.base.BaseView;

public class FrameView extends BaseView {
  public FrameView() {
  }
}
