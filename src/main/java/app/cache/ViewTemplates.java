/*
 * Expands view templates and binds node trees to Android views. Template definitions (props of
 * kind 2) are turned by createNode into ViewNode trees, attaching each child through an id-to-node
 * map, and are stored in a TemplateRegistry. Nodes of type 3 refer to a stored template by id, and
 * expandTemplate copies that template breadth-first while resolveProps replaces "${key}" strings
 * from the caller's "data" map. bindView expands such a node when needed, picks a ViewBuilder by
 * name, clears the child views when the tree's shape signature changes, then walks the tree
 * breadth-first so builders update or insert each child view.
 */
package app.cache;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;

import com.valrodex.jskit.R;

import app.runtime.AppLog;

import io.github.lorrito.jscore.JSArray;
import io.github.lorrito.jscore.JSMap;

import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;

/**
 * All members are static; the class keeps no state between calls.
 */
public final class ViewTemplates {
    private static final String TAG = "\u0f89\u034f\u0f35\u0825\u0364\u031e\u1060";

    /**
     * Uses parept's props as the substitution source, so the copy's "${...}" values come from
     * parept's "data" and its pid from parept's parent id.
     */
    public static void expandTemplateNode(ViewNode refCell, ViewNode parept, ViewNode grandpt) {
        expandTemplate(refCell, parept.getProps(), grandpt);
    }

    /**
     * The root's props are replaced by the resolved template props, and the pid taken from param
     * overrides any pid in the template. Each queued task pairs a template node with the already
     * created copy of its parent, so copies are built level by level. A type-3 node below the
     * template root throws.
     */
    public static void expandTemplate(ViewNode ref, JSMap param, ViewNode root) {
        JSMap props = resolveProps(ref.getProps(), param);
        props.put("pid", CellUtils.getParentId(param));
        root.setProps(props);
        Queue<NodeTask> queue = new LinkedList<>();
        if (ref.hasChildren()) {
            ref.findChild(node -> queueChild(queue, root, node));
        }
        for (NodeTask task = queue.poll(); task != null; task = queue.poll()) {
            ViewNode kid = task.node;
            ViewNode pt = task.parent;
            ViewNode xkid = ViewNode.create();
            xkid.setProps(resolveProps(kid.getProps(), param));
            pt.appendChild(xkid);
            if (kid.hasChildren()) {
                ViewNode ref2 = kid;
                ViewNode pt2 = xkid;
                kid.findChild(node -> queueTemplateChild(ref2, queue, pt2, node));
            }
            task.node = null;
            task.parent = null;
        }
    }

    /**
     * Pairs a template node still to be copied with the copy of its parent that will receive it.
     */
    private static final class NodeTask {
        ViewNode node;
        ViewNode parent;

        public NodeTask(ViewNode node, ViewNode parent) {
            this.node = node;
            this.parent = parent;
        }
    }

    /**
     * Queues a direct child of the template root for attachment to grandpt and always returns
     * false; a nested template reference (type 3) throws instead.
     */
    private static boolean queueChild(Queue<NodeTask> queue, ViewNode grandpt, ViewNode node) {
        if (node.getType() != 3) {
            queue.offer(new NodeTask(node, grandpt));
            return false;
        } else {
            throw new IllegalStateException("should not appear view-data");
        }
    }

    /**
     * Same rule as queueChild for deeper levels, with pt as the copied parent.
     */
    private static boolean queueTemplateChild(ViewNode refCell, Queue<NodeTask> queue, ViewNode pt, ViewNode node) {
        if (node.getType() != 3) {
            queue.offer(new NodeTask(node, pt));
            return false;
        } else {
            throw new IllegalStateException("should not appear view-data");
        }
    }

    /**
     * Builds a new map; ref is only read, so one template can be resolved many times.
     */
    public static JSMap resolveProps(JSMap ref, JSMap param) {
        JSMap r = new JSMap();
        resolveInto(ref, param, r);
        return r;
    }

