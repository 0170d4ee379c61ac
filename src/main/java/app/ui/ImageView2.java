/*
 * Subclasses BaseView without adding members or changing its behaviour.
 */
package app.ui;

import app.base.BaseView;

public class ImageView2 extends BaseView {
}
