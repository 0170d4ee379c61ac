/*
 * Creates a touch view, binds it with the base props, then hands the view and node to the current
 * view templates.
 */
package app.ui.cell;

import android.content.Context;

import app.cache.ViewNode;
import app.cache.ViewTemplates;
import app.imageview.TouchView;

public class GroupPropsCell extends BaseViewCell<TouchView> {

    @Override
    public TouchView create(Context context) {
        return new TouchView(context);
    }

    @Override
    public void bind(TouchView view, ViewNode node) {
        super.bind(view, node);
        ViewTemplates.bindCurrent(view, node);
    }
}
