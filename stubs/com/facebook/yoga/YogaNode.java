// Stand-in for Yoga's YogaNode (com.facebook.yoga). Yoga's Java API runs on its native libyoga,
// which does not load on a desktop JVM, so this plain layout takes its place: children are placed
// one after another in the flex direction (reversed for the -reverse directions and for a row in
// RTL), each with its own size, margins, borders and padding; an unsized node takes its measured
// size or the size of its children. Absolute children are placed by their position edges and
// relative ones shifted by them. With wrap, a child that does not fit the rest of its line starts
// a new line. Grow, shrink, basis, justify, align, aspect ratio and overflow are accepted and not
// applied.
package com.facebook.yoga;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the layout of the whole tree in one recursive pass for each calculateLayout call,
 * placing each child after the previous one in flow order. Unlike Yoga, it never stretches a child
 * along the cross axis. An unsized child in a column therefore takes its content width, not the
 * parent's. It also shares out no free space along the main axis.
 */
public class YogaNode {
    private static final int WIDTH = 0, HEIGHT = 1, MIN_WIDTH = 2, MIN_HEIGHT = 3, MAX_WIDTH = 4, MAX_HEIGHT = 5;
    private static final int MARGIN = 0, PADDING = 1, BORDER = 2, POSITION = 3;

    private final List<YogaNode> children = new ArrayList<>();
    private YogaNode owner;
    private Object data;
    private YogaMeasureFunction measureFunction;

    private final float[] sizes = unset(6);
    private final boolean[] sizePercent = new boolean[6];
    private final float[][] edges = {unset(9), unset(9), unset(9), unset(9)};
    private final boolean[][] edgePercent = new boolean[4][9];
    private YogaFlexDirection flexDirection = YogaFlexDirection.COLUMN;
    private YogaDirection direction = YogaDirection.INHERIT;
    private YogaPositionType positionType = YogaPositionType.RELATIVE;
    private YogaDisplay display = YogaDisplay.FLEX;
    private YogaWrap wrap = YogaWrap.NO_WRAP;

    private float layoutX, layoutY, layoutWidth, layoutHeight;

    private static float[] unset(int n) {
        float[] a = new float[n];
        java.util.Arrays.fill(a, Float.NaN);
        return a;
    }

    public void calculateLayout(float width, float height) {
        layout(width, height, false);
        layoutX = 0;
        layoutY = 0;
    }

