/*
 * Resolves border settings inherited from the superclass, falling back to values derived from a
 * Paint when a setting is unset: zero for the border and inner colors, negative for the stroke
 * width. Instances are built through create, which converts the given editor with toTagRepository
 * before construction.
 */
package app.border;

import android.graphics.Paint;

import app.colors.RepoEditActivity;
import app.style.RepoEditItemEditor;

/** Border style values with fallbacks taken from a {@link Paint}. */
public class BorderStyle extends RepoEditItemEditor {
    protected BorderStyle(RepoEditItemEditor.TagRepository dr) {
        super(dr);
    }

    /**
     * Creates an {@link BorderStyle} instance.
     */
    public static BorderStyle create(RepoEditItemEditor resolver) {
        return new BorderStyle(resolver.toTagRepository());
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int resolveBorderColor(Paint paint) {
        int c = borderColor;
        if (c == 0) {
            c = RepoEditActivity.withAlpha(paint.getColor(), 22);
        }
        return c;
    }

    public int resolveStrokeWidth(Paint paint) {
        int w = strokeWidth;
        // Only a negative width falls back, so an explicit zero is kept; the paint width is
        // rounded half up, e.g. 2.6f + 0.5f = 3.1f, truncated to 3.
        if (w < 0) {
            w = (int) (paint.getStrokeWidth() + 0.5f);
        }
        return w;
    }

    public int resolveInnerColor(Paint paint) {
        int c = innerColor;
        if (c == 0) {
            c = RepoEditActivity.withAlpha(paint.getColor(), 75);
        }
        return c;
    }

    public int getMode() {
        return mode;
    }
}
