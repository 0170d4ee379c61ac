/*
 * Keeps a stack of pages shown one at a time inside a single FrameLayout, together with an id
 * lookup of every added page and a template registry. Pages and templates are registered first,
 * then loadPage, navigateTo, redirectTo and navigateBack reshape the stack. Each of those moves
 * pages through ViewStateTransitions states and animates the new top into the container. onShow
 * and onHide set a flag that decides whether a page finishing its enter animation moves to state
 * 2.
 */
package app.cache;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.runtime.AppLog;

import com.valrodex.jskit.R;

import io.github.lorrito.jscore.JSMap;

import java.util.Stack;

/**
 * 页面管理
 */
public final class PageManager {

    /**
     * The container's context is a PageContext pointing back here, so views built from it can
     * reach this manager through from().
     */
    public PageManager(@NonNull Context context) {
        container = new FrameLayout(new PageContext(context, this));
        templates = new TemplateRegistry();
    }

    private static final String TAG = "\u0f89\u0330\u030b\u0f86";

    /**
     * The navigation stack, whose top is the page whose view sits in the container.
     */
    private final Stack<ViewPage> pages = new Stack<>();
    /**
     * Holds every page added by addPage, keyed by id, whether or not it is on the stack.
     * Navigation only shows pages found here.
     */
    private final SparseArray<ViewPage> pagesById = new SparseArray<>();

    /**
     * Set by onShow and cleared by onHide, and read when an enter animation ends.
     */
    private boolean visible = false;

    private final FrameLayout container;
    private final TemplateRegistry templates;

    /**
     * Replaces the container's child with the page view at full width and height (-1 is
     * MATCH_PARENT). Each call removes the previous view, so a lower page has no parent again when
     * it is re-shown, which the parent check relies on.
     */
    private void showPage(@NonNull ViewPage vp, int anim) {
        final ViewGroup view = vp.getFlexView();
        if (view.getParent() != null) {
            IllegalStateException ex = new IllegalStateException("pnotnull");
            AppLog.error(TAG, "uphpv", ex);
            throw ex;
        }

        container.removeAllViews();
        container.addView(view, -1, -1);

        Animation a = AnimationUtils.loadAnimation(container.getContext(), anim);
        a.setAnimationListener(new RunnableAnimationListener(() -> this.onAnimationEnd(vp)));
        view.startAnimation(a);
    }

    /**
     * If onHide ran during the animation, the page is left as is, and onShow moves the top page to
     * state 2 later.
     */
    private void onAnimationEnd(ViewPage vp) {
        if (visible) {
            ViewStateTransitions.transition(vp, 2);
        }
    }

    /**
     * Pops up to delta pages but never the last one, then re-shows the new top. With 4 pages and
     * delta 5, three are popped; with one page, false is returned.
     */
    private boolean popPages(int delta) {
        if (pages.size() <= 1) return false;

        int count = 0;
        while (count < delta && pages.size() > 1) {
            ViewStateTransitions.transition(pages.pop(), 0);
            ++count;
        }

        ViewPage vp = pages.peek();
        showPage(vp, R.anim.page_open_enter);
        return true;
    }


    /**
     * 获取 Context 所属的 PageManager
     */
    @Nullable
    public static PageManager from(@NonNull Context context) {
        PageContext pageContext = findPageContext(context);
        return pageContext == null ? null : pageContext.getManager();
    }

