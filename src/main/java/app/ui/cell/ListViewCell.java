/*
 * Connects a list node to a JsListView: binding applies the base properties and then the list
 * layout, while prop calls and child insert, remove and update go to the view, whose boolean
 * result is returned as is.
 */
package app.ui.cell;

import android.content.Context;

import io.github.lorrito.jscore.JSMap;

import app.cache.ViewNode;
import app.imageview.JsListView;

/**
 * A list of view-data rows; its layout comes from "listType", "scrollDirection" and "spanCount".
 */
public class ListViewCell extends ViewGroupCell<JsListView> {

    @Override
    public JsListView create(Context context) {
        return new JsListView(context);
    }

    @Override
    public void bind(JsListView view, ViewNode node) {
        super.bind(view, node);
        // Runs after the base bind, so the layout read from the node is applied last.
        view.applyLayout(node);
    }

    @Override
    public boolean handleProps(JsListView view, ViewNode node, JSMap props) {
        return view.invokeMethod(node, props);
    }

    @Override
    public boolean insertChild(JsListView view, ViewNode child, int targetIndex) {
        return view.addChild(child, targetIndex);
    }

    @Override
    public boolean removeChild(JsListView view, ViewNode child) {
        return view.removeChild(child);
    }

    @Override
    public boolean updateChild(JsListView view, ViewNode child) {
        return view.updateChild(child);
    }
}
