/*
 * Hosts the flex view of the page whose id is the node's template id, moving it into this frame
 * when needed. Rebinding to a page already shown here does nothing, and when no page is found the
 * frame is emptied. A page view still attached to another parent is refused with an exception,
 * after this frame has already been cleared.
 */
package app.ui.cell;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.cache.PageManager;
import app.cache.ViewNode;
import app.cache.ViewPage;

public class FrameCell extends BaseViewCell<FrameLayout> {

    @Override
    public FrameLayout create(Context context) {
        return new FrameLayout(context);
    }

    @Override
    public void bind(FrameLayout view, ViewNode node) {
        super.bind(view, node);
        PageManager pageManager = PageManager.from(view.getContext());
        if (pageManager == null) return;
        ViewPage page = pageManager.getPage(node.getTemplateId());
        if (page == null) {
            view.removeAllViews();
            return;
        }
        ViewGroup pageView = page.getFlexView();
        if (view == pageView.getParent()) {
            return;
        }
        view.removeAllViews();
        ViewParent containerParent = pageView.getParent();
        if (containerParent != null) {
            throw new IllegalStateException("page already in use (0x12) " + containerParent.toString());
        }
        view.addView(pageView);
    }
}
