package app.border;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable that can draw a stroke around a rectangular area.
 */
class BorderDrawable extends Drawable {
    /**
     * Anti-aliasing keeps the stroke edges smooth.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BorderDrawable() {
        // Stroke style draws only the outline, leaving the interior unpainted.
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        // Android treats a stroke width of 0 as a one-pixel hairline, so zero skips drawing
        // entirely.
        if (paint.getStrokeWidth() > 0) {
            canvas.drawRect(getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Not implemented.
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Not implemented.
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Sets the stroke width and color.
     */
    void setStroke(int width, int color) {
        paint.setStrokeWidth(width);
        paint.setColor(color);
        invalidateSelf();
    }
}
