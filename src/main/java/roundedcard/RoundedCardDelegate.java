/*
 * Implements CardDelegate by keeping all card state in the CardShapeHelper drawable the host
 * returns as its background, so any other background type fails with ClassCastException. Setters
 * that change the shadow call updatePadding afterwards, so the host's padding and minimum size
 * follow the helper. initPainter installs a static painter in CardShapeHelper that fills a rounded
 * rectangle from four quarter-circle wedges and three rectangles.
 */
package roundedcard;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

class RoundedCardDelegate implements CardDelegate {
    /**
     * Reused by each painter draw instead of allocating a RectF per call.
     */
    final RectF arcBounds = new RectF();

    private CardShapeHelper getHelper(CardHost host) {
        return (CardShapeHelper) host.getCardBackground();
    }

    @Override
    public float getMinWidth(CardHost host) {
        return getHelper(host).getMinWidth();
    }

    @Override
    public void setBackgroundColor(CardHost host, ColorStateList color) {
        getHelper(host).setBackgroundColor(color);
    }

    @Override
    public float getMaxElevation(CardHost host) {
        return getHelper(host).getMaxElevation();
    }

    @Override
    public ColorStateList getBackgroundColor(CardHost host) {
        return getHelper(host).getBackgroundColor();
    }

    @Override
    public float getRadius(CardHost host) {
        return getHelper(host).getRadius();
    }

    @Override
    public float getElevation(CardHost host) {
        return getHelper(host).getElevation();
    }

    @Override
    public void initialize(CardHost host) {
        CardShapeHelper helper = (CardShapeHelper) host.getCardBackground();
        helper.setCompatPadding(host.getUseCompatPadding());
        updatePadding(host);
    }

    @Override
    public void onPreventCornerOverlapChanged(CardHost host) {
    }

    public void updatePadding(CardHost host) {
        Rect shadowPadding = new Rect();
        getHelper(host).getPadding(shadowPadding);
        // Minimum size is rounded up, so 10.2 becomes 11.
        host.setMinWidthHeight((int) Math.ceil(getMinWidth(host)),
                (int) Math.ceil(getMinHeight(host)));
        host.setPadding(shadowPadding.left, shadowPadding.top, shadowPadding.right, shadowPadding.bottom);
    }

    @Override
    public void setRadius(CardHost host, float radius) {
        getHelper(host).setRadius(radius);
    }

    @Override
    public float getMinHeight(CardHost host) {
        return getHelper(host).getMinHeight();
    }

    @Override
    public void setMaxElevation(CardHost host, float maxElevation) {
        getHelper(host).setMaxElevation(maxElevation);
        updatePadding(host);
    }

    @Override
    public void setShadowSize(CardHost host, float elevation) {
        getHelper(host).setShadowSize(elevation);
        updatePadding(host);
    }

    @Override
    public void initPainter() {
        CardShapeHelper.painter = new CardShapeHelper.EdgePainter() {
            @Override
            public void drawRoundedRect(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
                // arcBounds is a square of side 2*inset centered on the origin, so each wedge is a
                // quarter circle around the current corner.
                float inset = cornerRadius + .5f;
                float edgeShadowTop = -inset;
                float drawHorizontalEdgeHeight = 2 * cornerRadius;
                float drawVerticalEdgeWidth = bounds.width() - drawHorizontalEdgeHeight - 1;
                float verticalHeight = bounds.height() - drawHorizontalEdgeHeight - 1;
                // Below a radius of one pixel the corners are skipped and only the center
                // rectangle is drawn.
                if (cornerRadius >= 1f) {
                    arcBounds.set(edgeShadowTop, edgeShadowTop, inset, inset);
                    // Walks clockwise round the corners: bounds 100x60 with radius 10 gives inset
                    // 10.5 and steps of 79 and 39, moving the origin from (10.5,10.5) to
                    // (89.5,10.5), (89.5,49.5) and (10.5,49.5) relative to the top-left; each
                    // 90-degree turn points the 180-270 degree wedge at its own corner.
                    int saved = canvas.save();
                    canvas.translate(bounds.left + inset, bounds.top + inset);
                    canvas.drawArc(arcBounds, 180f, 90f, true, paint);
                    canvas.translate(drawVerticalEdgeWidth, 0);
                    canvas.rotate(90f);
                    canvas.drawArc(arcBounds, 180f, 90f, true, paint);
                    canvas.translate(verticalHeight, 0);
                    canvas.rotate(90f);
                    canvas.drawArc(arcBounds, 180f, 90f, true, paint);
                    canvas.translate(drawVerticalEdgeWidth, 0);
                    canvas.rotate(90f);
                    canvas.drawArc(arcBounds, 180f, 90f, true, paint);
                    // Undoes the translations and rotations before the straight pieces are drawn
                    // in plain bounds coordinates.
                    canvas.restoreToCount(saved);
                    //draw top and bottom pieces
                    canvas.drawRect(bounds.left + inset - 1f, bounds.top, bounds.right - inset + 1f,
                            bounds.top + inset, paint);

                    // The strips reach one pixel past inset on each side so they overlap the
                    // wedges without a gap.
                    canvas.drawRect(bounds.left + inset - 1f, bounds.bottom - inset,
                            bounds.right - inset + 1f, bounds.bottom, paint);
                }
                // center
                canvas.drawRect(bounds.left, bounds.top + cornerRadius, bounds.right,
                        bounds.bottom - cornerRadius, paint);
            }

        };
    }
}
