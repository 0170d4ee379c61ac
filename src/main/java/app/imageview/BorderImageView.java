/*
 * Image view that forwards its background, border and shadow settings to one BackgroundHelper
 * created in the constructor. Color, image and shadow calls go straight to the helper. Border
 * style, radius, width and color calls go through BackgroundDispatch along with the result of
 * LayoutDirectionUtils.isRtl(this), which is evaluated on each call.
 */
package app.imageview;

import android.content.Context;

import com.makeramen.roundedimageview.RoundedImageView;

import app.background.BackgroundDispatch;
import app.background.BackgroundHelper;
import app.background.BackgroundStyler;
import app.util.LayoutDirectionUtils;

/**
 * A {@link RoundedImageView} whose background styling is handled by a
 * {@link BackgroundHelper}.
 */
public class BorderImageView extends RoundedImageView implements BackgroundStyler {

  private BackgroundHelper helper;

  public BorderImageView(Context context) {
    super(context);
    // The helper must exist before any setter runs, since every setter dereferences it.
    this.helper = new BackgroundHelper(context, this);
  }

  @Override public void setBgColor(Object color) {
    helper.setBgColor(color);
  }

  public void setBgImage(String url) {
    helper.setStringValue(url);
  }

  @Override public void setBorderStyle(int radius, String color) {
    BackgroundDispatch.applyBorderStyle(helper, radius, color,LayoutDirectionUtils.isRtl(this));
  }

  @Override public void setShadow(float radius, float dx, float dy, int color) {
    helper.setShadow(radius, dy, dx, color);
  }

  @Override public void setBorderRadius(int type, float radius) {
    BackgroundDispatch.applyCorners(helper, type, radius,LayoutDirectionUtils.isRtl(this));
  }

  @Override public void setBorderWidth(int type, float radius) {
    BackgroundDispatch.applyBorderWidth(helper, type, radius,LayoutDirectionUtils.isRtl(this));
  }

  @Override public void setBorderColor(int type, int color) {
    BackgroundDispatch.applyBorderColor(helper, type, color, LayoutDirectionUtils.isRtl(this));
  }

}
