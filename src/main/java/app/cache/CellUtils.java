package app.cache;

import android.view.View;

import app.background.BackgroundStyler;
import app.util.CssValueParser;

import io.github.lorrito.jscore.JSMap;

/**
 * Reads the common keys of a node's props ("id", "pid", "name", "ref", ...) and applies the props
 * every cell shares. A missing or non-numeric id reads as -1.
 */
public final class CellUtils {

    private static int getInt(JSMap props, String key, int dft) {
        Object v = props == null ? null : props.get(key);
        return v instanceof Number ? ((Number) v).intValue() : dft;
    }

    public static int getId(JSMap props) {
        return getInt(props, "id", -1);
    }

    public static int getParentId(JSMap props) {
        return getInt(props, "pid", -1);
    }

    /**
     * The template a view-data node expands, or the page a page-ref node shows.
     */
    public static int getTemplateId(JSMap props) {
        return getInt(props, "ref", -1);
    }

    public static int getIndex(JSMap props) {
        return getInt(props, "index", -1);
    }

    public static int getFlags(JSMap props) {
        return getInt(props, "flags", 0);
    }

    public static String getName(JSMap props) {
        Object v = props == null ? null : props.get("name");
        return v instanceof String ? (String) v : null;
    }

    public static boolean isVisible(JSMap props) {
        return !"gone".equals(props == null ? null : props.get("visibility"));
    }

    /**
     * 1 view, 2 view-temp, 3 view-data, 4 page-ref.
     */
    public static int getKind(JSMap props) {
        String name = getName(props);
        if ("view-temp".equals(name)) return 2;
        if ("view-data".equals(name)) return 3;
        if ("page-ref".equals(name)) return 4;
        return 1;
    }

    /**
     * A template whose children is a string takes its children list from the data it is bound to.
     */
    public static boolean isTemplateRef(JSMap props) {
        return props != null && props.get("children") instanceof String;
    }

    /**
     * "padding" in pixels, on all four sides.
     */
    public static void applyBoxProps(View view, JSMap props) {
        Object padding = props.get("padding");
        if (padding instanceof Number) {
            int p = ((Number) padding).intValue();
            view.setPadding(p, p, p, p);
        }
    }

    /**
     * The style's backgroundColor, for views that draw their own background.
     */
    public static void applyStyleProps(View view, JSMap props) {
        Object style = props.get("style");
        if (view instanceof BackgroundStyler && style instanceof JSMap) {
            Object color = ((JSMap) style).get("backgroundColor");
            Integer c = color instanceof String ? CssValueParser.parseColor((String) color) : null;
            if (c != null) {
                ((BackgroundStyler) view).setBgColor(c);
            }
        }
    }
}
