/*
 * Binds a text view from props for text, colour, line limit, gravity and size. A prop that is
 * absent or of an unexpected type leaves that setting as it was.
 */
package app.ui.cell;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import io.github.lorrito.jscore.JSMap;

import app.cache.ViewNode;
import app.imageview.CellTextView;
import app.util.CssValueParser;

public class TextCell extends BaseViewCell<CellTextView> {

    @Override
    public CellTextView create(Context context) {
        return new CellTextView(context);
    }

    @Override
    public void bind(CellTextView view, ViewNode node) {
        super.bind(view, node);
        JSMap props = node.getProps();
        if (props == null) return;

        // Checked by key rather than type: a null value is passed through as null, while any
        // non-String value throws ClassCastException at the cast.
        if (props.containsKey("text")) {
            view.setText((String) props.get("text"));
        }

        Object textColor = props.get("textColor");
        if (textColor instanceof String) {
            Integer color = CssValueParser.parseColor((String) textColor);
            // A null result means the colour did not parse, so the current colour is kept.
            if (color != null) {
                view.setTextColor(color);
            }
        }

        Object maxLinesObj = props.get("maxLines");
        if (maxLinesObj instanceof Number) {
            // Fractions are truncated: 2.7 gives 2 lines.
            view.setMaxLines(((Number) maxLinesObj).intValue());
        }

        Object gravity = props.get("gravity");
        if (gravity instanceof String) {
            // Exact, case-sensitive match: left and start both map to START, right and end to END,
            // and any other string leaves gravity unchanged.
            switch ((String) gravity) {
                case "top":
                    view.setGravity(Gravity.TOP);
                    break;
                case "left":
                case "start":
                    view.setGravity(Gravity.START);
                    break;
                case "right":
                case "end":
                    view.setGravity(Gravity.END);
                    break;
                case "bottom":
                    view.setGravity(Gravity.BOTTOM);
                    break;
                case "center":
                    view.setGravity(Gravity.CENTER);
                    break;
            }
        }

        Object textSize = props.get("textSize");
        if (textSize instanceof Number) {
            view.setTextSize(((Number) textSize).floatValue());
        } else if (textSize instanceof String) {
            String textSizeStr = (String) textSize;
            // The two-character unit is cut off before parsing: "14sp" sets 14 scaled pixels and
            // "20px" 20 raw pixels. Other suffixes are ignored, and a non-numeric prefix throws
            // NumberFormatException.
            if (textSizeStr.endsWith("sp")) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(textSizeStr.substring(0, textSizeStr.length() - 2)));
            } else if (textSizeStr.endsWith("px")) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(textSizeStr.substring(0, textSizeStr.length() - 2)));
            }
        }

    }
}
