/*
 * Shows markdown text from the md prop and routes resolved links to a linkResolver event handler
 * supplied in props.
 */
package app.ui.cell;

import android.content.Context;

import com.valrodex.jskit.module.ui.EventHandler;

import io.github.lorrito.jscore.JSMap;

import app.cache.ViewNode;
import app.imageview.CellView;

public class MarkdownCell extends BaseViewCell<CellView> {

    /**
     * Wraps the link as {"link": link}, serializes it to JSON and returns the handler's result for
     * the linkResolver event; the caller checks the type before this cast.
     */
    private static boolean dispatchLink(Object eventHandler, String link) {
        JSMap data = new JSMap();
        data.put("link", link);
        return ((EventHandler) eventHandler).onEvent("linkResolver", data.toJSON());
    }

    @Override
    public CellView create(Context context) {
        return new CellView(context);
    }

    @Override
    public void bind(CellView view, ViewNode node) {
        super.bind(view, node);
        JSMap props = node.getProps();
        if (props == null) return;

        Object markdown = props.get("md");
        if (markdown instanceof String) {
            view.setText((String) markdown);
        }

        // When the prop is absent or not a handler, any resolver set by an earlier bind stays on
        // the view.
        Object linkResolver = props.get("linkResolver");
        if (linkResolver instanceof EventHandler) {
            view.setLinkResolver((link -> dispatchLink(linkResolver, link)));
        }
    }

    @Override
    public boolean handleProps(CellView view, ViewNode node, JSMap props) {
        return super.handleProps(view, node, props);
    }
}
