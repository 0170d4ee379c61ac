/*
 * Keeps one page's tree of nodes keyed by id, rooted at a flex view built in the constructor, and
 * applies create, update, remove and property messages to both the tree and its Android views. All
 * view work goes to the builder that ViewRegistry returns for a node's name; container builders
 * implement ViewGroupCallback to insert, update and remove child views. Type 4 nodes embed another
 * page taken from PageManager: that page is marked referenced, added to activePages and driven to
 * this page's lifecycle state through ViewStateTransitions. setLifecycleState fires the
 * JSKPageLifecycle callbacks, and state 0 releases embedded pages and clears every node except the
 * root. Props that arrive before their node exists are queued and replayed when createNode adds
 * it.
 */
package app.cache;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.collection.SparseArrayCompat;

import app.imageview.TouchView;
import app.runtime.AppLog;

import com.valrodex.jskit.module.ui.EventHandler;
import com.valrodex.jskit.module.ui.JSKPageLifecycle;

import io.github.lorrito.jscore.JSMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ViewPage {
    // view tree
    private final ViewNode rootNode; // root node

    /**
     * Keyed by each node's getPid value; the root is always present, including right after
     * resetNodes.
     */
    private final SparseArrayCompat<ViewNode> nodes; // all(view/data)nodes

    /**
     * Keyed by the id of a node that has not been created yet. setChildProps appends in arrival
     * order and createNode removes and replays the list, so props sent early are not lost.
     */
    private final Map<Integer, List<JSMap>> pendingChildren; // pending to bind data after childNode created

    // view page properties
    private final Context context;
    private final JSKPageLifecycle lifecycle;
    private final EventHandler eventHandler; // to js

    /**
     * Created once in the constructor and bound to rootNode; resetNodes empties it but never
     * replaces it.
     */
    private final TouchView flexView; // root flex view

    // state
    private int lifecycleState; // state: 0-unload, 1-load, 2-show, 3-hide

    // page controller
    private Set<ViewPage> activePages; // controlled pages lifecycle

    /**
     * Log tag passed to every AppLog call in this class.
     */
    private static final String TAG = "\u0f89\u0e47\u0f74\u0367\u0e4a";

    /**
     * True while a type 4 node in another page embeds this page; createNode and changeNode refuse
     * to embed a page that is referenced, loaded, or the embedding page itself.
     */
    private boolean referenced;

    /**
     * params must carry a numeric "id", which becomes the flex view's id; "lifecycle" and
     * "onEvent" are cast without a null check. The caller's map is modified: "name" is set to
     * "flex" before it becomes the root's props, so the root resolves to the flex builder like any
     * other node.
     */
    public ViewPage(Context context, JSMap params) {
        this.rootNode = ViewNode.create();
        this.nodes = new SparseArrayCompat<>();
        this.pendingChildren = new HashMap<>();
        this.lifecycleState = 0;
        this.referenced = false;

        this.context = context;

        // Checked first, so a missing or non-numeric id fails with IllegalStateException before
        // any view is built.
        Object id = params.get("id");
        if (!(id instanceof Number)) {
            throw new IllegalStateException("no id");
        }

        lifecycle = (JSKPageLifecycle) params.get("lifecycle");
        eventHandler = (EventHandler) params.get("onEvent");

        int _id = ((Number) id).intValue();
        params.put("name", "flex");

        flexView = (TouchView) ViewRegistry.getBuilder("flex").create(context);
        flexView.setId(_id);

        // root view node
        rootNode.setProps(params);

        // Styles are pushed straight to the view here because the root never goes through
        // attachNode or a builder's props handling.
        JSMap style = (JSMap) params.get("style");

        if (style != null) {
            flexView.updateStyles(style.getMap());
        }

        // bind flex-view to root node
        rootNode.setView(flexView);

        // put root node to nodes-list
        nodes.put(rootNode.getPid(), rootNode);
    }

    /**
     * Hands props to the builder for the node's name; the boolean result is only logged. If the
     * node has no View, the props are dropped with a warning rather than queued.
     */
    private void applyProps(ViewNode node, JSMap props) {
        // bind props
        ViewBuilder<View> builder = ViewRegistry.getBuilder(node.getName());
        Object view = node.getView();
        if (view instanceof View) {
            boolean handled = builder.handleProps((View) view, node, props);
            AppLog.verbose(TAG, "in: " + node.getPid() + " " + handled + " " + props);
        } else {
            AppLog.warn(TAG, "iv, no v");
        }
    }

    private boolean hasActivePages() {
        return activePages != null && activePages.size() > 0;
    }

    // dispatch event message to js
    private boolean dispatchEvent(String name, String data) {
        // Returns false when no handler was supplied, so the event counts as unhandled.
        return eventHandler != null && eventHandler.onEvent(name, data);
    }

    /**
     * Steps run in order: the parent is checked as a container, its builder removes the child's
     * view, an embedded page is released for type 4, and only then is the node dropped from the
     * parent's children. A parent with no View skips the builder step, but a parent whose builder
     * is not a ViewGroupCallback throws before anything changes.
     */
    private void detachNode(ViewNode parent, ViewNode node) {
        // check 'parent': type 3 is a data node
        if (parent.getType() == 3) {
            throw new IllegalStateException("dataNode has no child node");
        }

        Object view = parent.getView();
        if (view instanceof View) {
            View vv = (View) view;
            ViewBuilder<View> builder = ViewRegistry.getBuilder(parent.getName());
            if (builder instanceof ViewGroupCallback) {
                ((ViewGroupCallback) builder).removeChild((ViewGroup) vv, node);
            } else {
                throw new IllegalStateException("pid must be container");
            }
        }

        // type 4 is a node referencing another page
        if (node.getType() == 4) {
            // The node is looked up again by its own id; if its view is a ViewGroup, all its child
            // views are removed, which also takes the embedded page's flex view out of it.
            ViewNode n = nodes.get(node.getPid());

            Object nv = null;
            if (n != null) {
                nv = n.getView();
            }

            if (nv instanceof ViewGroup) {
                ((ViewGroup) nv).removeAllViews();
            }

            // page controller
            PageManager pageManager = PageManager.from(context);
            if (pageManager != null) {
                // The template id picks the embedded page. Its referenced flag is cleared and it
                // leaves activePages before the transition to 0, so it can be embedded again
                // later; its flex view is also pulled from whatever parent holds it.
                ViewPage page = pageManager.getPage(node.getTemplateId());
                if (page != null) {
                    page.referenced = false;
                    getActivePages().remove(page);

                    // do page lifecycle
                    ViewStateTransitions.transition(page, 0);
                    // remove flex-root from parent
                    ViewGroup pv = page.getFlexView();
                    ViewParent pvp = pv.getParent();
                    if (pvp instanceof ViewGroup) {
                        ((ViewGroup) pvp).removeView(pv);
                    }
                }
            }
        }

        // update node's pid
        parent.removeChildByPid(node.getPid());
    }

    /**
     * The node goes into the parent's child list at pos first, then the builder inserts its view;
     * a parent without a View gets only the list update. A non-container parent throws before
     * either step.
     */
    private void attachNode(ViewNode parent, ViewNode node, int pos) {
        // check 'parent'
        ViewBuilder<View> builder = ViewRegistry.getBuilder(parent.getName());

        if (builder instanceof ViewGroupCallback) {
            // update pid: attach node to pid
            parent.addChild(node, pos);

            Object view = parent.getView();
            if (view instanceof View) {
                View vv = (View) view;
                ((ViewGroupCallback) builder).insertChild((ViewGroup) vv, node, pos);
            }
        } else {
            throw new IllegalStateException("pid must be container");
        }
    }

    /**
     * Recycles every node but the root, empties the flex view and clears the pending queue,
     * leaving nodes with only the root, as after construction. append is enough because the array
     * is empty at that point.
     */
    private void resetNodes() {
        ViewNode n;

        for (int i = 0, s = nodes.size(); i < s; i++) {
            n = nodes.valueAt(i);

            if (n != rootNode) {
                n.recycle();
            }
        }
        flexView.removeAllViews();
        nodes.clear();
        // put root node to nodes-list
        nodes.append(rootNode.getPid(), rootNode);
        this.pendingChildren.clear();
    }

    /**
     * Created lazily; hasActivePages reads the field directly so it does not allocate.
     */
    private Set<ViewPage> getActivePages() {
        if (activePages == null) {
            activePages = new HashSet<>();
        }
        return activePages;
    }

    /**
     * Merges the update node's props into the existing child found under parent; the update node
     * itself is left for the caller to recycle. A name may be left null but never changed.
     */
    private void changeNode(ViewNode parent, ViewNode node) {
        if (parent.getType() == 3) {
            throw new IllegalStateException("dataNode can not has child node");
        }

        // check 'node'
        int nodeId = node.getPid();

        ViewNode ov = parent.findChildByPid(nodeId);
        if (ov == null) {
            throw new IllegalStateException("no such child node");
        }

        // no permission to change: name
        String name = node.getName();
        if (name != null && !name.equals(ov.getName())) {
            throw new IllegalStateException("can not change node.name");
        }

        int type = ov.getType();
        if (type == 4) {
            PageManager pageManager = PageManager.from(context);
            if (pageManager != null) {
                // remove from current page
                int oldRef = ov.getTemplateId();
                ov.mergeAttrs(node.getProps());
                int newRef = ov.getTemplateId();

                if (oldRef != newRef) {
                    ViewPage oldPage = pageManager.getPage(oldRef);
                    if (oldPage != null) {
                        oldPage.referenced = false;
                        getActivePages().remove(oldPage);

                        // do page lifecycle
                        ViewStateTransitions.transition(oldPage, 0);
                        // remove flex-root from parent
                        ViewGroup pv = oldPage.getFlexView();
                        ViewParent pvp = pv.getParent();
                        if (pvp instanceof ViewGroup) {
                            ((ViewGroup) pvp).removeView(pv);
                        }
                    }

                    // check new page
                    ViewPage newPage = pageManager.getPage(newRef);
                    if (newPage != null) {
                        // Same rule as createNode: the new page must not be this page, already
                        // embedded, or loaded.
                        if (newPage == this || newPage.referenced || newPage.isLoaded()) {
                            throw new IllegalStateException("ref page already in use");
                        }

                        // append to parent
                        newPage.referenced = true;
                        getActivePages().add(newPage);

                        // do page lifecycle
                        ViewStateTransitions.transition(newPage, lifecycleState);
                    }
                }
            } else {
                ov.mergeAttrs(node.getProps());
            }
        } else if (type == 3) {
            // Data nodes must keep their template id; the check runs after the merge, so the
            // merged props are already in place when this throws.
            int oldTypeRef = ov.getTemplateId();
            ov.mergeAttrs(node.getProps());
            if (oldTypeRef != ov.getTemplateId()) {
                throw new IllegalStateException("do not change typeRef");
            }
        } else {
            // copy data
            ov.mergeAttrs(node.getProps());
        }

        // After the merge, the parent's builder refreshes the child's view through updateChild.
        Object view = parent.getView();
        // update properties
        if (view instanceof View) {
            View vv = (View) view;
            ViewBuilder<View> builder = ViewRegistry.getBuilder(parent.getName());
            if (builder instanceof ViewGroupCallback) {
                ((ViewGroupCallback) builder).updateChild((ViewGroup) vv, ov);
            } else {
                throw new IllegalStateException("pid must be container");
            }
        }
    }

    @Override
    public String toString() {
        return "VP{" + rootNode.getPid() + "}";
    }

    /**
     * Setting the same state again does nothing, so each callback fires once per change. Embedded
     * pages transition before this page's own callback; on state 0 each is also released, with
     * removal done through the iterator so the set can change while it is walked. States other
     * than 0 to 3 are stored but trigger no callback.
     */
    public void setLifecycleState(int state) {
        // check 'lifecycleState'
        if (this.lifecycleState == state) {
            return;
        }

        this.lifecycleState = state;

        // do page controller logic
        if (hasActivePages()) {
            ViewGroup pv;
            ViewParent pvp;

            Iterator<ViewPage> iterator = getActivePages().iterator();
            ViewPage vp;

            while (iterator.hasNext()) {
                vp = iterator.next();
                // do page-controller lifecycle
                ViewStateTransitions.transition(vp, state);

                if (state == 0) {
                    vp.referenced = false;
                    iterator.remove();

                    // remove flex-root from parent
                    pv = vp.getFlexView();
                    pvp = pv.getParent();
                    if (pvp instanceof ViewGroup) {
                        ((ViewGroup) pvp).removeView(pv);
                    }
                }
            }
        }

        // do lifecycle calls
        switch (state) {
            case 1:
                lifecycle.onLoad();
                break;
            case 2:
                lifecycle.onShow();
                break;
            case 3:
                lifecycle.onHide();
                break;
            case 0:
                // resetNodes runs after onUnload, so the callback still sees the full node tree.
                lifecycle.onUnload();
                // do unload...
                this.resetNodes();
                break;
        }
    }

    /**
     * Validation runs in a fixed order and every failure recycles the node before throwing. getId
     * is read as the parent's id and getPid as the node's own id, with -1 meaning absent. For
     * example, parent 1 and id 9 attach node 9 under node 1 at pos, provided 9 is not already in
     * nodes and node 1 exists.
     */
    public void createNode(JSMap params, int pos) {
        ViewNode node = ViewNode.create();
        node.setProps(params);

        // type 2 is a view-temp node
        int nodeType = node.getType();
        if (nodeType == 2) {
            node.recycle();
            throw new IllegalStateException("can not create view-temp node");
        }

        // check pid
        int pid = node.getId();
        if (pid == -1) {
            node.recycle();
            throw new IllegalStateException("no pid");
        }

        // check nodeId
        int nodeId = node.getPid();
        if (nodeId == -1) {
            node.recycle();
            throw new IllegalStateException("no id");
        }

        if (nodes.containsKey(nodeId)) {
            node.recycle();
            throw new IllegalStateException("already exist node: " + nodeId);
        }

        // check parent
        ViewNode parent = nodes.get(pid);
        if (parent == null) {
            String n = node.getName();
            node.recycle();
            throw new IllegalStateException("no such pid " + pid + " : " + n);
        }

        // A page may be embedded only once, never inside itself, and only while it is unloaded
        // (state 0).
        if (nodeType == 4) {
            PageManager pm = PageManager.from(context);
            ViewPage rp = pm != null ? pm.getPage(node.getTemplateId()) : null;
            if (rp != null && (rp == this || rp.referenced || rp.isLoaded())) {
                node.recycle();
                throw new IllegalStateException("ref page already in use");
            }
        }

        // append to parent
        this.attachNode(parent, node, pos);

        // Reaching this point means the checks above passed, so the page found here is free to be
        // embedded.
        if (node.getType() == 4) {
            // page controller
            PageManager pageManager = PageManager.from(context);
            if (pageManager != null) {
                ViewPage vp = pageManager.getPage(node.getTemplateId());
                if (vp != null) {
                    // The checks before attachNode made sure the page is unloaded and embedded
                    // nowhere; it is now driven to this page's current state.
                    // append to parent
                    vp.referenced = true;
                    getActivePages().add(vp);

                    // do page lifecycle
                    ViewStateTransitions.transition(vp, lifecycleState);
                }
            }
        }

        // Registered only after attachNode returns, so a node whose attach throws never enters
        // nodes.
        nodes.put(nodeId, node);

        // pending child's properties
        List<JSMap> pendingProps = pendingChildren.remove(nodeId);
        if (pendingProps != null) {
            for (JSMap props : pendingProps) {
                applyProps(node, props);
            }
        }
    }

    /**
     * Any nonzero state, including 3 (hidden), counts as loaded.
     */
    public boolean isLoaded() {
        return this.lifecycleState != 0;
    }

    public boolean onBackPressed() {
        return dispatchEvent("onBackPressed", null);
    }

    public boolean isReferenced() {
        return this.referenced;
    }

    /**
     * A temporary node is built from params only to carry id, name and props. An unknown id is
     * ignored. A node with no parent, such as the root, is merged in place and rebound in full
     * through its builder's bind instead of a parent's updateChild.
     */
    public void updateNode(JSMap params) {
        ViewNode node = ViewNode.create();
        node.setProps(params);

        // nodeId of node is must not nullable
        int nodeId = node.getPid();
        if (nodeId == -1) {
            throw new IllegalStateException("no id");
        }

        ViewNode orgNode = nodes.get(nodeId);
        if (orgNode != null) {
            ViewNode parent = orgNode.getParent();

            if (parent != null) {
                changeNode(parent, node);
            } else {
                String name = orgNode.getName();

                String newName = node.getName();
                if (newName != null && !newName.equals(name)) {
                    throw new IllegalStateException("can not change node.name");
                }

                orgNode.mergeAttrs(node.getProps());
                Object view = orgNode.getView();

                if (view instanceof View) {
                    ViewRegistry.getBuilder(name).bind((View) view, orgNode);
                }
            }

            node.recycle();
        }
    }

    // remove node
    public void removeNode(int nodeId) {
        // An unknown id is ignored. A node with no parent, such as the root, is removed from nodes
        // and recycled without any view being detached.
        ViewNode node = nodes.get(nodeId);
        if (node != null) {
            ViewNode parent = node.getParent();
            if (parent != null) {
                detachNode(parent, node);
                // set node's view to null
                node.setView(null);
            }
            // remove from allNodes
            nodes.remove(nodeId);
            // recycle node
            node.recycle();
        }
    }

    public TouchView getFlexView() {
        return this.flexView;
    }

    public int getLifecycleState() {
        return this.lifecycleState;
    }

    /**
     * For an unknown id, props are queued rather than dropped, and createNode applies them once
     * that node is created.
     */
    public void setChildProps(int nodeId, JSMap props) {
        ViewNode node = nodes.get(nodeId);
        if (node != null) {
            applyProps(node, props);
        } else {
            AppLog.warn(TAG, "iv,no such node");
            List<JSMap> pendingProps = pendingChildren.get(nodeId);
            if (pendingProps == null) {
                pendingProps = new ArrayList<>();
                pendingChildren.put(nodeId, pendingProps);
            }
            pendingProps.add(props);
        }
    }
}
