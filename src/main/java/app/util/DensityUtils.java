package app.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.function.Consumer;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static float dpToPx(float dp, Resources resources) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * The length a message takes on screen: a full-width character, such as a CJK one, counts
     * twice.
     */
    public static int textLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            length += Character.isIdeographic(cp) || cp >= 0xFF00 && cp <= 0xFFEF ? 2 : 1;
            i += Character.charCount(cp);
        }
        return length;
    }

    /**
     * The nearest ancestor of view that is a type, or null.
     */
    public static <T> T findParent(View view, Class<T> type) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (type.isInstance(parent)) {
                return type.cast(parent);
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * Once container is laid out, measures view at its own width, or at most the container's,
     * and hands its measured size to consumer.
     */
    public static void observeFiller(ViewGroup container, View view, Consumer<Point> consumer) {
        container.post(() -> {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int widthSpec = lp != null && lp.width > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(container.getWidth(), View.MeasureSpec.AT_MOST);
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            consumer.accept(new Point(view.getMeasuredWidth(), view.getMeasuredHeight()));
        });
    }
}
