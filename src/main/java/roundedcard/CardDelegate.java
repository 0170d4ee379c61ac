/*
 * Strategy for a card view's background and shadow; every method but initPainter takes the
 * CardHost it acts on, so one delegate can serve several cards.
 */
package roundedcard;

import android.content.res.ColorStateList;

interface CardDelegate {
    void initialize(CardHost host);

    void setRadius(CardHost host, float radius);

    void setBackgroundColor(CardHost host, ColorStateList color);

    void onPreventCornerOverlapChanged(CardHost host);

    void setMaxElevation(CardHost host, float maxElevation);

    float getMinWidth(CardHost host);

    float getMinHeight(CardHost host);

    void setShadowSize(CardHost host, float elevation);

    ColorStateList getBackgroundColor(CardHost host);

    float getRadius(CardHost host);

    float getMaxElevation(CardHost host);

    float getElevation(CardHost host);

    void initPainter();
}
