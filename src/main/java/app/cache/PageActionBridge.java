/*
 * Implements JSKAppAction by forwarding each call unchanged. invokeAction goes to the
 * ActionHandler, and every other method goes to the PageManager method of the same name with the
 * same arguments. The bridge keeps no state of its own, so ordering rules and failures come from
 * PageManager, such as navigating to an id that was never added.
 */
package app.cache;

import androidx.annotation.NonNull;

import com.valrodex.jskit.module.ui.JSKAppAction;

import io.github.lorrito.jscore.JSMap;

public final class PageActionBridge implements JSKAppAction {

    private final ActionHandler actionHandler;
    private final PageManager pageManager;

    /**
     * Both collaborators are final and set only here.
     */
    public PageActionBridge(@NonNull ActionHandler actionHandler, @NonNull PageManager pageManager) {
        this.actionHandler = actionHandler;
        this.pageManager = pageManager;
    }

    @Override
    public void loadPage(JSMap args) {
        pageManager.loadPage(args);
    }

    @Override
    public void addPage(JSMap args) {
        pageManager.addPage(args);
    }

    @Override
    public void removePage(int pageId) {
        pageManager.removePage(pageId);
    }

    @Override
    public void addTemplate(JSMap args) {
        pageManager.addTemplate(args);
    }

    @Override
    public void removeTemplate(int templateId) {
        pageManager.removeTemplate(templateId);
    }

    @Override
    public void createNode(int pageId, JSMap args, int targetNodeId) {
        pageManager.createNode(pageId, args, targetNodeId);
    }

    @Override
    public void removeNode(int pageId, int targetNodeId) {
        pageManager.removeNode(pageId, targetNodeId);
    }

    @Override
    public void updateNode(int pageId, JSMap args) {
        pageManager.updateNode(pageId, args);
    }

    @Override
    public void invoke(int pageId, int targetNodeId, JSMap args) {
        pageManager.invoke(pageId, targetNodeId, args);
    }

    @Override
    public void invokeAction(JSMap args) {
        // This is the only call not handled by pageManager, and its arguments reach the handler as
        // received.
        actionHandler.handle(args);
    }

    @Override
    public void navigateTo(JSMap args) {
        pageManager.navigateTo(args);
    }

    @Override
    public void navigateBack(JSMap args) {
        pageManager.navigateBack(args);
    }


    @Override
    public void redirectTo(JSMap args) {
        pageManager.redirectTo(args);
    }

}
