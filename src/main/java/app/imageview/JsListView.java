/*
 * A scrollable container that shows script-side view nodes: each child ViewNode becomes one
 * adapter item, drawn into a new TouchView cell and filled by ViewTemplates. addChild, removeChild
 * and updateChild edit the adapter's node list and then send the matching notify call, so
 * RecyclerView refreshes only the rows that changed. applyLayout reads listType, scrollDirection
 * and spanCount from the node props and installs or reconfigures the layout manager. invokeMethod
 * maps named script calls onto RecyclerView scrolling. Background and border styling is handed to
 * a BackgroundHelper, with the current layout direction passed along for the border and corner
 * setters.
 */
package app.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import io.github.lorrito.jscore.JSArray;
import io.github.lorrito.jscore.JSMap;

import java.util.ArrayList;
import java.util.List;

import app.background.BackgroundDispatch;
import app.background.BackgroundHelper;
import app.background.BackgroundStyler;
import app.cache.ViewNode;
import app.cache.ViewTemplates;
import app.runtime.AppLog;
import app.util.CssValueParser;
import app.util.LayoutDirectionUtils;

public class JsListView extends RecyclerView implements BackgroundStyler {
    private final static String TAG = JsListView.class.getSimpleName();

    /**
     * The layout manager is kept between applyLayout calls and reused as long as its exact class
     * matches the requested list type.
     */
    private LayoutManager layoutManager;
    /**
     * This starts at -1, which no parsed list type equals, so the first applyLayout call with
     * props always installs a layout manager.
     */
    private int lastListType = -1;
    private int lastDirection = LinearLayoutManager.VERTICAL;

    private final ChildAdapter adapter;

    private final BackgroundHelper bgHelper;

    /**
     * The lookup is built the first time a grid is configured and then reused by every later grid
     * layout manager.
     */
    private GridLayoutManager.SpanSizeLookup spanLookup;

    public JsListView(Context context) {
        super(context);
        // The adapter is fixed for the life of the view, and its node list is the only record of
        // the items.
        adapter = new ChildAdapter();
        setAdapter(adapter);
        bgHelper = new BackgroundHelper(context, this);
    }

    @Override
    public void setBgColor(Object color) {
        bgHelper.setBgColor(color);
    }

    public void setBgImage(String str) {
        bgHelper.setStringValue(str);
    }

    /**
     * A positive Number is truncated to an int, so 3.7 gives 3. Zero, negative values and
     * non-numbers (strings included) return the fallback.
     */
    private int parseSpanCount(Object value, int fallback) {
        if (value instanceof Number) {
            int n = ((Number) value).intValue();
            if (n > 0) {
                return n;
            }
        }
        return fallback;
    }

    /**
     * Matching is by prefix of the full word, so "h" or "hor" gives HORIZONTAL. A blank string
     * after trim is a prefix of "horizontal" and also gives HORIZONTAL. Non-strings and unmatched
     * text give VERTICAL.
     */
    private int parseScrollDirection(Object value) {
        if (value instanceof String) {
            String s = ((String) value).trim();
            AppLog.debug(TAG, "scrollDirection: " + s);
            if ("horizontal".startsWith(s)) {
                return RecyclerView.HORIZONTAL;
            } else if ("vertical".startsWith(s)) {
                return RecyclerView.VERTICAL;
            }
        }
        return RecyclerView.VERTICAL;
    }