    // Copies ref into target, replacing "${key}" strings with values from param's "data" map
    private static void resolveInto(JSMap ref, JSMap param, JSMap target) {
        Queue<MapTask> tasks = new LinkedList<>();
        tasks.offer(new MapTask(target, ref));
        // Nested maps are handled with a queue rather than recursion: a new empty map is put into
        // the target first, then queued to be filled from its source.
        for (MapTask task = tasks.poll(); task != null; task = tasks.poll()) {
            JSMap t1 = task.target;
            JSMap s1 = task.source;
            if (s1 != null) {
                for (Map.Entry<String, Object> entry : s1.getMap().entrySet()) {
                    String k2 = entry.getKey();
                    Object v2 = entry.getValue();
                    if (v2 instanceof String) {
                        String v3 = (String) v2;
                        // Example: "${ title }" is longer than 3 characters, its trimmed key is
                        // "title", and with data {title: "Hi"} the value becomes "Hi". "${}" has
                        // length 3 and stays literal.
                        if (v3.length() > 3 && v3.startsWith("${") && v3.endsWith("}")) {
                            v2 = resolveValue(param.get("data"), v3.substring(2, v3.length() - 1).trim(), v3);
                        }
                    } else if (v2 instanceof JSMap) {
                        JSMap m1 = new JSMap();
                        t1.put(k2, m1);
                        tasks.offer(new MapTask(m1, (JSMap) v2));
                        continue;
                    } else if (v2 instanceof JSArray) {
                        JSArray a1 = new JSArray();
                        resolveArray((JSArray) v2, param, a1);
                        t1.put(k2, a1);
                        continue;
                    }
                    t1.put(k2, v2);
                }
            }
            task.target = null;
            task.source = null;
        }
    }

    /**
     * Pairs a source map with the new map it is copied into.
     */
    private static final class MapTask {
        JSMap target;
        JSMap source;

        public MapTask(JSMap x, JSMap y) {
            this.target = x;
            this.source = y;
        }
    }

    /**
     * Pairs a source array with the new array it is copied into.
     */
    private static final class ArrayTask {
        JSArray target;
        JSArray source;

        public ArrayTask(JSArray x, JSArray y) {
            this.target = x;
            this.source = y;
        }
    }

    /**
     * Maps inside arrays are resolved through resolveInto, which can call back here for arrays
     * within them. All other elements, strings included, are copied unchanged, so a "${key}"
     * string placed directly in an array is not substituted.
     */
    private static void resolveArray(JSArray ref, JSMap param, JSArray target) {
        Queue<ArrayTask> queue = new LinkedList<>();
        queue.offer(new ArrayTask(target, ref));
        for (ArrayTask task = queue.poll(); task != null; task = queue.poll()) {
            JSArray t1 = task.target;
            JSArray s1 = task.source;
            if (s1 != null) {
                for (int i1 = 0; i1 < s1.size(); i1++) {
                    Object v3 = s1.get(i1);
                    if (v3 instanceof JSMap) {
                        JSMap m2 = new JSMap();
                        resolveInto((JSMap) v3, param, m2);
                        t1.add(m2);
                    } else if (v3 instanceof JSArray) {
                        JSArray a2 = new JSArray();
                        t1.add(a2);
                        queue.offer(new ArrayTask(a2, (JSArray) v3));
                    } else {
                        t1.add(v3);
                    }
                }
            }
            task.target = null;
            task.source = null;
        }
    }

    /**
     * Returns data's value only when data is a JSMap and the value is non-null; otherwise dft, the
     * original "${...}" string, is returned, so an unmatched placeholder stays in the output.
     */
    private static Object resolveValue(Object data, String expr, Object dft) {
        if (data instanceof JSMap) {
            Object v = ((JSMap) data).get(expr);
            if (v != null) {
                return v;
            }
        }
        return dft;
    }

    /**
     * Registers props only when their kind is 2; any other kind returns false and leaves the
     * registry untouched. Errors from createNode propagate.
     */
    public static boolean tryAdd(TemplateRegistry script, JSMap props) {
        if (CellUtils.getKind(props) == 2) {
            script.add(createNode(script, props));
            return true;
        } else {
            return false;
        }
    }

