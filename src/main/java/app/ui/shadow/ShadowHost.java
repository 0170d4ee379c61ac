package app.ui.shadow;

import android.graphics.drawable.Drawable;

/**
 * A view that accepts a shadow background drawable and the padding it needs.
 */
public interface ShadowHost {
    /**
     * Returns whether the shadow is enabled.
     */
    boolean isShadowEnabled();

    /**
     * Sets the drawable used as background.
     *
     * @param background the background drawable.
     */
    void setShadowDrawable(Drawable background);

    /**
     * Sets the padding on the view.
     */
    void setShadowPadding(int left, int top, int right, int bottom);
}