    /**
     * Prefix matching returns 0 for linear, 1 for grid and 2 for staggered grid. "g" reaches grid
     * first and "s" reaches staggered grid. A blank string or unmatched input gives 0.
     */
    private int parseListType(Object value) {
        if (value instanceof String) {
            String s = ((String) value).trim();
            AppLog.verbose(TAG, "getListType: " + s);
            if ("linear".startsWith(s)) {
                return 0;
            } else if ("grid".startsWith(s)) {
                return 1;
            } else if ("staggered-grid".startsWith(s)) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Only a real Boolean element counts. Anything else, a missing index or a null array returns
     * defValue.
     */
    private boolean getBoolArg(JSArray args, int index, boolean defValue) {
        if (args != null && args.size() > index) {
            Object value = args.get(index);
            if (value instanceof Boolean) {
                return (boolean) value;
            }
        }
        return defValue;
    }

    /**
     * The element is converted by CssValueParser with the same default; a missing index skips the
     * parser and returns defValue.
     */
    private float getFloatArg(JSArray args, int index, float defValue) {
        if (args != null && args.size() > index) {
            return CssValueParser.parseNumber(args.get(index), defValue);
        }
        return defValue;
    }

    public static class ChildHolder extends RecyclerView.ViewHolder {
        public ChildHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class ChildAdapter extends RecyclerView.Adapter<ChildHolder> {
        /**
         * Set while the adapter is attached, so onCreateViewHolder can see the current layout
         * manager's orientation.
         */
        private RecyclerView rv = null;

        /**
         * GridLayoutManager extends LinearLayoutManager, so grids take the first branch. A null
         * manager or any other type counts as vertical.
         */
        private static boolean isVertical(LayoutManager layoutManager) {
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                return ((StaggeredGridLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL;
            } else {
                return true;
            }
        }

        private final List<ViewNode> nodes;

        {
            nodes = new ArrayList<>();
        }


        public List<ViewNode> getNodes() {
            return nodes;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            this.rv = recyclerView;
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            this.rv = null;
        }

        @Override
        public void onViewRecycled(@NonNull ChildHolder holder) {
            super.onViewRecycled(holder);
            // The node at the holder's old position has its view reference cleared, so it no
            // longer points at a view that is about to be rebound elsewhere. Holders without a
            // position are skipped.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                ViewNode node = nodes.get(pos);
                if (node != null) {
                    node.setView(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            return nodes.size();
        }

        /**
         * Using the template id as the view type keeps one recycle pool per template, so a cell is
         * only reused for a node of the same template.
         */
        @Override
        public int getItemViewType(int position) {
            ViewNode node = nodes.get(position);
            return node.getTemplateId();
        }

        @NonNull
        @Override
        public ChildHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is not read here. Every cell starts as an empty TouchView, and
            // onBindViewHolder fills it from the template.
            TouchView cell = new TouchView(parent.getContext());
            ViewGroup.LayoutParams vlp;
            // A vertical list stretches cells across the width and wraps their height. A
            // horizontal list does the reverse.
            if (isVertical(rv == null ? null : rv.getLayoutManager())) {
                vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            cell.setLayoutParams(vlp);
            return new ChildHolder(cell);
        }

        @Override
        public void onBindViewHolder(@NonNull ChildHolder holder, int position) {
            ViewNode node = nodes.get(position);
            View view = holder.itemView;
            // The node is linked to its view before binding, and onViewRecycled undoes this link.
            node.setView(view);
            ViewTemplates.bindCurrent(view, node);
        }
    }

    /**
     * A child without props is rejected by returning false and is not inserted. Any other child
     * must be named "view-data", otherwise an exception is thrown.
     */
    public boolean addChild(ViewNode child, int index) {
        JSMap props = child.getProps();
        if (props == null) return false;
        if (!TextUtils.equals(((CharSequence) props.get("name")), "view-data")) {
            throw new IllegalArgumentException("list-view can only accept view-data type child");
        }
        List<ViewNode> nodes = adapter.getNodes();
        int size = nodes.size();
        // An index outside 0..size-1 appends. With three items, index 1 inserts at 1, while index
        // 3 or -1 both append at position 3.
        if (index >= 0 && index < size) {
            nodes.add(index, child);
            adapter.notifyItemInserted(index);
        } else {
            nodes.add(child);
            adapter.notifyItemInserted(size);
        }
        return true;
    }

    /**
     * The node is found with equals(), and its first occurrence is removed with a removal
     * notification at that index. Returns false when the node is not in the list.
     */
    public boolean removeChild(ViewNode child) {
        List<ViewNode> nodes = adapter.getNodes();
        int index = nodes.indexOf(child);
        if (index >= 0) {
            nodes.remove(child);
            adapter.notifyItemRemoved(index);
            return true;
        }
        return false;
    }

    /**
     * The matching node already in the list keeps its identity and takes the new props, then
     * notifyItemChanged rebinds its row.
     */
    public boolean updateChild(ViewNode child) {
        List<ViewNode> nodes = adapter.getNodes();
        int index = nodes.indexOf(child);
        if (index >= 0) {
            ViewNode existChild = nodes.get(index);
            existChild.setProps(child.getProps());
            adapter.notifyItemChanged(index);
            return true;
        }
        return false;
    }

    @Override
    public void setBorderStyle(int attr, String uri) {
        // The RTL flag is sampled on each call and handed to BackgroundDispatch with attr, so the
        // current layout direction decides the outcome.
        final boolean rtl = LayoutDirectionUtils.isRtl(this);
        BackgroundDispatch.applyBorderStyle(bgHelper, attr, uri, rtl);
    }

    @Override
    public void setShadow(float radius, float dx, float dy, int color) {
        bgHelper.setShadow(radius, dy, dx, color);
    }

    @Override
    public void setBorderRadius(int attr, float value) {
        final boolean rtl = LayoutDirectionUtils.isRtl(this);
        BackgroundDispatch.applyCorners(bgHelper, attr, value, rtl);
    }

    @Override
    public void setBorderWidth(int attr, float value) {
        final boolean rtl = LayoutDirectionUtils.isRtl(this);
        BackgroundDispatch.applyBorderWidth(bgHelper, attr, value, rtl);
    }

    @Override
    public void setBorderColor(int attr, int color) {
        final boolean rtl = LayoutDirectionUtils.isRtl(this);
        BackgroundDispatch.applyBorderColor(bgHelper, attr, color, rtl);
    }

    /**
     * Nothing happens when the node has no props. Otherwise the layout manager is touched only
     * when the list type or direction differs from the last applied pair, so a change to spanCount
     * alone is not picked up.
     */
    public void applyLayout(ViewNode node) {
        JSMap props = node.getProps();
        if (props != null) {
            final int listType = parseListType(props.get("listType"));
            final int direction = parseScrollDirection(props.get("scrollDirection"));
            if (listType != this.lastListType || direction != this.lastDirection) {
                switch (listType) {
                    case 0: {
                        LayoutManager layoutManager = this.layoutManager;
                        // The check uses the exact class, not instanceof, because
                        // GridLayoutManager is itself a LinearLayoutManager and must not be reused
                        // as a plain linear list.
                        if (layoutManager == null || layoutManager.getClass() != LinearLayoutManager.class) {
                            this.layoutManager = new LinearLayoutManager(getContext());
                        }
                        LinearLayoutManager llm = (LinearLayoutManager) this.layoutManager;
                        llm.setOrientation(direction);
                        break;
                    }
                    case 1: {
                        LayoutManager layoutManager = this.layoutManager;
                        if (layoutManager == null || layoutManager.getClass() != GridLayoutManager.class) {
                            // A grid has 12 spans unless the list's spanCount is a positive
                            // number. Each item then claims its own spanCount spans, defaulting to
                            // 1.
                            this.layoutManager = new GridLayoutManager(getContext(), 12);
                        }
                        GridLayoutManager glm = (GridLayoutManager) this.layoutManager;
                        glm.setOrientation(direction);
                        glm.setSpanCount(parseSpanCount(props.get("spanCount"), 12));
                        if (this.spanLookup == null) {
                            this.spanLookup = new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    // For example, with 12 spans and items whose spanCount is 4,
                                    // three items fit in each row.
                                    ViewNode view = adapter.getNodes().get(position);
                                    JSMap props = view.getProps();
                                    if (props != null) {
                                        return parseSpanCount(props.get("spanCount"), 1);
                                    }
                                    return 1;
                                }
                            };
                            // Span index and group caches are turned on to avoid recomputing
                            // positions for every lookup.
                            this.spanLookup.setSpanIndexCacheEnabled(true);
                            this.spanLookup.setSpanGroupIndexCacheEnabled(true);
                        }
                        glm.setSpanSizeLookup(this.spanLookup);
                        break;
                    }
                    case 2: {
                        LayoutManager layoutManager = this.layoutManager;
                        if (layoutManager == null || layoutManager.getClass() != StaggeredGridLayoutManager.class) {
                            // A staggered grid starts with 2 vertical spans; direction and
                            // spanCount then overwrite both values.
                            this.layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
                        }
                        StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager) this.layoutManager;
                        sgm.setOrientation(direction);
                        sgm.setSpanCount(parseSpanCount(props.get("spanCount"), 2));
                        break;
                    }
                }
                this.lastListType = listType;
                this.lastDirection = direction;
                // The manager is passed to RecyclerView on every change, including when the same
                // instance was only reconfigured.
                setLayoutManager(this.layoutManager);
            }
        }
    }

    /**
     * The trimmed "method" string selects the action. The return value is true only when a scroll
     * was started; an unknown method, a missing or empty args array, or a non-number position
     * returns false.
     */
    public boolean invokeMethod(ViewNode node, JSMap args) {
        AppLog.verbose(TAG, "invoke: " + node.getName() + " args: " + args);
        Object m = args.get("method");
        if (m instanceof String) {
            String method = ((String) m).trim();
            switch (method) {
                case "scrollTo": {
                    Object a = args.get("args");
                    if (a instanceof JSArray) {
                        JSArray argsArray = (JSArray) a;
                        if (argsArray.size() > 0) {
                            // A missing coordinate counts as 0. With args [100] and current
                            // offsets (40, 250), this scrolls by (60, -250), so the vertical
                            // position also goes back to 0.
                            int x = Math.round(getFloatArg(argsArray, 0, 0));
                            int y = Math.round(getFloatArg(argsArray, 1, 0));
                            // RecyclerView has no absolute scroll, so this scrolls by the
                            // distance from the current offsets.
                            scrollBy(x - computeHorizontalScrollOffset(),
                                    y - computeVerticalScrollOffset());
                            return true;
                        }
                    }
                    break;
                }
                case "scrollBy": {
                    Object a = args.get("args");
                    if (a instanceof JSArray) {
                        JSArray argsArray = (JSArray) a;
                        if (argsArray.size() > 0) {
                            int dx = Math.round(getFloatArg(argsArray, 0, 0));
                            int dy = Math.round(getFloatArg(argsArray, 1, 0));
                            scrollBy(dx, dy);
                            return true;
                        }
                    }
                    break;
                }
                case "scrollToPosition": {
                    Object a = args.get("args");
                    if (a instanceof JSArray) {
                        JSArray argsArray = (JSArray) a;
                        if (argsArray.size() > 0) {
                            Object index = argsArray.get(0);
                            // The second argument chooses animated scrolling only when it is a
                            // real true Boolean.
                            boolean smooth = getBoolArg(argsArray, 1, false);
                            if (index instanceof Number) {
                                int pos = ((Number) index).intValue();
                                if (smooth) {
                                    smoothScrollToPosition(pos);
                                } else {
                                    scrollToPosition(pos);
                                }
                                return true;
                            }
                        }
                    }
                    break;
                }
            }
        }
        return false;
    }

}
