/*
 * View-side calls a CardDelegate uses to read card settings and apply padding and minimum size.
 */
package roundedcard;

import android.graphics.drawable.Drawable;
import android.view.View;

interface CardHost {
    void setPadding(int left, int top, int right, int bottom);

    void setMinWidthHeight(int minWidth, int minHeight);

    Drawable getCardBackground();

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    View getCardView();
}
