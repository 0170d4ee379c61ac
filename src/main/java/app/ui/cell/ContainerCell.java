/*
 * Binds a flex container view and manages its children from view nodes. Each child is created by
 * the builder registered under the node's name and gets the node's pid as its view id. Later
 * updates and removals find the child again by that id. A child's style map goes onto its flex
 * layout params, while the container's own style map goes to the container view itself.
 */
package app.ui.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.github.lorrito.jscore.JSMap;

import app.cache.ViewBuilder;
import app.cache.ViewNode;
import app.cache.ViewRegistry;
import app.imageview.TouchView;
import com.valrodex.jskit.cell.FlexContainerView;

public class ContainerCell extends ViewGroupCell<TouchView> {

    @Override
    public TouchView create(Context context) {
        return new TouchView(context);
    }

    @Override
    public void bind(TouchView cell, ViewNode node) {
        super.bind(cell, node);
        JSMap props = node.getProps();
        if (props == null) return;

        Object styleObj = props.get("style");
        if (styleObj instanceof JSMap) {
            cell.updateStyles(((JSMap) styleObj).getMap());
        }
    }

    @Override
    public boolean updateChild(TouchView cell, ViewNode node) {
        JSMap props = node.getProps();
        if (props == null) return false;

        int count = cell.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = cell.getChildAt(i);
            // Children are matched by view id, which insertChild set from the node's pid, and the
            // first match wins.
            if (child.getId() == node.getPid()) {
                Object styleObj = props.get("style");
                if (styleObj instanceof JSMap) {
                    // The cast holds for children added by insertChild, which always gives them
                    // FlexLayoutParams.
                    FlexContainerView.FlexLayoutParams layoutParams = (FlexContainerView.FlexLayoutParams) child.getLayoutParams();
                    layoutParams.setStyles(((JSMap) styleObj).getMap());
                }
                ViewBuilder<View> builder = ViewRegistry.getBuilder(node.getName());
                builder.bind(child, node);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean insertChild(TouchView cell, ViewNode node, int position) {
        JSMap props = node.getProps();
        if (props == null) return false;

        int id = node.getPid();
        String name = node.getName();
        if (name == null) {
            throw new IllegalStateException("need name props");
        }
        ViewBuilder<View> builder = ViewRegistry.getBuilder(name);
        View child = builder.create(cell.getContext());
        child.setId(id);
        FlexContainerView.FlexLayoutParams layoutParams = new FlexContainerView.FlexLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Object styleObj = props.get("style");
        if (styleObj instanceof JSMap) {
            layoutParams.setStyles(((JSMap) styleObj).getMap());
        }
        // Out-of-range positions append: with 3 children, position 1 inserts at index 1, while -1
        // or 3 adds at the end.
        if (position >= 0 && position < cell.getChildCount()) {
            cell.addView(child, position, layoutParams);
        } else {
            cell.addView(child, layoutParams);
        }
        // Binding runs after the child is attached, with its id and layout params already set.
        builder.bind(child, node);
        return true;
    }

    @Override
    public boolean removeChild(TouchView cell, ViewNode node) {
        JSMap props = node.getProps();
        if (props == null) return false;

        int id = node.getPid();
        int count = cell.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = cell.getChildAt(i);
            if (child.getId() == id) {
                cell.removeView(child);
                break;
            }
        }
        // Returns true even when no child had the id; only a node without props yields false.
        return true;
    }
}