    /**
     * Lays this node out inside a parent whose inner size is baseW x baseH (NaN when unknown).
     */
    private void layout(float baseW, float baseH, boolean parentRtl) {
        boolean rtl = direction == YogaDirection.INHERIT ? parentRtl : direction == YogaDirection.RTL;
        float left = inset(YogaEdge.LEFT, rtl, baseW), right = inset(YogaEdge.RIGHT, rtl, baseW);
        float top = inset(YogaEdge.TOP, rtl, baseW), bottom = inset(YogaEdge.BOTTOM, rtl, baseW);
        float availW = available(baseW - edge(MARGIN, YogaEdge.LEFT, rtl, baseW) - edge(MARGIN, YogaEdge.RIGHT, rtl, baseW), MAX_WIDTH, baseW);
        float availH = available(baseH - edge(MARGIN, YogaEdge.TOP, rtl, baseW) - edge(MARGIN, YogaEdge.BOTTOM, rtl, baseW), MAX_HEIGHT, baseH);
        float w = clamp(size(WIDTH, baseW), MIN_WIDTH, MAX_WIDTH, baseW);
        float h = clamp(size(HEIGHT, baseH), MIN_HEIGHT, MAX_HEIGHT, baseH);
        if (children.isEmpty()) {
            if (measureFunction != null && (Float.isNaN(w) || Float.isNaN(h))) {
                long out = measureFunction.measure(this, Float.isNaN(w) ? availW : w, mode(w, availW),
                        Float.isNaN(h) ? availH : h, mode(h, availH));
                w = Float.isNaN(w) ? YogaMeasureOutput.getWidth(out) : w;
                h = Float.isNaN(h) ? YogaMeasureOutput.getHeight(out) : h;
            }
            layoutWidth = clamp(Float.isNaN(w) ? left + right : w, MIN_WIDTH, MAX_WIDTH, baseW);
            layoutHeight = clamp(Float.isNaN(h) ? top + bottom : h, MIN_HEIGHT, MAX_HEIGHT, baseH);
            return;
        }
        boolean row = flexDirection == YogaFlexDirection.ROW || flexDirection == YogaFlexDirection.ROW_REVERSE;
        float innerW = (Float.isNaN(w) ? availW : w) - left - right;
        float innerH = (Float.isNaN(h) ? availH : h) - top - bottom;
        float main = 0, cross = 0, lineStart = 0, lineMain = 0;
        for (YogaNode child : children) {
            if (child.display == YogaDisplay.NONE) {
                child.layoutX = child.layoutY = child.layoutWidth = child.layoutHeight = 0;
                continue;
            }
            child.layout(innerW, innerH, rtl);
            if (child.positionType == YogaPositionType.ABSOLUTE) {
                continue;
            }
            float ml = child.edge(MARGIN, YogaEdge.LEFT, rtl, innerW), mr = child.edge(MARGIN, YogaEdge.RIGHT, rtl, innerW);
            float mt = child.edge(MARGIN, YogaEdge.TOP, rtl, innerW), mb = child.edge(MARGIN, YogaEdge.BOTTOM, rtl, innerW);
            float along = row ? ml + child.layoutWidth + mr : mt + child.layoutHeight + mb;
            float across = row ? mt + child.layoutHeight + mb : ml + child.layoutWidth + mr;
            // WRAP_REVERSE takes this same branch, so later lines still stack forward on the cross
            // axis, while Yoga stacks wrapped lines in reverse order.
            if (wrap != YogaWrap.NO_WRAP && lineMain > 0 && lineMain + along > (row ? innerW : innerH)) {
                lineStart = cross;
                lineMain = 0;
            }
            child.layoutX = (row ? lineMain : lineStart) + ml;
            child.layoutY = (row ? lineStart : lineMain) + mt;
            lineMain += along;
            main = Math.max(main, lineMain);
            cross = Math.max(cross, lineStart + across);
        }
        w = clamp(Float.isNaN(w) ? (row ? main : cross) + left + right : w, MIN_WIDTH, MAX_WIDTH, baseW);
        h = clamp(Float.isNaN(h) ? (row ? cross : main) + top + bottom : h, MIN_HEIGHT, MAX_HEIGHT, baseH);
        boolean reverse = flexDirection == YogaFlexDirection.ROW_REVERSE || flexDirection == YogaFlexDirection.COLUMN_REVERSE;
        if (row && rtl) {
            reverse = !reverse;
        }
        for (YogaNode child : children) {
            if (child.display == YogaDisplay.NONE) {
                continue;
            }
            float pl = child.edge(POSITION, YogaEdge.LEFT, rtl, innerW), pr = child.edge(POSITION, YogaEdge.RIGHT, rtl, innerW);
            float pt = child.edge(POSITION, YogaEdge.TOP, rtl, innerH), pb = child.edge(POSITION, YogaEdge.BOTTOM, rtl, innerH);
            if (child.positionType == YogaPositionType.ABSOLUTE) {
                child.layoutX = !Float.isNaN(pl) ? left + pl : !Float.isNaN(pr) ? w - right - pr - child.layoutWidth : left;
                child.layoutY = !Float.isNaN(pt) ? top + pt : !Float.isNaN(pb) ? h - bottom - pb - child.layoutHeight : top;
                continue;
            }
            if (reverse && row) {
                child.layoutX = (w - left - right) - child.layoutX - child.layoutWidth;
            } else if (reverse) {
                child.layoutY = (h - top - bottom) - child.layoutY - child.layoutHeight;
            }
            child.layoutX += left + (!Float.isNaN(pl) ? pl : !Float.isNaN(pr) ? -pr : 0);
            child.layoutY += top + (!Float.isNaN(pt) ? pt : !Float.isNaN(pb) ? -pb : 0);
        }
        layoutWidth = w;
        layoutHeight = h;
    }

