/*
 * Binds an image cell: after the base binding, a string "src" prop is handed to Glide for loading
 * into a BorderImageView.
 */
package app.ui.cell;

import android.content.Context;

import com.bumptech.glide.Glide;

import io.github.lorrito.jscore.JSMap;

import app.cache.ViewNode;
import app.imageview.BorderImageView;

public class ImageCell extends BaseViewCell<BorderImageView> {

    @Override
    public BorderImageView create(Context context) {
        return new BorderImageView(context);
    }

    /**
     * Loads "src" (a URL, file path or data URI) into the view.
     */
    @Override
    public void bind(BorderImageView view, ViewNode node) {
        super.bind(view, node);
        JSMap props = node.getProps();
        if (props == null) return;

        Object src = props.get("src");
        // A missing or non-string src loads nothing, so the view keeps its current image.
        if (src instanceof String) {
            Glide.with(view).load((String) src).into(view);
        }
    }
}
