/*
 * Paints the shadow around a card one piece at a time. setShadowColor derives three alpha shades
 * of one color. drawEdge paints a straight strip with a linear gradient, and drawCorner paints an
 * arc wedge with a radial gradient, each under a caller-given rotateMatrix so the same code can
 * serve different sides. Both draw methods change the RectF they are given.
 */
package app.ui.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/**
 * Draws shadow edges and corners with LinearGradients and RadialGradients.
 */
public class ShadowPainter {

    /**
     * These static scratch arrays are shared by every instance and rewritten on each draw call
     * before its shader is built.
     */
    private static final int[] RADIAL_COLORS = new int[4];
    private static final float[] RADIAL_POSITIONS = new float[] {0.0f, 0.0f, 0.5f, 1f};
    private static final int[] LINEAR_COLORS = new int[3];
    private static final float[] LINEAR_POSITIONS = new float[] {0.0f, 0.5f, 1.0f};

    private final Path path = new Path();
    private final Paint fillPaint = new Paint();
    private final Paint radialPaint;
    private final Paint linearPaint;
    private Paint clearPaint = new Paint();
    private int startColor;
    private int midColor;
    private int endColor;

    public ShadowPainter() {
        this(Color.BLACK);
    }

    public ShadowPainter(int color) {
        setShadowColor(color);
        clearPaint.setColor(Color.TRANSPARENT);

        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);

        linearPaint = new Paint(radialPaint);
    }

    public void drawEdge(Canvas canvas, Matrix rotateMatrix, RectF rect, int shadowSize) {
        // Together these two lines move the top up by shadowSize and leave the bottom where it
        // was: top 0, bottom 4 and size 8 give top -8, bottom 4. The gradient then runs from
        // transparent at the top to startColor at the bottom.
        rect.bottom += shadowSize;
        rect.offset(0, -shadowSize);
        LINEAR_COLORS[0] = endColor;
        LINEAR_COLORS[1] = midColor;
        LINEAR_COLORS[2] = startColor;
        final Shader shader = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom,
                LINEAR_COLORS, LINEAR_POSITIONS, Shader.TileMode.CLAMP);
        linearPaint.setShader(shader);

        canvas.save();
        canvas.concat(rotateMatrix);

        canvas.drawRect(rect, linearPaint);

        canvas.restore();
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public void drawCorner(Canvas canvas, Matrix rotateMatrix, RectF cardBounds, int cornerSize,
                           float startAngle, float sweepAngle) {
        // A negative sweep paints inside the given bounds with the darkest shade at the rim.
        // Otherwise the card's own wedge is saved as path, and the bounds grow by cornerSize so
        // the shadow spreads outward from it.
        boolean drawIntoCorner = sweepAngle < 0;

        if (drawIntoCorner) {
            RADIAL_COLORS[0] = Color.TRANSPARENT;
            RADIAL_COLORS[1] = endColor;
            RADIAL_COLORS[2] = midColor;
            RADIAL_COLORS[3] = startColor;
        } else {
            path.rewind();
            path.moveTo(cardBounds.centerX(), cardBounds.centerY());
            path.arcTo(cardBounds, startAngle, sweepAngle);
            path.close();
            cardBounds.inset(-cornerSize, -cornerSize);

            RADIAL_COLORS[0] = Color.TRANSPARENT;
            RADIAL_COLORS[1] = startColor;
            RADIAL_COLORS[2] = midColor;
            RADIAL_COLORS[3] = endColor;
        }

        float radius = cardBounds.width() / 2f;
        if (radius <= 0) {
            return;
        }
        // This is the fraction of the radius where the gradient starts. Bounds of width 20 grown
        // by 10 give radius 20, offset 0.5 and stops 0, 0.5, 0.75, 1, so the inner 10 px stay
        // transparent.
        float offset = 1.0f - (cornerSize / radius);
        RADIAL_POSITIONS[1] = offset;
        RADIAL_POSITIONS[2] = offset + (1f - offset) / 2f;
        final Shader shader = new RadialGradient(cardBounds.centerX(), cardBounds.centerY(), radius,
                RADIAL_COLORS, RADIAL_POSITIONS, Shader.TileMode.CLAMP);
        radialPaint.setShader(shader);

        canvas.save();
        canvas.concat(rotateMatrix);
        // Clipping out the card's wedge keeps the shadow from painting over the card.
        if (!drawIntoCorner) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, clearPaint);
        }
        canvas.drawArc(cardBounds, startAngle, sweepAngle, true, radialPaint);
        canvas.restore();
    }

    public void setShadowColor(int color) {
        // The three shades use alphas 0x44, 0x14 and 0 on the same RGB, and fillPaint takes the
        // darkest.
        startColor = ColorUtils.setAlphaComponent(color, 0x44);
        midColor = ColorUtils.setAlphaComponent(color, 0x14);
        endColor = ColorUtils.setAlphaComponent(color, 0);
        fillPaint.setColor(startColor);
    }

}