    private static YogaMeasureMode mode(float size, float available) {
        if (!Float.isNaN(size)) return YogaMeasureMode.EXACTLY;
        return Float.isNaN(available) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.AT_MOST;
    }

    private float available(float space, int max, float base) {
        float m = size(max, base);
        if (Float.isNaN(space)) return m;
        return Float.isNaN(m) ? space : Math.min(space, m);
    }

    private float clamp(float v, int min, int max, float base) {
        if (Float.isNaN(v)) return v;
        float lo = size(min, base), hi = size(max, base);
        if (!Float.isNaN(hi)) v = Math.min(v, hi);
        if (!Float.isNaN(lo)) v = Math.max(v, lo);
        return v;
    }

    private float size(int which, float base) {
        return sizePercent[which] ? sizes[which] * base / 100 : sizes[which];
    }

    private float inset(YogaEdge side, boolean rtl, float base) {
        return edge(PADDING, side, rtl, base) + edge(BORDER, side, rtl, base);
    }

    /**
     * The most specific value set for a side: the side itself, then START/END, then
     * HORIZONTAL/VERTICAL, then ALL. Percentages are of the parent's width.
     */
    private float edge(int kind, YogaEdge side, boolean rtl, float base) {
        boolean horizontal = side == YogaEdge.LEFT || side == YogaEdge.RIGHT;
        YogaEdge flow = !horizontal ? null : (side == YogaEdge.LEFT) != rtl ? YogaEdge.START : YogaEdge.END;
        YogaEdge[] order = {side, flow, horizontal ? YogaEdge.HORIZONTAL : YogaEdge.VERTICAL, YogaEdge.ALL};
        for (YogaEdge e : order) {
            if (e != null && !Float.isNaN(edges[kind][e.ordinal()])) {
                float v = edges[kind][e.ordinal()];
                return edgePercent[kind][e.ordinal()] ? v * base / 100 : v;
            }
        }
        return kind == POSITION ? Float.NaN : 0;
    }

    private void setSize(int which, float value, boolean percent) {
        sizes[which] = value;
        sizePercent[which] = percent;
    }

    private void setEdge(int kind, YogaEdge edge, float value, boolean percent) {
        edges[kind][edge.ordinal()] = value;
        edgePercent[kind][edge.ordinal()] = percent;
    }

    /**
     * Attaches the child without checking for an existing owner, while Yoga's Java node throws
     * when the child still has a parent.
     */
    public void addChildAt(YogaNode child, int index) {
        children.add(index, child);
        child.owner = this;
    }

    public YogaNode removeChildAt(int index) {
        YogaNode child = children.remove(index);
        child.owner = null;
        return child;
    }

    public YogaNode getChildAt(int index) {
        return children.get(index);
    }

    public int getChildCount() {
        return children.size();
    }

    public YogaNode getOwner() {
        return owner;
    }

