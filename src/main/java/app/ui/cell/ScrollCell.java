/*
 * Binds a scroll view that scrolls along one axis and holds at most one child. The scrollDirection
 * prop picks horizontal or vertical scrolling, defaulting to vertical. The child is built by the
 * builder registered under the node's name, gets the node's pid as its view id and fills the
 * scroll view. Updates and removal find the child again by that id.
 */
package app.ui.cell;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import io.github.lorrito.jscore.JSMap;

import app.cache.ViewBuilder;
import app.cache.ViewNode;
import app.cache.ViewRegistry;
import app.imageview.TouchCellView;

public class ScrollCell extends ViewGroupCell<TouchCellView> {

    // Returns 0 for horizontal, 1 for vertical (the default).
    private int parseDirection(Object direction) {
        // Input is trimmed, then matched by prefix: " hor " gives 0, "v" gives 1, and an unmatched
        // or non-string value keeps the default 1.
        int directionValue = 1;
        if (direction instanceof String) {
            String directionStr = ((String) direction).trim();
            if ("horizontal".startsWith(directionStr)) {
                directionValue = 0;
            } else if ("vertical".startsWith(directionStr)) {
                directionValue = 1;
            }
        }
        return directionValue;
    }

    @Override
    public TouchCellView create(Context context) {
        return new TouchCellView(context);
    }

    @Override
    public void bind(TouchCellView cell, ViewNode node) {
        super.bind(cell, node);
        JSMap props = node.getProps();
        if (props == null) return;

        int direction = parseDirection(props.get("scrollDirection"));
        // Exactly one axis is enabled: 1 means vertical only, and any other value means horizontal
        // only.
        if (direction == 1) {
            cell.setHorizontalScrollEnable(false);
            cell.setVerticalScrollEnable(true);
        } else {
            cell.setHorizontalScrollEnable(true);
            cell.setVerticalScrollEnable(false);
        }
    }

    @Override
    public boolean updateChild(TouchCellView cell, ViewNode node) {
        JSMap props = node.getProps();
        if (props == null) return false;

        int count = cell.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = cell.getChildAt(i);
            // Unlike the container cell, no layout params are updated here; only the child's
            // builder rebinds it.
            if (child.getId() == node.getPid()) {
                ViewBuilder<View> builder = ViewRegistry.getBuilder(node.getName());
                builder.bind(child, node);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean insertChild(TouchCellView cell, ViewNode node, int position) {
        // The one-child limit is checked before the props, so a second insert throws even when its
        // node has no props.
        if (cell.getChildCount() == 1) {
            throw new IllegalStateException("scroll view can only have one child node");
        }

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
        // The child gets frame layout params that match the parent in both directions.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (position >= 0 && position < cell.getChildCount()) {
            cell.addView(child, position, layoutParams);
        } else {
            cell.addView(child, layoutParams);
        }
        // Binding follows attachment, so the child already has its id and layout params.
        builder.bind(child, node);
        return true;
    }

    @Override
    public boolean removeChild(TouchCellView cell, ViewNode node) {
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
        // True even when no child matched; false only when the node has no props.
        return true;
    }
}