    /**
     * The root keeps only id, style and name. A string "children" value is stored as it is and no
     * child nodes are built; otherwise "children" must be an array of flat child descriptions,
     * each naming its parent by pid.
     */
    public static ViewNode createNode(TemplateRegistry script, JSMap props) {
        ViewNode root = ViewNode.create();

        int id = idOf(props);
        String name = nameOf(props);
        JSMap style = (JSMap) props.get("style");

        JSMap x = new JSMap();
        x.put("id", id);
        x.put("style", style);
        x.put("name", name);
        root.setProps(x);

        Object c = props.get("children");
        if (c instanceof String) {
            x.put("children", c);
            return root;
        }
        if (!(c instanceof JSArray)) {
            throw new IllegalStateException("no children prop");
        }

        JSArray children = (JSArray) c;
        // Holds the nodes that can act as parents, starting with the root. A child is placed when
        // it is reached, so its parent must come earlier in the array. Example: with root id 1,
        // children [{id:2,pid:1},{id:3,pid:2}] give 1→2→3. In the reverse order, id 3 is logged
        // and dropped because 2 is not registered yet.
        SparseArrayCompat<ViewNode> map = new SparseArrayCompat<>();
        map.put(id, root);
        for (int i = 0; i < children.size(); i++) {
            // A non-map entry throws ClassCastException here.
            JSMap p1 = (JSMap) children.get(i);
            if (p1 == null) {
                AppLog.verbose(TAG, "children nil");
                continue;
            }
            ViewNode kid;
            switch (CellUtils.getKind(p1)) {
                case 1:
                    kid = ViewNode.create();
                    kid.setProps(p1);
                    break;
                // An inline template reference: the registered template is expanded with p1 as the
                // param, so the copy's pid comes from p1 and its values from p1's "data".
                case 3: {
                    kid = ViewNode.create();
                    int tid = CellUtils.getTemplateId(p1);
                    ViewNode ref = script.get(tid);
                    if (ref == null) {
                        throw new IllegalStateException("no such template " + tid);
                    }
                    expandTemplate(ref, p1, kid);
                    break;
                }
                case 2:
                    throw new IllegalStateException("can not use view-temp in view-temp/list-item");
                default:
                    throw new IllegalStateException("you should not seen this!");
            }
            int pid = parentIdOf(kid.getProps());
            ViewNode pt = map.get(pid);
            if (pt != null) {
                pt.appendChild(kid);
                // Nodes of type 3 are not registered, so a later child naming their id as its
                // parent is logged and dropped.
                if (kid.getType() != 3) {
                    map.put(idOf(kid.getProps()), kid);
                }
            } else {
                AppLog.verbose(TAG, "not handled child: " + p1);
            }
        }
        return root;
    }

    /**
     * CellUtils' -1 result is treated as a missing id and throws; parentIdOf applies the same rule
     * to pid.
     */
    private static int idOf(JSMap props) {
        int id = CellUtils.getId(props);
        if (id == -1) {
            throw new IllegalStateException("no number type id prop");
        }
        return id;
    }

    private static int parentIdOf(JSMap props) {
        int id = CellUtils.getParentId(props);
        if (id == -1) {
            throw new IllegalStateException("no number type pid prop");
        }
        return id;
    }

    /**
     * Unlike resolveInto there is no length check here, so "${}" also throws.
     */
    private static String nameOf(JSMap props) {
        String n = CellUtils.getName(props);
        if (n == null) {
            throw new IllegalStateException("no string type name prop " + props);
        }
        if (n.startsWith("${") && n.endsWith("}")) {
            throw new IllegalStateException("name can not be template");
        }
        return n;
    }

    /**
     * Visitor for the bound root's direct children. It updates the existing child view, or inserts
     * one at index -1 when the update returns false, and queues children that have their own
     * children. The casts require the builder to implement ViewGroupCallback and parent to be a
     * ViewGroup.
     */
    private static boolean visitChildren(ViewBuilder builder, View parent, Queue<ViewNode> queue, ViewNode child) {
        ViewGroupCallback callback = (ViewGroupCallback) builder;
        ViewGroup vg = (ViewGroup) parent;
        if (!callback.updateChild(vg, child)) {
            callback.insertChild(vg, child, -1);
        }
        if (child.hasChildren()) {
            queue.offer(child);
        }
        return false;
    }