    /**
     * Every calculateLayout lays the whole tree out again, so nothing is cached to mark.
     */
    public void dirty() {
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setMeasureFunction(YogaMeasureFunction measureFunction) {
        this.measureFunction = measureFunction;
    }

    public float getLayoutX() {
        return layoutX;
    }

    public float getLayoutY() {
        return layoutY;
    }

    public float getLayoutWidth() {
        return layoutWidth;
    }

    public float getLayoutHeight() {
        return layoutHeight;
    }

    public void setFlexDirection(YogaFlexDirection flexDirection) {
        this.flexDirection = flexDirection;
    }

    public void setDirection(YogaDirection direction) {
        this.direction = direction;
    }

    public void setPositionType(YogaPositionType positionType) {
        this.positionType = positionType;
    }

    public void setDisplay(YogaDisplay display) {
        this.display = display;
    }

    public void setWidth(float width) {
        setSize(WIDTH, width, false);
    }

    public void setWidthPercent(float percent) {
        setSize(WIDTH, percent, true);
    }

    public void setWidthAuto() {
        setSize(WIDTH, Float.NaN, false);
    }

    public void setHeight(float height) {
        setSize(HEIGHT, height, false);
    }

    public void setHeightPercent(float percent) {
        setSize(HEIGHT, percent, true);
    }

    public void setHeightAuto() {
        setSize(HEIGHT, Float.NaN, false);
    }

    public void setMinWidth(float minWidth) {
        setSize(MIN_WIDTH, minWidth, false);
    }

    public void setMinWidthPercent(float percent) {
        setSize(MIN_WIDTH, percent, true);
    }

    public void setMinHeight(float minHeight) {
        setSize(MIN_HEIGHT, minHeight, false);
    }

    public void setMinHeightPercent(float percent) {
        setSize(MIN_HEIGHT, percent, true);
    }

    public void setMaxWidth(float maxWidth) {
        setSize(MAX_WIDTH, maxWidth, false);
    }

    public void setMaxWidthPercent(float percent) {
        setSize(MAX_WIDTH, percent, true);
    }

    public void setMaxHeight(float maxHeight) {
        setSize(MAX_HEIGHT, maxHeight, false);
    }

    public void setMaxHeightPercent(float percent) {
        setSize(MAX_HEIGHT, percent, true);
    }

    public void setMargin(YogaEdge edge, float margin) {
        setEdge(MARGIN, edge, margin, false);
    }

    public void setMarginPercent(YogaEdge edge, float percent) {
        setEdge(MARGIN, edge, percent, true);
    }

    /**
     * Auto margins take no space here.
     */
    public void setMarginAuto(YogaEdge edge) {
        // Stores zero, so an auto margin never takes up free space; in Yoga, auto margins absorb
        // the leftover space and can centre or push a child.
        setEdge(MARGIN, edge, 0, false);
    }

    public void setPadding(YogaEdge edge, float padding) {
        setEdge(PADDING, edge, padding, false);
    }

    public void setPaddingPercent(YogaEdge edge, float percent) {
        setEdge(PADDING, edge, percent, true);
    }

    public void setBorder(YogaEdge edge, float border) {
        setEdge(BORDER, edge, border, false);
    }

    public void setPosition(YogaEdge edge, float position) {
        setEdge(POSITION, edge, position, false);
    }

    public void setPositionPercent(YogaEdge edge, float percent) {
        setEdge(POSITION, edge, percent, true);
    }

    /**
     * These alignment and justification setters store nothing, so every child sits at the start of
     * its line, where Yoga's default STRETCH alignment would fill the cross axis.
     */
    public void setAlignContent(YogaAlign align) {
    }

    public void setAlignItems(YogaAlign align) {
    }

    public void setAlignSelf(YogaAlign align) {
    }

    public void setJustifyContent(YogaJustify justify) {
    }

    public void setWrap(YogaWrap wrap) {
        this.wrap = wrap;
    }

    public void setOverflow(YogaOverflow overflow) {
    }

    /**
     * Ignored, so a node with one dimension set gets no other dimension from the ratio, as it
     * would in Yoga.
     */
    public void setAspectRatio(float aspectRatio) {
    }

    /**
     * Flex, grow, shrink and basis are dropped, so children never grow into or shrink to fit the
     * parent's main-axis space as they do in Yoga.
     */
    public void setFlex(float flex) {
    }

    public void setFlexGrow(float flexGrow) {
    }

    public void setFlexShrink(float flexShrink) {
    }

    public void setFlexBasis(float flexBasis) {
    }

    public void setFlexBasisPercent(float percent) {
    }

    public void setFlexBasisAuto() {
    }
}