    @Nullable
    private static PageContext findPageContext(@NonNull Context context) {
        // Walks the base-context chain; reaching a context that is not a wrapper ends the search
        // with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof PageContext) {
                return (PageContext) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The top page gets the back press first. Otherwise one page is popped, and with a single page
     * false is returned so the caller can handle it.
     */
    public boolean onBackPressed() {
        if (pages.isEmpty()) return false;

        boolean intercept = pages.peek().onBackPressed();
        return intercept || popPages(1);
    }

    /**
     * ---------------------------------------------------
     * page common actions
     */
    public void addPage(@NonNull JSMap args) {
        int id = CellUtils.getId(args);
        // Built with the container's PageContext; the page is only registered here, not shown.
        pagesById.append(id, new ViewPage(container.getContext(), args));
    }

    public void invoke(int pageId, int nodeId, @NonNull JSMap args) {
        // Unlike the other node methods, a missing page is logged here instead of being silently
        // ignored.
        ViewPage vp = getPage(pageId);
        if (vp != null) {
            vp.setChildProps(nodeId, args);
        } else {
            AppLog.warn(TAG, "iv n s p");
        }
    }

    public void onShow() {
        if (!pages.isEmpty()) {
            ViewStateTransitions.transition(pages.peek(), 2);
        }
        visible = true;
    }


    public TemplateRegistry getTemplates() {
        return templates;
    }

    //
    // navigation & lifecycle
    //

    public void loadPage(JSMap args) {
        // Resets the stack to just this page. An id of -1, an unknown id or a referenced page
        // throws before anything changes.
        int id = CellUtils.getId(args);
        if (id == -1) {
            throw new IllegalStateException("no id");
        }

        ViewPage toShow = pagesById.get(id);
        if (toShow == null) {
            throw new IllegalStateException("no such page: " + id);
        }

        if (toShow.isReferenced()) {
            throw new IllegalStateException("can not load subpage");
        }

        //remove all pages
        while (!pages.empty()) {
            ViewPage ch = pages.pop();
            ViewStateTransitions.transition(ch, 0);
        }

        // Every old page is already in state 0 before the new one enters state 1 and is shown.
        ViewStateTransitions.transition(toShow, 1);

        pages.push(toShow);
        showPage(toShow, R.anim.page_open_enter);
    }

    public void removeTemplate(int templateId) {
        templates.remove(templateId);
    }

    public void removeNode(int pageId, int nodeId) {
        ViewPage vp = pagesById.get(pageId);
        if (vp != null) {
            vp.removeNode(nodeId);
        }
    }

    public void removePage(int pageId) {
        ViewPage vp = pagesById.get(pageId);
        if (vp != null) {
            // Loaded and referenced pages stay registered; an unknown id does nothing.
            if (vp.isLoaded()) {
                throw new IllegalStateException("can not remove loaded page");
            }

            if (vp.isReferenced()) {
                throw new IllegalStateException("can not remove subPage");
            }

            pagesById.remove(pageId);
        }
    }

    @Nullable
    public ViewPage getPage(int pageId) {
        return pagesById.get(pageId);
    }

    /**
     * Also drops all registered pages and templates, while the visible flag is left unchanged.
     */
    public void clear() {
        while (!pages.isEmpty()) {
            ViewPage cp = pages.pop();
            ViewStateTransitions.transition(cp, 0);
        }

        pagesById.clear();
        templates.clear();
    }

    public void navigateBack(JSMap args) {
        Object t = args.get("delta");
        // A Number delta is truncated by intValue, so 2.7 becomes 2; a missing or non-number value
        // means one page.
        int delta = t instanceof Number ? ((Number) t).intValue() : 1;
        popPages(delta);
    }

    public void navigateTo(JSMap args) {
        // With an empty stack this behaves exactly like loadPage.
        if (pages.isEmpty()) {
            loadPage(args);
            return;
        }

        final int id = CellUtils.getId(args);
        if (id == -1) {
            throw new IllegalStateException("no id");
        }

        ViewPage toShow = pagesById.get(id);
        if (toShow == null) {
            throw new IllegalStateException("no such page: " + id);
        }

        if (toShow.isReferenced()) {
            throw new IllegalStateException("can not nav to subpage");
        }

        ViewPage current = pages.peek();
        if (current == toShow) {//当前显示的页面
            return;
        }

        // If the target is already stacked, everything above it is popped to state 0, and the
        // target is popped and then pushed again. Otherwise the current page stays underneath in
        // state 3.
        int index = pages.indexOf(toShow);
        if (index >= 0) {
            ViewPage ch;
            while ((ch = pages.pop()) != null) {
                if (ch == toShow) {
                    break;
                }
                ViewStateTransitions.transition(ch, 0);
            }
        } else {
            ViewStateTransitions.transition(current, 3);
            ViewStateTransitions.transition(toShow, 1);
        }

        pages.push(toShow);
        // Returning to a stacked page uses page_open_enter, while a new page uses in_from_right.
        showPage(toShow, index >= 0 ? R.anim.page_open_enter : R.anim.in_from_right);
    }

    public void addTemplate(JSMap args) {
        // Throws unless ViewTemplates.tryAdd accepts args with this registry.
        boolean loaded = ViewTemplates.tryAdd(templates, args);
        if (!loaded) {
            throw new IllegalStateException("must be view-temp");
        }
    }

    public void redirectTo(JSMap args) {
        if (pages.isEmpty()) {
            loadPage(args);
            return;
        }

        int id = CellUtils.getId(args);
        if (id == -1) {
            throw new IllegalStateException("no id");
        }

        ViewPage toShow = pagesById.get(id);
        if (toShow == null) {
            throw new IllegalStateException("no such page: " + id);
        }

        if (toShow.isReferenced()) {
            throw new IllegalStateException("can not nav to subpage");
        }

        ViewPage current = pages.peek();
        if (current == toShow) {
            //当前显示的页面
            return;
        }
        int index = pages.indexOf(toShow);
        if (index >= 0) {
            ViewPage ch;
            while ((ch = pages.pop()) != null) {
                if (ch == toShow) {
                    break;
                }
                ViewStateTransitions.transition(ch, 0);
            }
        } else {
            // Unlike navigateTo, the current page is popped to state 0, so the target replaces it
            // instead of stacking on it.
            ViewStateTransitions.transition(pages.pop(), 0);
            ViewStateTransitions.transition(toShow, 1);
        }

        pages.push(toShow);
        showPage(toShow, index >= 0 ? R.anim.page_open_enter : R.anim.in_from_right);
    }

    public void createNode(int pageId, JSMap args, int targetNodeId) {
        // Unknown page ids are ignored here, as in removeNode and updateNode.
        ViewPage vp = pagesById.get(pageId);
        if (vp != null) {
            vp.createNode(args, targetNodeId);
        }
    }

    public void updateNode(int pageId, JSMap args) {
        ViewPage vp = pagesById.get(pageId);
        if (vp != null) {
            vp.updateNode(args);
        }
    }

    public void onHide() {
        // The flag is cleared first, so an enter animation ending afterwards does not move the
        // page to state 2.
        visible = false;
        if (!pages.isEmpty()) {
            ViewStateTransitions.transition(pages.peek(), 3);
        }
    }


    //
    //getter
    //

    public FrameLayout getContainer() {
        // All pages are shown inside this single view.
        return container;
    }
}