    /**
     * Same as visitChildren for deeper levels, where the parent is already known to be a
     * ViewGroup.
     */
    private static boolean visitGroupChildren(ViewBuilder builder, ViewGroup parent, Queue<ViewNode> queue, ViewNode child) {
        ViewGroupCallback callback = (ViewGroupCallback) builder;
        if (!callback.updateChild(parent, child)) {
            callback.insertChild(parent, child, -1);
        }
        if (child.hasChildren()) {
            queue.offer(child);
        }
        return false;
    }

    /**
     * Without a PageManager for the view's context, only an error is logged and nothing is bound.
     */
    public static void bindCurrent(View view, ViewNode root) {
        PageManager manager = PageManager.from(view.getContext());
        if (manager != null) {
            ViewTemplates.bindView(manager.getTemplates(), view, root);
        } else {
            AppLog.error(TAG, "uocv: mana is null");
        }
    }

    public static void bindView(TemplateRegistry script, View vp, ViewNode vn) {
        ViewNode tvn;
        // A type-3 node is expanded into a temporary tree. When the referenced template's props
        // mark it as a template reference, that tree is rebuilt by createNode from the expanded
        // props, so its children are placed by pid.
        if (vn.getType() == 3) {
            ViewNode ref = script.get(vn.getTemplateId());
            if (ref != null) {
                tvn = ViewNode.create();
                ViewTemplates.expandTemplateNode(ref, vn, tvn);
                if (CellUtils.isTemplateRef(ref.getProps())) {
                    tvn = ViewTemplates.createNode(script, tvn.getProps());
                }
            } else {
                throw new IllegalStateException("no such template: " + vn.getTemplateId());
            }
        } else {
            tvn = vn;
        }

        String name = tvn.getName();
        // A missing name and "view-temp" both fall back to the "flex" builder.
        if (name == null || TextUtils.equals("view-temp", name)) {
            name = "flex";
        }

        ViewBuilder builder = ViewRegistry.getBuilder(name);
        builder.bind(vp, tvn);

        // A leaf view only gets the root bind; child nodes are not walked.
        if (!(vp instanceof ViewGroup)) {
            return;
        }

        Object type = vp.getTag(R.id.template_type);
        // i2 collects a rolling hash of visited node names and their count. Example: nodes "text"
        // then "image" give i2[0] = hash("text")*31 + hash("image") and i2[1] = 2.
        int[] i2 = new int[2];
        tvn.bfsFind(kid -> hashNode(i2, kid));
        // Signature of the template shape; child views are rebuilt when it changes
        String n = tvn.getTemplateId() + "_" + i2[0] + "_" + i2[1];
        // A different shape removes all child views, so the walk below inserts new views instead
        // of updating views built for another shape.
        if (!n.equals(type)) {
            ((ViewGroup) vp).removeAllViews();
            vp.setTag(R.id.template_type, n);
        }
        tvn.setView(vp);
        if (tvn.hasChildren()) {
            Queue<ViewNode> queue = new LinkedList<>();
            tvn.findChild(child -> visitChildren(builder, vp, queue, child));
            // Only nodes with children are queued. A node whose builder is a ViewGroupCallback and
            // whose view is a ViewGroup has its children updated or inserted; otherwise its view
            // is bound as a whole.
            for (ViewNode node = queue.poll(); node != null; node = queue.poll()) {
                ViewBuilder b1 = ViewRegistry.getBuilder(node.getName());
                Object o1 = node.getView();
                if (b1 instanceof ViewGroupCallback) {
                    if (o1 instanceof ViewGroup) {
                        ViewGroup vg = (ViewGroup) o1;
                        node.findChild(kid -> visitGroupChildren(b1, vg, queue, kid));
                    }
                } else if (b1 instanceof ViewBuilder) {
                    if (o1 instanceof View) {
                        b1.bind((View) o1, node);
                    }
                }
            }
        }

        // Only the tree built here for a type-3 node is recycled; the caller's vn is never
        // recycled.
        if (tvn != vn) {
            tvn.recycle();
        }
    }

    /**
     * Java int arithmetic wraps on overflow, so a large tree still yields a usable hash; always
     * returns false.
     */
    private static boolean hashNode(int[] ints, ViewNode viewNode) {
        ints[0] = ints[0] * 31 + Objects.hashCode(viewNode.getName());
        ints[1] += 1;
        return false;
    }
}
