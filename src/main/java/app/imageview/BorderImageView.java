package app.imageview;

import android.content.Context;

import com.makeramen.roundedimageview.RoundedImageView;

import app.background.BackgroundDispatch;
import app.background.BackgroundHelper;
import app.background.BackgroundStyler;
import app.util.DensityUtils;

/**
 * A {@link RoundedImageView} whose background styling is handled by a
 * {@link BackgroundHelper}.
 */
public class BorderImageView extends RoundedImageView implements BackgroundStyler {

  private BackgroundHelper helper;

  public BorderImageView(Context context) {
    super(context);
    // The helper is created here, so every styling call after construction has one.
    this.helper = new BackgroundHelper(context, this);
  }

  @Override public void setBgColor(Object color) {
    helper.applyBgColor(color);
  }

  public void setBgImage(String url) {
    helper.applyBgImage(url);
  }

  @Override public void styleBorder(int radius, String color) {
    // The layout direction is passed so that start and end sides resolve correctly for
    // right-to-left layouts.
    BackgroundDispatch.applyBorder(helper, radius, color,DensityUtils.isRtl(this));
  }

  @Override public void styleShadow(float width, float height, float radius, int color) {
    helper.applyShadow(width, height, radius, color);
  }

  @Override public void styleCornerRadius(int type, float radius) {
    // Corner types are resolved against the current layout direction.
    BackgroundDispatch.applyCornerRadius(helper, type, radius,DensityUtils.isRtl(this));
  }

  @Override public void styleBorderRadius(int type, float radius) {
    BackgroundDispatch.applyBorderRadius(helper, type, radius,DensityUtils.isRtl(this));
  }

  @Override public void styleColor(int type, int color) {
    // Color types are also resolved using the layout direction.
    BackgroundDispatch.applyColor(helper, type, color, DensityUtils.isRtl(this));
  }

}
