/*
 * Shared base binding for the cells that extend it: records the view on its node, then applies
 * visibility, box and style props, and reports props as not handled by default.
 */
package app.ui.cell;

import android.view.View;

import io.github.lorrito.jscore.JSMap;

import app.cache.CellUtils;
import app.cache.ViewBuilder;
import app.cache.ViewNode;

public abstract class BaseViewCell<T extends View> implements ViewBuilder<T> {

    @Override
    public boolean handleProps(T view, ViewNode node, JSMap props) {
        return false;
    }

    @Override
    public void bind(T view, ViewNode node) {
        // The view is recorded on the node before the null-props check, so a node with no props
        // still knows its view.
        node.setView(view);
        JSMap props = node.getProps();
        if (props == null) return;

        Object visibility = props.get("visibility");
        if (visibility instanceof String) {
            String visibilityStr = (String) visibility;
            int visibilityValue = -1;
            // Matching is by prefix and case-sensitive: "vis" gives VISIBLE, "in" INVISIBLE and
            // "g" GONE, while an unmatched string such as "Visible" keeps -1 and leaves visibility
            // unchanged.
            if ("visible".startsWith(visibilityStr)) {
                visibilityValue = View.VISIBLE;
            } else if ("invisible".startsWith(visibilityStr)) {
                visibilityValue = View.INVISIBLE;
            } else if ("gone".startsWith(visibilityStr)) {
                visibilityValue = View.GONE;
            }
            if (visibilityValue != -1) view.setVisibility(visibilityValue);
        }

        CellUtils.applyBoxProps(view, props);
        CellUtils.applyStyleProps(view, props);
    }
}
