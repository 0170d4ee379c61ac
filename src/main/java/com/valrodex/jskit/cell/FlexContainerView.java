/*
 * Lays out Android child views with the Yoga flexbox engine, using string-keyed style maps carried
 * in FlexLayoutParams. Each added child gets a Yoga node, which is kept in nodeByView and attached
 * under rootNode. A nested FlexContainerView brings its own rootNode, so one Yoga tree spans every
 * nested container. Only a top-level container (one whose parent is not a FlexContainerView)
 * re-applies styles and runs calculateLayout in onMeasure and onLayout. Nested containers read the
 * sizes that pass left on their nodes. applyLayoutRecursive then measures and places views from
 * the computed boxes, and requestLayout marks leaf nodes dirty so their measure functions run
 * again.
 */
package com.valrodex.jskit.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;
import com.facebook.yoga.YogaWrap;

import app.background.BackgroundStyler;
import app.runtime.AppLog;
import app.util.CssValueParser;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Children are sized and placed only through the Yoga tree. The LayoutParams width and height are
 * never read here; only the styles map inside FlexLayoutParams is used. applyAllNodes casts every
 * direct child's params to FlexLayoutParams, so each child must carry that type when a top-level
 * measure runs, or the cast throws ClassCastException.
 */
public class FlexContainerView extends ViewGroup {

    private static final String TAG = FlexContainerView.class.getSimpleName();

    /**
     * Yoga node for this container itself; its data is this view. When this container is a child
     * of another FlexContainerView, this same node object is attached into the parent's tree, so
     * the parent's calculation fills in its layout values and its children's.
     */
    private YogaNode rootNode;
    /**
     * Maps each direct child view to its Yoga node. For a nested container, the value is that
     * container's rootNode, not a new node. Entries are added in addViewNode and dropped in
     * removeViewNode, and the key set is what applyAllNodes re-styles before each top-level
     * calculation.
     */
    private Map<View, YogaNode> nodeByView;
    /**
     * While true, requestLayout marks every leaf child node dirty. A nested container sets its
     * parent's flag to false only for the length of its own super.requestLayout call, so the
     * request climbing through the parent does not dirty the parent's other children. The saved
     * value is restored afterwards.
     */
    private boolean dirtyPropagation = true;

    /**
     * Shared empty map used when a styles map is null, so every lookup returns null and each style
     * takes its absent-value branch. This class only reads from it.
     */
    private static final Map<String, Object> EMPTY_PROPS = new androidx.collection.ArrayMap<>();

    /**
     * Creates the root node and child map before any child can be added. onViewAdded, setPadding
     * and requestLayout all use them.
     */
    public FlexContainerView(Context context) {
        super(context);
        initRootNode();
    }

    /**
     * Handles the container-level keys. For each key, the string's position in a StyleValues list
     * is passed to the matching Yoga enum's fromInt. A key that is absent, or whose value is not
     * in its list, leaves the node's current setting unchanged. A value that is not a String fails
     * at the cast with ClassCastException.
     */
    private void applyFlexContainerStyle(YogaNode node, Map<String, Object> props) {
        String alignContent = (String) props.get("alignContent");
        if (alignContent != null) {
            // Example: "center" is at index 2 of ALIGN_VALUES, so YogaAlign.fromInt(2) is set. The
            // same lookup-by-position pattern is used for every enum key below.
            int index = StyleValues.ALIGN_CONTENT_VALUES.indexOf(alignContent);
            if (index >= 0) {
                node.setAlignContent(com.facebook.yoga.YogaAlign.fromInt(index));
            }
        }
        String alignItems = (String) props.get("alignItems");
        if (alignItems != null) {
            int index = StyleValues.ALIGN_ITEMS_VALUES.indexOf(alignItems);
            if (index >= 0) {
                node.setAlignItems(com.facebook.yoga.YogaAlign.fromInt(index));
            }
        }
        String flexDirection = (String) props.get("flexDirection");
        if (flexDirection != null) {
            int index = StyleValues.flexDirectionValues.indexOf(flexDirection);
            if (index >= 0) {
                node.setFlexDirection(com.facebook.yoga.YogaFlexDirection.fromInt(index));
            }
        }
        String justifyContent = (String) props.get("justifyContent");
        if (justifyContent != null) {
            int index = StyleValues.JUSTIFY_VALUES.indexOf(justifyContent);
            if (index >= 0) {
                node.setJustifyContent(com.facebook.yoga.YogaJustify.fromInt(index));
            }
        }
        // The Yoga overflow setting changes only how the layout is calculated; nothing in this
        // class clips drawing.
        String overflow = (String) props.get("overflow");
        if (overflow != null) {
            int index = StyleValues.OVERFLOW_VALUES.indexOf(overflow);
            if (index >= 0) {
                node.setOverflow(YogaOverflow.fromInt(index));
            }
        }
        String flexWrap = (String) props.get("flexWrap");
        if (flexWrap != null) {
            int index = StyleValues.WRAP_VALUES.indexOf(flexWrap);
            if (index >= 0) {
                node.setWrap(YogaWrap.fromInt(index));
            }
        }
    }

    /**
     * Registers a newly added child in the Yoga tree at the index it holds among the ViewGroup's
     * children, then applies its styles once. A view already in nodeByView is ignored. A plain
     * view gets a node created by YogaNodeFactory whose measure function asks the view itself for
     * a size. A nested FlexContainerView is attached through its existing rootNode, so its whole
     * subtree joins this one.
     */
    private void addViewNode(View childView, int index, ViewGroup.LayoutParams params) {
        // Yoga does not allow children on a node that has a measure function, so the root's
        // function is cleared before a child is attached. From then on, the root's size comes from
        // its children and styles. The clear happens even when the view turns out to be a
        // duplicate.
        rootNode.setMeasureFunction(null);
        if (nodeByView.containsKey(childView)) {
            return;
        }
        YogaNode childNode;
        if (childView instanceof FlexContainerView) {
            // The nested container's root node already holds that view as data and its own measure
            // setup from initRootNode, so neither is touched here.
            childNode = ((FlexContainerView) childView).rootNode;
        } else {
            childNode = nodeByView.get(childView);
            if (childNode == null) {
                childNode = YogaNodeFactory.create();
            }
            childNode.setData(childView);
            childNode.setMeasureFunction(new ViewMeasureFunction());
        }
        nodeByView.put(childView, childNode);
        // Yoga child order, and so the order of the flex flow, follows the ViewGroup child order
        // given by indexOfChild.
        rootNode.addChildAt(childNode, index);
        // Styles are read here and again on every top-level measure through applyAllNodes. Params
        // of another type get no styles at this point, only a verbose log line.
        if (params instanceof FlexLayoutParams) {
            applyLayoutParams(childNode, (FlexLayoutParams) params);
        } else {
            AppLog.verbose(TAG, "not a flex params ");
        }
    }

    /**
     * Single path from a child's params to its node, shared by addViewNode and applyViewDefaults.
     * A null styles map is turned into an empty one by applyStyles.
     */
    private void applyLayoutParams(YogaNode node, FlexLayoutParams layoutParams) {
        applyStyles(node, layoutParams.getStyles());
    }

    /**
     * Re-applies each direct child's styles and view-derived defaults before every top-level
     * calculation. Edits made to a FlexLayoutParams styles map after the child was added therefore
     * take effect on the next measure. It covers only this container's own children; for a nested
     * container, it restyles that container's rootNode from the nested view's own params.
     */
    private void applyAllNodes() {
        for (Map.Entry<View, YogaNode> entry : nodeByView.entrySet()) {
            YogaNode node = entry.getValue();
            View view = entry.getKey();
            applyViewDefaults((FlexLayoutParams) view.getLayoutParams(), node, view);
        }
    }

    /**
     * Turns Android measure specs into root constraints. EXACTLY fixes the size, AT_MOST sets a
     * max, and UNSPECIFIED adds nothing. Size and max values the current specs do not set are
     * cleared, so earlier passes do not carry over. The
     * layout is then computed with an undefined (NaN) owner size, so only these node styles bound
     * the root.
     */
    private void calculateRootLayout(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            rootNode.setHeight(height);
        } else {
            rootNode.setHeightAuto();
        }
        if (widthMode == MeasureSpec.EXACTLY) {
            rootNode.setWidth(width);
        } else {
            rootNode.setWidthAuto();
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            rootNode.setMaxHeight(height);
        } else {
            rootNode.setMaxHeight(Float.NaN);
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            rootNode.setMaxWidth(width);
        } else {
            rootNode.setMaxWidth(Float.NaN);
        }
        // Example: a width spec of AT_MOST 1080 with a height spec of EXACTLY 600 gives auto width
        // capped at 1080 and a fixed height of 600. The root can shrink to its content's width, up
        // to 1080, but is exactly 600 tall.
        rootNode.calculateLayout(Float.NaN, Float.NaN);
    }

    /**
     * Walks the Yoga tree from a node and gives each view an EXACTLY measure of its computed box,
     * then a layout at its rounded position. Yoga reports each position relative to its owner
     * node, so offsetX and offsetY carry the origins of enclosing nodes. For the root they stay 0,
     * because the root's children are placed in this view's own coordinates. Example: layoutX 12.4
     * gives left 12, and a width of 100.6 is measured as 101.
     */
    private void applyLayoutRecursive(YogaNode node, float offsetX, float offsetY) {
        View view = (View) node.getData();
        // The root node's data is this container, which is skipped so it never measures or lays
        // out itself from inside its own onLayout. A node without data is skipped too, but its
        // children are still walked.
        if (view != null && view != this) {
            // A GONE view is neither measured nor placed, and its whole subtree is skipped as
            // well.
            if (view.getVisibility() == View.GONE) {
                return;
            }
            int left = Math.round(node.getLayoutX() + offsetX);
            int top = Math.round(node.getLayoutY() + offsetY);
            // View.layout expects a measure before it. Measuring with EXACTLY specs makes
            // getMeasuredWidth and getMeasuredHeight equal the rounded Yoga box for views that
            // honour their spec, so the layout call below uses that size.
            view.measure(
                    MeasureSpec.makeMeasureSpec(Math.round(node.getLayoutWidth()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(node.getLayoutHeight()), MeasureSpec.EXACTLY)
            );
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
        int childCount = node.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Children of the root are placed with the incoming offset. Children of a nested
            // FlexContainerView are not walked here, because that container's own onLayout, run by
            // the view.layout call above, places them in its own coordinates. Any other node with
            // children adds its own layout origin to the offset.
            if (this.equals(view)) {
                applyLayoutRecursive(node.getChildAt(i), offsetX, offsetY);
            } else if (!(view instanceof FlexContainerView)) {
                applyLayoutRecursive(node.getChildAt(i), node.getLayoutX() + offsetX, node.getLayoutY() + offsetY);
            }
        }
    }

    /**
     * Detaches a removed child's node from whichever Yoga node owns it and drops the map entry;
     * views that are not mapped are ignored. The child's slot is found by scanning the owner's
     * children, so removal works whatever index the view had. With forceLayout, this container's
     * root layout is recomputed at once with undefined owner size. onViewRemoved requests that
     * only while a layout pass is running.
     */
    private void removeViewNode(View childView, boolean forceLayout) {
        YogaNode childNode = nodeByView.get(childView);
        if (childNode == null) {
            return;
        }
        YogaNode ownerNode = childNode.getOwner();
        if (ownerNode != null) {
            for (int i = 0; i < ownerNode.getChildCount(); i++) {
                if (ownerNode.getChildAt(i).equals(childNode)) {
                    ownerNode.removeChildAt(i);
                    break;
                }
            }
        }
        // With no data, ViewMeasureFunction reports 0x0 for this node. A nested container keeps
        // its own view as the data of its root node.
        if (!(childView instanceof FlexContainerView)) {
            childNode.setData(null);
        }
        nodeByView.remove(childView);
        if (forceLayout) {
            // This recalculation takes no spec constraints. Only the root's own styles bound it,
            // including any fixed size or maximum left on the node by the last
            // calculateRootLayout.
            rootNode.calculateLayout(Float.NaN, Float.NaN);
        }
    }

    /**
     * The root starts with a measure function so an empty container can still be measured.
     * ViewMeasureFunction returns 0x0 for a FlexContainerView, so an empty container gets its size
     * only from its own styles and padding.
     */
    private void initRootNode() {
        rootNode = YogaNodeFactory.create();
        nodeByView = new HashMap<>();
        rootNode.setData(this);
        rootNode.setMeasureFunction(new ViewMeasureFunction());
    }

    /**
     * Applies the keys that describe a node as an item inside its parent: alignSelf, aspectRatio,
     * flex and its parts, margins and position offsets. Numbers are used as given. Strings ending
     * in "%" go through parseUnitFloat into the Percent setters, and other strings go through
     * parseDimension into point setters. Unlike width and height, an absent key here leaves the
     * node's earlier value in place, so dropping a key from a style map does not reset it.
     */
    private void applyItemStyle(YogaNode node, Map<String, Object> props) {
        String alignSelf = (String) props.get("alignSelf");
        if (alignSelf != null) {
            int index = StyleValues.ALIGN_SELF_VALUES.indexOf(alignSelf);
            if (index >= 0) {
                node.setAlignSelf(com.facebook.yoga.YogaAlign.fromInt(index));
            }
        }
        // 处理 aspectRatio 属性
        Object aspectRatio = props.get("aspectRatio");
        if (aspectRatio != null) {
            if (aspectRatio instanceof Number) {
                // 支持数字格式
                node.setAspectRatio(((Number) aspectRatio).floatValue());
            } else if (aspectRatio instanceof String) {
                // 尝试从字符串解析，如 "16:9"
                String ratioStr = (String) aspectRatio;
                // A string needs a colon with text on both sides. "16:9" gives 16 / 9 ≈ 1.78. ":9"
                // and "16:" fail the index check, "16:0" fails the zero check, and a non-numeric
                // side is dropped by the catch below. In each of these cases the node keeps its
                // previous ratio.
                int colonIndex = ratioStr.indexOf(':');
                if (colonIndex > 0 && colonIndex < ratioStr.length() - 1) {
                    String width = ratioStr.substring(0, colonIndex);
                    String height = ratioStr.substring(colonIndex + 1);
                    try {
                        float w = Float.parseFloat(width);
                        float h = Float.parseFloat(height);
                        if (h != 0) {
                            node.setAspectRatio(w / h);
                        }
                    } catch (NumberFormatException e) {
                        // 解析失败，忽略
                    }
                }
            }
        }
        // 处理 flex 属性
        Object flexValue = props.get("flex");
        // flex, flexGrow and flexShrink are read only when they are Numbers; a string such as "1"
        // is ignored and leaves the old value.
        if (flexValue instanceof Number) {
            node.setFlex(((Number) flexValue).floatValue());
        }
// 处理 flexBasis 属性
        Object flexBasisValue = props.get("flexBasis");
        if (flexBasisValue instanceof Number) {
            // 数字格式直接设置
            float flexBasis = ((Number) flexBasisValue).floatValue();
            node.setFlexBasis(flexBasis);
        } else if (flexBasisValue instanceof String) {
            // Trimming first lets " auto " or " 25% " match. "auto" is compared ignoring case.
            String flexBasisStr = ((String) flexBasisValue).trim();

            // 处理特殊值
            if ("auto".equalsIgnoreCase(flexBasisStr)) {
                // 自动基准值
                node.setFlexBasisAuto();
            } else {
                float flexBasis;
                // Example: "25%" goes to setFlexBasisPercent with whatever parseUnitFloat returns.
                // "100" goes through parseDimension to setFlexBasis in points.
                if (flexBasisStr.endsWith("%")) {
                    // 百分比格式
                    flexBasis = CssValueParser.parseUnitFloat(flexBasisStr);
                    node.setFlexBasisPercent(flexBasis);
                } else {
                    // 数字字符串格式，如 "100", "50.5"
                    flexBasis = CssValueParser.parseDimension(flexBasisStr);
                    node.setFlexBasis(flexBasis);
                }
            }
        }

        // The same key is also read in applyFlexContainerStyle with the same list, so both passes
        // set the same direction.
        String flexDirection = (String) props.get("flexDirection");
        if (flexDirection != null) {
            int index = StyleValues.flexDirectionValues.indexOf(flexDirection);
            if (index >= 0) {
                node.setFlexDirection(com.facebook.yoga.YogaFlexDirection.fromInt(index));
            }
        }
        // 处理 flexGrow 属性
        Object flexGrowValue = props.get("flexGrow");
        if (flexGrowValue instanceof Number) {
            node.setFlexGrow(((Number) flexGrowValue).floatValue());
        }
        // 处理 flexShrink 属性
        Object flexShrinkValue = props.get("flexShrink");
        if (flexShrinkValue instanceof Number) {
            node.setFlexShrink(((Number) flexShrinkValue).floatValue());
        }
        // 处理 margin 属性
        Object marginValue = props.get("margin");
        // Yoga keeps each edge's margin as its own value, so the more specific keys below
        // (horizontal, vertical, single edges, start and end) do not erase what is set for ALL.
        // Yoga decides which one applies to an edge when it computes layout. Only margin keys
        // accept "auto".
        if (marginValue != null) {
            if (marginValue instanceof Number) {
                node.setMargin(YogaEdge.ALL, ((Number) marginValue).floatValue());
            } else if (marginValue instanceof String) {
                String marginStr = ((String) marginValue).trim();
                if ("auto".equalsIgnoreCase(marginStr)) {
                    node.setMarginAuto(YogaEdge.ALL);
                } else if (marginStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(marginStr);
                    node.setMarginPercent(YogaEdge.ALL, percent);
                } else {
                    float margin = CssValueParser.parseDimension(marginStr);
                    node.setMargin(YogaEdge.ALL, margin);
                }
            }
        }
// 处理 marginHorizontal 属性
        Object marginHorizontalValue = props.get("marginHorizontal");
        if (marginHorizontalValue != null) {
            if (marginHorizontalValue instanceof Number) {
                node.setMargin(YogaEdge.HORIZONTAL, ((Number) marginHorizontalValue).floatValue());
            } else if (marginHorizontalValue instanceof String) {
                String marginStr = ((String) marginHorizontalValue).trim();
                if ("auto".equalsIgnoreCase(marginStr)) {
                    node.setMarginAuto(YogaEdge.HORIZONTAL);
                } else if (marginStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(marginStr);
                    node.setMarginPercent(YogaEdge.HORIZONTAL, percent);
                } else {
                    float margin = CssValueParser.parseDimension(marginStr);
                    node.setMargin(YogaEdge.HORIZONTAL, margin);
                }
            }
        }

// 处理 marginVertical 属性
        Object marginVerticalValue = props.get("marginVertical");
        if (marginVerticalValue != null) {
            if (marginVerticalValue instanceof Number) {
                node.setMargin(YogaEdge.VERTICAL, ((Number) marginVerticalValue).floatValue());
            } else if (marginVerticalValue instanceof String) {
                String marginStr = ((String) marginVerticalValue).trim();
                if ("auto".equalsIgnoreCase(marginStr)) {
                    node.setMarginAuto(YogaEdge.VERTICAL);
                } else if (marginStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(marginStr);
                    node.setMarginPercent(YogaEdge.VERTICAL, percent);
                } else {
                    float margin = CssValueParser.parseDimension(marginStr);
                    node.setMargin(YogaEdge.VERTICAL, margin);
                }
            }
        }

// 处理 marginLeft 属性
        Object marginLeftValue = props.get("marginLeft");
        if (marginLeftValue != null) {
            if (marginLeftValue instanceof Number) {
                node.setMargin(YogaEdge.LEFT, ((Number) marginLeftValue).floatValue());
            } else if (marginLeftValue instanceof String) {
                String marginStr = ((String) marginLeftValue).trim();
                if ("auto".equalsIgnoreCase(marginStr)) {
                    node.setMarginAuto(YogaEdge.LEFT);
                } else if (marginStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(marginStr);
                    node.setMarginPercent(YogaEdge.LEFT, percent);
                } else {
                    float margin = CssValueParser.parseDimension(marginStr);
                    node.setMargin(YogaEdge.LEFT, margin);
                }
            }
        }

// 处理 marginTop 属性
        Object marginTopValue = props.get("marginTop");
        if (marginTopValue != null) {
            if (marginTopValue instanceof Number) {
                node.setMargin(YogaEdge.TOP, ((Number) marginTopValue).floatValue());
            } else if (marginTopValue instanceof String) {
                String marginStr = ((String) marginTopValue).trim();
                if ("auto".equalsIgnoreCase(marginStr)) {
                    node.setMarginAuto(YogaEdge.TOP);
                } else if (marginStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(marginStr);
                    node.setMarginPercent(YogaEdge.TOP, percent);
                } else {
                    float margin = CssValueParser.parseDimension(marginStr);
                    node.setMargin(YogaEdge.TOP, margin);
                }
            }
        }

// 处理 marginRight 属性
        Object marginRightValue = props.get("marginRight");
        if (marginRightValue != null) {
            if (marginRightValue instanceof Number) {
                node.setMargin(YogaEdge.RIGHT, ((Number) marginRightValue).floatValue());
            } else if (marginRightValue instanceof String) {
                String marginStr = ((String) marginRightValue).trim();
                if ("auto".equalsIgnoreCase(marginStr)) {
                    node.setMarginAuto(YogaEdge.RIGHT);
                } else if (marginStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(marginStr);
                    node.setMarginPercent(YogaEdge.RIGHT, percent);
                } else {
                    float margin = CssValueParser.parseDimension(marginStr);
                    node.setMargin(YogaEdge.RIGHT, margin);
                }
            }
        }

// 处理 marginBottom 属性
        Object marginBottomValue = props.get("marginBottom");
        if (marginBottomValue != null) {
            if (marginBottomValue instanceof Number) {
                node.setMargin(YogaEdge.BOTTOM, ((Number) marginBottomValue).floatValue());
            } else if (marginBottomValue instanceof String) {
                String marginStr = ((String) marginBottomValue).trim();
                if ("auto".equalsIgnoreCase(marginStr)) {
                    node.setMarginAuto(YogaEdge.BOTTOM);
                } else if (marginStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(marginStr);
                    node.setMarginPercent(YogaEdge.BOTTOM, percent);
                } else {
                    float margin = CssValueParser.parseDimension(marginStr);
                    node.setMargin(YogaEdge.BOTTOM, margin);
                }
            }
        }

// 处理 marginStart 属性
        Object marginStartValue = props.get("marginStart");
        if (marginStartValue != null) {
            if (marginStartValue instanceof Number) {
                node.setMargin(YogaEdge.START, ((Number) marginStartValue).floatValue());
            } else if (marginStartValue instanceof String) {
                String marginStr = ((String) marginStartValue).trim();
                if ("auto".equalsIgnoreCase(marginStr)) {
                    node.setMarginAuto(YogaEdge.START);
                } else if (marginStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(marginStr);
                    node.setMarginPercent(YogaEdge.START, percent);
                } else {
                    float margin = CssValueParser.parseDimension(marginStr);
                    node.setMargin(YogaEdge.START, margin);
                }
            }
        }

// 处理 marginEnd 属性
        Object marginEndValue = props.get("marginEnd");
        if (marginEndValue != null) {
            if (marginEndValue instanceof Number) {
                node.setMargin(YogaEdge.END, ((Number) marginEndValue).floatValue());
            } else if (marginEndValue instanceof String) {
                String marginStr = ((String) marginEndValue).trim();
                if ("auto".equalsIgnoreCase(marginStr)) {
                    node.setMarginAuto(YogaEdge.END);
                } else if (marginStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(marginStr);
                    node.setMarginPercent(YogaEdge.END, percent);
                } else {
                    float margin = CssValueParser.parseDimension(marginStr);
                    node.setMargin(YogaEdge.END, margin);
                }
            }
        }
        // 处理 left 属性
        Object leftValue = props.get("left");
        // Position offsets have no "auto" case: every string not ending in "%" goes to
        // parseDimension. How the offsets act depends on the position type set from the "position"
        // key in applyNodeStyle.
        if (leftValue != null) {
            if (leftValue instanceof Number) {
                node.setPosition(YogaEdge.LEFT, ((Number) leftValue).floatValue());
            } else if (leftValue instanceof String) {
                String leftStr = ((String) leftValue).trim();
                if (leftStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(leftStr);
                    node.setPositionPercent(YogaEdge.LEFT, percent);
                } else {
                    float left = CssValueParser.parseDimension(leftStr);
                    node.setPosition(YogaEdge.LEFT, left);
                }
            }
        }

// 处理 top 属性
        Object topValue = props.get("top");
        if (topValue != null) {
            if (topValue instanceof Number) {
                node.setPosition(YogaEdge.TOP, ((Number) topValue).floatValue());
            } else if (topValue instanceof String) {
                String topStr = ((String) topValue).trim();
                if (topStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(topStr);
                    node.setPositionPercent(YogaEdge.TOP, percent);
                } else {
                    float top = CssValueParser.parseDimension(topStr);
                    node.setPosition(YogaEdge.TOP, top);
                }
            }
        }

// 处理 right 属性
        Object rightValue = props.get("right");
        if (rightValue != null) {
            if (rightValue instanceof Number) {
                node.setPosition(YogaEdge.RIGHT, ((Number) rightValue).floatValue());
            } else if (rightValue instanceof String) {
                String rightStr = ((String) rightValue).trim();
                if (rightStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(rightStr);
                    node.setPositionPercent(YogaEdge.RIGHT, percent);
                } else {
                    float right = CssValueParser.parseDimension(rightStr);
                    node.setPosition(YogaEdge.RIGHT, right);
                }
            }
        }

// 处理 bottom 属性
        Object bottomValue = props.get("bottom");
        if (bottomValue != null) {
            if (bottomValue instanceof Number) {
                node.setPosition(YogaEdge.BOTTOM, ((Number) bottomValue).floatValue());
            } else if (bottomValue instanceof String) {
                String bottomStr = ((String) bottomValue).trim();
                if (bottomStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(bottomStr);
                    node.setPositionPercent(YogaEdge.BOTTOM, percent);
                } else {
                    float bottom = CssValueParser.parseDimension(bottomStr);
                    node.setPosition(YogaEdge.BOTTOM, bottom);
                }
            }
        }

// 处理 start 属性
        Object startValue = props.get("start");
        if (startValue != null) {
            if (startValue instanceof Number) {
                node.setPosition(YogaEdge.START, ((Number) startValue).floatValue());
            } else if (startValue instanceof String) {
                String startStr = ((String) startValue).trim();
                if (startStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(startStr);
                    node.setPositionPercent(YogaEdge.START, percent);
                } else {
                    float start = CssValueParser.parseDimension(startStr);
                    node.setPosition(YogaEdge.START, start);
                }
            }
        }

// 处理 end 属性
        Object endValue = props.get("end");
        if (endValue != null) {
            if (endValue instanceof Number) {
                node.setPosition(YogaEdge.END, ((Number) endValue).floatValue());
            } else if (endValue instanceof String) {
                String endStr = ((String) endValue).trim();
                if (endStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(endStr);
                    node.setPositionPercent(YogaEdge.END, percent);
                } else {
                    float end = CssValueParser.parseDimension(endStr);
                    node.setPosition(YogaEdge.END, end);
                }
            }
        }
    }

    /**
     * Applies box-level keys to every node: direction, position, display, sizes and limits,
     * padding, zIndex and visibility. Border, background, radius and shadow keys are applied only
     * when the node's data implements BackgroundStyler. Border widths are set on both the Yoga
     * node and the styler, so they take layout space only for such views. Width and height go back
     * to auto when absent or of another type, while min and max keep their old values when absent.
     */
    private void applyNodeStyle(YogaNode node, Map<String, Object> props) {
        BackgroundStyler backgroundStyler = null;
        // The data is this container for a root node and the child view for a child node. After
        // removeViewNode clears it, the data can be null, and then the styler, zIndex and
        // visibility steps do nothing.
        Object data = node.getData();
        if (data instanceof BackgroundStyler) {
            backgroundStyler = (BackgroundStyler) data;
        }
        String direction = (String) props.get("direction");
        if (direction != null) {
            int index = StyleValues.DIRECTION_VALUES.indexOf(direction);
            if (index >= 0) {
                node.setDirection(com.facebook.yoga.YogaDirection.fromInt(index));
            }
        }
        String position = (String) props.get("position");
        if (position != null) {
            int index = StyleValues.POSITION_TYPE_VALUES.indexOf(position);
            if (index >= 0) {
                node.setPositionType(YogaPositionType.fromInt(index));
            }
        }
        // 处理 display 属性
        Object displayValue = props.get("display");
        // The trimmed value must be exactly "flex" or "none". applyViewDefaults later forces NONE
        // for a GONE view, whatever this sets.
        if (displayValue instanceof String) {
            String displayStr = ((String) displayValue).trim();
            int displayIndex = StyleValues.DISPLAY_VALUES.indexOf(displayStr);
            if (displayIndex >= 0) {
                node.setDisplay(com.facebook.yoga.YogaDisplay.fromInt(displayIndex));
            }
        }
        Object heightValue = props.get("height");
        if (heightValue != null) {
            if (heightValue instanceof Number) {
                float height = ((Number) heightValue).floatValue();
                node.setHeight(height);
            } else if (heightValue instanceof String) {
                String heightStr = ((String) heightValue).trim();
                // toLowerCase lets "AUTO" or "Auto" match. A value like "50%" goes to
                // setHeightPercent, and any other string, such as "120", goes through
                // parseDimension.
                if (TextUtils.equals(heightStr.toLowerCase(), "auto")) {
                    node.setHeightAuto();
                } else if (heightStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(heightStr);
                    node.setHeightPercent(percent);
                } else {
                    float height = CssValueParser.parseDimension(heightStr);
                    node.setHeight(height);
                }
            } else {
                // A value that is neither a Number nor a String, such as a Boolean, also resets
                // the height to auto.
                node.setHeightAuto();
            }
        } else {
            node.setHeightAuto();
        }
        Object widthValue = props.get("width");
        if (widthValue != null) {
            if (widthValue instanceof Number) {
                float width = ((Number) widthValue).floatValue();
                node.setWidth(width);
            } else if (widthValue instanceof String) {
                String widthStr = ((String) widthValue).trim();
                if (TextUtils.equals(widthStr.toLowerCase(), "auto")) {
                    node.setWidthAuto();
                } else if (widthStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(widthStr);
                    node.setWidthPercent(percent);
                } else {
                    float width = CssValueParser.parseDimension(widthStr);
                    node.setWidth(width);
                }
            } else {
                node.setWidthAuto();
            }
        } else {
            node.setWidthAuto();
        }

        // 处理 maxHeight 属性
        Object maxHeightValue = props.get("maxHeight");
        // Min and max have no "auto" case: such a string goes to parseDimension. An absent key
        // leaves the previous limit on the node.
        if (maxHeightValue != null) {
            if (maxHeightValue instanceof Number) {
                float maxHeight = ((Number) maxHeightValue).floatValue();
                node.setMaxHeight(maxHeight);
            } else if (maxHeightValue instanceof String) {
                String maxHeightStr = ((String) maxHeightValue).trim();
                if (maxHeightStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(maxHeightStr);
                    node.setMaxHeightPercent(percent);
                } else {
                    float maxHeight = CssValueParser.parseDimension(maxHeightStr);
                    node.setMaxHeight(maxHeight);
                }
            }
        }

// 处理 maxWidth 属性
        Object maxWidthValue = props.get("maxWidth");
        if (maxWidthValue != null) {
            if (maxWidthValue instanceof Number) {
                float maxWidth = ((Number) maxWidthValue).floatValue();
                node.setMaxWidth(maxWidth);
            } else if (maxWidthValue instanceof String) {
                String maxWidthStr = ((String) maxWidthValue).trim();
                if (maxWidthStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(maxWidthStr);
                    node.setMaxWidthPercent(percent);
                } else {
                    float maxWidth = CssValueParser.parseDimension(maxWidthStr);
                    node.setMaxWidth(maxWidth);
                }
            }
        }

// 处理 minHeight 属性
        Object minHeightValue = props.get("minHeight");
        if (minHeightValue != null) {
            if (minHeightValue instanceof Number) {
                float minHeight = ((Number) minHeightValue).floatValue();
                node.setMinHeight(minHeight);
            } else if (minHeightValue instanceof String) {
                String minHeightStr = ((String) minHeightValue).trim();
                if (minHeightStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(minHeightStr);
                    node.setMinHeightPercent(percent);
                } else {
                    float minHeight = CssValueParser.parseDimension(minHeightStr);
                    node.setMinHeight(minHeight);
                }
            }
        }

// 处理 minWidth 属性
        Object minWidthValue = props.get("minWidth");
        if (minWidthValue != null) {
            if (minWidthValue instanceof Number) {
                float minWidth = ((Number) minWidthValue).floatValue();
                node.setMinWidth(minWidth);
            } else if (minWidthValue instanceof String) {
                String minWidthStr = ((String) minWidthValue).trim();
                if (minWidthStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(minWidthStr);
                    node.setMinWidthPercent(percent);
                } else {
                    float minWidth = CssValueParser.parseDimension(minWidthStr);
                    node.setMinWidth(minWidth);
                }
            }
        }
        // Edge masks: 1 left, 2 top, 4 right, 8 bottom, 16 start, 32 end, 255 all
        if (backgroundStyler != null) {
            // Border widths are parsed with parseNumber on the raw object, so both numbers and
            // strings reach it. The general key runs first, then the per-edge keys in the order
            // left, top, right, bottom, start, end.
            Object borderWidthValue = props.get("borderWidth");
            if (borderWidthValue != null) {
                float borderWidth = CssValueParser.parseNumber(borderWidthValue);
                node.setBorder(YogaEdge.ALL, borderWidth);
                backgroundStyler.setBorderWidth(255, borderWidth);
            }
            Object borderLeftWidthValue = props.get("borderLeftWidth");
            if (borderLeftWidthValue != null) {
                float borderLeftWidth = CssValueParser.parseNumber(borderLeftWidthValue);
                node.setBorder(YogaEdge.LEFT, borderLeftWidth);
                backgroundStyler.setBorderWidth(1, borderLeftWidth);
            }

            Object borderTopWidthValue = props.get("borderTopWidth");
            if (borderTopWidthValue != null) {
                float borderTopWidth = CssValueParser.parseNumber(borderTopWidthValue);
                node.setBorder(YogaEdge.TOP, borderTopWidth);
                backgroundStyler.setBorderWidth(2, borderTopWidth);
            }

            Object borderRightWidthValue = props.get("borderRightWidth");
            if (borderRightWidthValue != null) {
                float borderRightWidth = CssValueParser.parseNumber(borderRightWidthValue);
                node.setBorder(YogaEdge.RIGHT, borderRightWidth);
                backgroundStyler.setBorderWidth(4, borderRightWidth);
            }

            Object borderBottomWidthValue = props.get("borderBottomWidth");
            if (borderBottomWidthValue != null) {
                float borderBottomWidth = CssValueParser.parseNumber(borderBottomWidthValue);
                node.setBorder(YogaEdge.BOTTOM, borderBottomWidth);
                backgroundStyler.setBorderWidth(8, borderBottomWidth);
            }

            Object borderStartWidthValue = props.get("borderStartWidth");
            if (borderStartWidthValue != null) {
                float borderStartWidth = CssValueParser.parseNumber(borderStartWidthValue);
                node.setBorder(YogaEdge.START, borderStartWidth);
                backgroundStyler.setBorderWidth(16, borderStartWidth);
            }

            Object borderEndWidthValue = props.get("borderEndWidth");
            if (borderEndWidthValue != null) {
                float borderEndWidth = CssValueParser.parseNumber(borderEndWidthValue);
                node.setBorder(YogaEdge.END, borderEndWidth);
                backgroundStyler.setBorderWidth(32, borderEndWidth);
            }

            Object backgroundColor = props.get("backgroundColor");
            // Colors are read only from Strings. When parseColor returns null, the styler is not
            // called and keeps its current color.
            if (backgroundColor instanceof String) {
                Integer color = CssValueParser.parseColor((String) backgroundColor);
                if (color != null) {
                    backgroundStyler.setBgColor(color);
                }
            }

            Object borderColor = props.get("borderColor");
            if (borderColor instanceof String) {
                Integer color = CssValueParser.parseColor((String) borderColor);
                if (color != null) {
                    backgroundStyler.setBorderColor(255, color);
                }
            }

            Object borderLeftColor = props.get("borderLeftColor");
            if (borderLeftColor instanceof String) {
                Integer color = CssValueParser.parseColor((String) borderLeftColor);
                if (color != null) {
                    backgroundStyler.setBorderColor(1, color);
                }
            }

            Object borderTopColor = props.get("borderTopColor");
            if (borderTopColor instanceof String) {
                Integer color = CssValueParser.parseColor((String) borderTopColor);
                if (color != null) {
                    backgroundStyler.setBorderColor(2, color);
                }
            }

            Object borderRightColor = props.get("borderRightColor");
            if (borderRightColor instanceof String) {
                Integer color = CssValueParser.parseColor((String) borderRightColor);
                if (color != null) {
                    backgroundStyler.setBorderColor(4, color);
                }
            }

            Object borderBottomColor = props.get("borderBottomColor");
            if (borderBottomColor instanceof String) {
                Integer color = CssValueParser.parseColor((String) borderBottomColor);
                if (color != null) {
                    backgroundStyler.setBorderColor(8, color);
                }
            }

            Object borderStartColor = props.get("borderStartColor");
            if (borderStartColor instanceof String) {
                Integer color = CssValueParser.parseColor((String) borderStartColor);
                if (color != null) {
                    backgroundStyler.setBorderColor(16, color);
                }
            }

            Object borderEndColor = props.get("borderEndColor");
            if (borderEndColor instanceof String) {
                Integer color = CssValueParser.parseColor((String) borderEndColor);
                if (color != null) {
                    backgroundStyler.setBorderColor(32, color);
                }
            }

            Object borderStyle = props.get("borderStyle");
            // The border style applies to all edges (mask 255) and only when the string is solid,
            // dotted or dashed. Only membership in the list is checked, and the string itself is
            // passed on.
            if (borderStyle instanceof String &&
                    StyleValues.BORDER_STYLE_VALUES.indexOf((String) borderStyle) >= 0) {
                backgroundStyler.setBorderStyle(255, (String) borderStyle);
            }

            Object borderRadiusValue = props.get("borderRadius");
            if (borderRadiusValue != null) {
                backgroundStyler.setBorderRadius(255, CssValueParser.parseNumber(borderRadiusValue));
            }

            // Corner radii use the sum of the masks of the two edges a corner touches. 40 is
            // bottom 8 plus end 32, 9 is left 1 plus bottom 8, 12 is right 4 plus bottom 8, and 24
            // is bottom 8 plus start 16. The top corners use top 2 plus left 1, right 4, start 16
            // or end 32, giving 3, 6, 18 and 34.
            Object borderBottomEndRadius = props.get("borderBottomEndRadius");
            if (borderBottomEndRadius != null) {

                backgroundStyler.setBorderRadius(40, CssValueParser.parseNumber(borderBottomEndRadius));
            }

            Object borderBottomLeftRadius = props.get("borderBottomLeftRadius");
            if (borderBottomLeftRadius != null) {

                backgroundStyler.setBorderRadius(9, CssValueParser.parseNumber(borderBottomLeftRadius));
            }

            Object borderBottomRightRadius = props.get("borderBottomRightRadius");
            if (borderBottomRightRadius != null) {

                backgroundStyler.setBorderRadius(12, CssValueParser.parseNumber(borderBottomRightRadius));
            }

            Object borderBottomStartRadius = props.get("borderBottomStartRadius");
            if (borderBottomStartRadius != null) {

                backgroundStyler.setBorderRadius(24, CssValueParser.parseNumber(borderBottomStartRadius));
            }

            Object borderTopEndRadius = props.get("borderTopEndRadius");
            if (borderTopEndRadius != null) {

                backgroundStyler.setBorderRadius(34, CssValueParser.parseNumber(borderTopEndRadius));
            }

            Object borderTopLeftRadius = props.get("borderTopLeftRadius");
            if (borderTopLeftRadius != null) {

                backgroundStyler.setBorderRadius(3, CssValueParser.parseNumber(borderTopLeftRadius));
            }

            Object borderTopRightRadius = props.get("borderTopRightRadius");
            if (borderTopRightRadius != null) {

                backgroundStyler.setBorderRadius(6, CssValueParser.parseNumber(borderTopRightRadius));
            }

            Object borderTopStartRadius = props.get("borderTopStartRadius");
            if (borderTopStartRadius != null) {

                backgroundStyler.setBorderRadius(18, CssValueParser.parseNumber(borderTopStartRadius));
            }

            // The value must be a String of exactly four tokens separated by single spaces, and
            // the fourth token must be a color that parseColor accepts; otherwise no shadow is
            // set. The tokens reach setShadow in the order third, first, second, then color. For
            // example, "2 4 8 C" passes parseDimension of "8", then "2", then "4", then C's color.
            Object shadowValue = props.get("shadow");
            if (shadowValue != null) {
                String shadow = (String) shadowValue;
                if (!TextUtils.isEmpty(shadow)) {
                    String[] parts = shadow.split(" ");
                    if (parts.length == 4) {
                        Integer color = CssValueParser.parseColor(parts[3]);
                        if (color != null) {
                            backgroundStyler.setShadow(
                                    CssValueParser.parseDimension(parts[2]),
                                    CssValueParser.parseDimension(parts[0]),
                                    CssValueParser.parseDimension(parts[1]),
                                    color
                            );
                        }
                    }
                }
            }
        }
// 处理 padding 属性
        Object paddingValue = props.get("padding");
        // Padding keys use the same number, percent and dimension split as margins, without an
        // "auto" case. paddingLeft, paddingTop, paddingRight and paddingBottom write the same node
        // edges that setPadding writes, so on a container's root node whichever runs last wins.
        if (paddingValue != null) {
            if (paddingValue instanceof Number) {
                node.setPadding(YogaEdge.ALL, ((Number) paddingValue).floatValue());
            } else if (paddingValue instanceof String) {
                String paddingStr = ((String) paddingValue).trim();
                if (paddingStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(paddingStr);
                    node.setPaddingPercent(YogaEdge.ALL, percent);
                } else {
                    float padding = CssValueParser.parseDimension(paddingStr);
                    node.setPadding(YogaEdge.ALL, padding);
                }
            }
        }
// 处理 paddingHorizontal 属性
        Object paddingHorizontalValue = props.get("paddingHorizontal");
        if (paddingHorizontalValue != null) {
            if (paddingHorizontalValue instanceof Number) {
                node.setPadding(YogaEdge.HORIZONTAL, ((Number) paddingHorizontalValue).floatValue());
            } else if (paddingHorizontalValue instanceof String) {
                String paddingStr = ((String) paddingHorizontalValue).trim();
                if (paddingStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(paddingStr);
                    node.setPaddingPercent(YogaEdge.HORIZONTAL, percent);
                } else {
                    float padding = CssValueParser.parseDimension(paddingStr);
                    node.setPadding(YogaEdge.HORIZONTAL, padding);
                }
            }
        }

// 处理 paddingVertical 属性
        Object paddingVerticalValue = props.get("paddingVertical");
        if (paddingVerticalValue != null) {
            if (paddingVerticalValue instanceof Number) {
                node.setPadding(YogaEdge.VERTICAL, ((Number) paddingVerticalValue).floatValue());
            } else if (paddingVerticalValue instanceof String) {
                String paddingStr = ((String) paddingVerticalValue).trim();
                if (paddingStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(paddingStr);
                    node.setPaddingPercent(YogaEdge.VERTICAL, percent);
                } else {
                    float padding = CssValueParser.parseDimension(paddingStr);
                    node.setPadding(YogaEdge.VERTICAL, padding);
                }
            }
        }

// 处理 paddingLeft 属性
        Object paddingLeftValue = props.get("paddingLeft");
        if (paddingLeftValue != null) {
            if (paddingLeftValue instanceof Number) {
                node.setPadding(YogaEdge.LEFT, ((Number) paddingLeftValue).floatValue());
            } else if (paddingLeftValue instanceof String) {
                String paddingStr = ((String) paddingLeftValue).trim();
                if (paddingStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(paddingStr);
                    node.setPaddingPercent(YogaEdge.LEFT, percent);
                } else {
                    float padding = CssValueParser.parseDimension(paddingStr);
                    node.setPadding(YogaEdge.LEFT, padding);
                }
            }
        }

// 处理 paddingTop 属性
        Object paddingTopValue = props.get("paddingTop");
        if (paddingTopValue != null) {
            if (paddingTopValue instanceof Number) {
                node.setPadding(YogaEdge.TOP, ((Number) paddingTopValue).floatValue());
            } else if (paddingTopValue instanceof String) {
                String paddingStr = ((String) paddingTopValue).trim();
                if (paddingStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(paddingStr);
                    node.setPaddingPercent(YogaEdge.TOP, percent);
                } else {
                    float padding = CssValueParser.parseDimension(paddingStr);
                    node.setPadding(YogaEdge.TOP, padding);
                }
            }
        }

// 处理 paddingRight 属性
        Object paddingRightValue = props.get("paddingRight");
        if (paddingRightValue != null) {
            if (paddingRightValue instanceof Number) {
                node.setPadding(YogaEdge.RIGHT, ((Number) paddingRightValue).floatValue());
            } else if (paddingRightValue instanceof String) {
                String paddingStr = ((String) paddingRightValue).trim();
                if (paddingStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(paddingStr);
                    node.setPaddingPercent(YogaEdge.RIGHT, percent);
                } else {
                    float padding = CssValueParser.parseDimension(paddingStr);
                    node.setPadding(YogaEdge.RIGHT, padding);
                }
            }
        }

// 处理 paddingBottom 属性
        Object paddingBottomValue = props.get("paddingBottom");
        if (paddingBottomValue != null) {
            if (paddingBottomValue instanceof Number) {
                node.setPadding(YogaEdge.BOTTOM, ((Number) paddingBottomValue).floatValue());
            } else if (paddingBottomValue instanceof String) {
                String paddingStr = ((String) paddingBottomValue).trim();
                if (paddingStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(paddingStr);
                    node.setPaddingPercent(YogaEdge.BOTTOM, percent);
                } else {
                    float padding = CssValueParser.parseDimension(paddingStr);
                    node.setPadding(YogaEdge.BOTTOM, padding);
                }
            }
        }

// 处理 paddingStart 属性
        Object paddingStartValue = props.get("paddingStart");
        if (paddingStartValue != null) {
            if (paddingStartValue instanceof Number) {
                node.setPadding(YogaEdge.START, ((Number) paddingStartValue).floatValue());
            } else if (paddingStartValue instanceof String) {
                String paddingStr = ((String) paddingStartValue).trim();
                if (paddingStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(paddingStr);
                    node.setPaddingPercent(YogaEdge.START, percent);
                } else {
                    float padding = CssValueParser.parseDimension(paddingStr);
                    node.setPadding(YogaEdge.START, padding);
                }
            }
        }

// 处理 paddingEnd 属性
        Object paddingEndValue = props.get("paddingEnd");
        if (paddingEndValue != null) {
            if (paddingEndValue instanceof Number) {
                node.setPadding(YogaEdge.END, ((Number) paddingEndValue).floatValue());
            } else if (paddingEndValue instanceof String) {
                String paddingStr = ((String) paddingEndValue).trim();
                if (paddingStr.endsWith("%")) {
                    float percent = CssValueParser.parseUnitFloat(paddingStr);
                    node.setPaddingPercent(YogaEdge.END, percent);
                } else {
                    float padding = CssValueParser.parseDimension(paddingStr);
                    node.setPadding(YogaEdge.END, padding);
                }
            }
        }
        // 处理 zIndex 属性
        Object zIndexValue = props.get("zIndex");
        // zIndex changes only the view's Z through ViewCompat, not its Yoga box, and only for a
        // Number value.
        if (zIndexValue != null) {
            if (zIndexValue instanceof Number) {
                float zIndex = ((Number) zIndexValue).floatValue();
                Object nodeData = node.getData();
                if (nodeData instanceof View) {
                    View dataView = (View) nodeData;
                    androidx.core.view.ViewCompat.setZ(dataView, zIndex);
                }
            }
        }
        // 处理 visibility 属性
        Object visibilityValue = props.get("visibility");
        // Only "hidden" hides the view, as INVISIBLE, which keeps its space. Any other string
        // makes the view VISIBLE, including a view that was GONE.
        if (visibilityValue instanceof String) {
            String visibilityStr = (String) visibilityValue;
            Object nodeData = node.getData();
            if (nodeData instanceof View) {
                View dataView = (View) nodeData;
                dataView.setVisibility("hidden".equals(visibilityStr) ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /**
     * Prepares a direct child's node before a top-level calculation. RTL comes from the device
     * configuration first, so a direction style applied next can override it. The params styles
     * are applied after that. Last, GONE visibility forces display none so the view takes no
     * space. Without a display style, the node is reset to flex, which undoes an earlier NONE once
     * the view is shown again.
     */
    private void applyViewDefaults(FlexLayoutParams params, YogaNode node, View view) {
        // Configuration.getLayoutDirection exists from API 17 (JELLY_BEAN_MR1), hence the version
        // check. An LTR configuration leaves the node's direction as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && view.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            node.setDirection(com.facebook.yoga.YogaDirection.RTL);
        }
        applyLayoutParams(node, params);
        if (view.getVisibility() == View.GONE) {
            node.setDisplay(com.facebook.yoga.YogaDisplay.NONE);
        } else if (params.getStyles() == null || !params.getStyles().containsKey("display")) {
            node.setDisplay(com.facebook.yoga.YogaDisplay.FLEX);
        }
        // A background drawable that reports padding, such as a nine-patch, has that padding
        // copied onto the view on each call. For a nested container, this goes through the
        // overridden setPadding and so into its root node.
        Drawable background = view.getBackground();
        if (background != null) {
            Rect padding = new Rect();
            if (background.getPadding(padding)) {
                view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            }
        }
    }

    /**
     * Returning false for other types makes ViewGroup convert them with
     * generateLayoutParams(LayoutParams) when a view is added, so children normally end up with
     * FlexLayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FlexLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // MATCH_PARENT is never read by the Yoga path. A child given these params has null styles,
        // so its width and height come out auto.
        return new FlexLayoutParams(FlexLayoutParams.MATCH_PARENT, FlexLayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Only the base LayoutParams reads the attributes. No styles map is set, so an inflated
        // child starts with null styles until setStyles is called.
        return new FlexLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only the base width and height are copied by super. The new params start with null
        // styles.
        return new FlexLayoutParams(p);
    }

    /**
     * Exposes the root node to subclasses. A parent container attaches this same object as this
     * view's child node.
     */
    protected YogaNode getYogaNode() {
        return rootNode;
    }

    /**
     * A top-level container recalculates with EXACTLY specs built from its final bounds, so
     * positions match the size it was finally given, which can differ from its measure specs.
     * Example: l=0, r=1080, t=0, b=1920 gives a 1080 x 1920 root. A nested container skips the
     * calculation and only places its children from the values the top-level pass left on its
     * nodes.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!(getParent() instanceof FlexContainerView)) {
            int width = r - l;
            int height = b - t;
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            calculateRootLayout(widthSpec, heightSpec);
        }
        applyLayoutRecursive(rootNode, 0f, 0f);
    }

    /**
     * The reported size is the root node's computed box, rounded, not the spec size. With AT_MOST
     * 1080 and children needing only 300, the view reports 300. A nested container reports the
     * size its parent's calculation stored. The parent's applyLayoutRecursive has just measured it
     * with EXACTLY specs of that same size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!(getParent() instanceof FlexContainerView)) {
            applyAllNodes();
            calculateRootLayout(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(Math.round(rootNode.getLayoutWidth()), Math.round(rootNode.getLayoutHeight()));
    }

    @Override
    public void onViewAdded(View child) {
        // indexOfChild gives the slot the view just took among the children, and that slot becomes
        // its Yoga child index.
        addViewNode(child, indexOfChild(child), child.getLayoutParams());
        super.onViewAdded(child);
    }

    @Override
    public void onViewRemoved(View child) {
        // isInLayout is true when the removal happens during a layout pass. The root is then
        // recalculated at once instead of waiting for a later request.
        removeViewNode(child, isInLayout());
        super.onViewRemoved(child);
    }

    /**
     * Marks each direct leaf child's node dirty so Yoga calls its measure function again on the
     * next calculation, then forwards the request upward through requestLayoutInternal. Nested
     * containers are skipped, because their root nodes lose the measure function once they have
     * children, and Yoga only lets nodes with a measure function be marked dirty by hand. The lint
     * suppression is needed because super.requestLayout is reached only inside
     * requestLayoutInternal.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void requestLayout() {
        if (dirtyPropagation) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (!(child instanceof FlexContainerView)) {
                    nodeByView.get(child).dirty();
                }
            }
        }
        requestLayoutInternal();
    }

    /**
     * Mirrors Android padding into the root node's four physical edges, in pixels, so Yoga places
     * children inside it. Only requestLayoutInternal is called, so a padding change does not mark
     * leaf children dirty.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        rootNode.setPadding(YogaEdge.LEFT, left);
        rootNode.setPadding(YogaEdge.TOP, top);
        rootNode.setPadding(YogaEdge.RIGHT, right);
        rootNode.setPadding(YogaEdge.BOTTOM, bottom);
        requestLayoutInternal();
    }

    /**
     * Single style entry point for both child nodes and a container's root node. The three passes
     * read mostly different keys; flexDirection is the only key read by two of them, with the same
     * result.
     */
    protected void applyStyles(YogaNode node, Map<String, Object> props) {
        if (props == null) {
            props = EMPTY_PROPS;
        }
        applyNodeStyle(node, props);
        applyFlexContainerStyle(node, props);
        applyItemStyle(node, props);
    }

    /**
     * Styles the container's own root node, not a child, then requests layout, which also dirties
     * leaf children. For a nested container, the parent's next top-level measure re-applies this
     * view's FlexLayoutParams styles to the same root node through applyAllNodes. Width and height
     * not given there go back to auto.
     */
    public void updateStyles(Map<String, Object> props) {
        applyStyles(rootNode, props);
        requestLayout();
    }

    /**
     * When the parent is a FlexContainerView, View.requestLayout climbs into the parent's
     * requestLayout. Turning the parent's dirtyPropagation off for that call keeps the parent from
     * dirtying its leaf children. Restoring the saved value, rather than setting true, keeps the
     * flag right when such calls nest.
     */
    protected void requestLayoutInternal() {
        ViewParent parent = getParent();
        if (parent instanceof FlexContainerView) {
            FlexContainerView parentContainer = (FlexContainerView) parent;
            boolean wasDirty = parentContainer.dirtyPropagation;
            parentContainer.dirtyPropagation = false;
            super.requestLayout();
            parentContainer.dirtyPropagation = wasDirty;
        } else {
            super.requestLayout();
        }
    }

    /**
     * Lets Yoga size a leaf node by measuring the Android view stored as that node's data.
     */
    public static class ViewMeasureFunction implements com.facebook.yoga.YogaMeasureFunction {

        /**
         * Yoga's UNDEFINED mode, like any mode other than AT_MOST and EXACTLY, maps to
         * UNSPECIFIED.
         */
        private int toMeasureSpecMode(com.facebook.yoga.YogaMeasureMode mode) {
            if (mode == com.facebook.yoga.YogaMeasureMode.AT_MOST) {
                return MeasureSpec.AT_MOST;
            }
            if (mode == com.facebook.yoga.YogaMeasureMode.EXACTLY) {
                return MeasureSpec.EXACTLY;
            }
            return MeasureSpec.UNSPECIFIED;
        }

        @Override
        public long measure(YogaNode node, float width, com.facebook.yoga.YogaMeasureMode widthMode, float height, com.facebook.yoga.YogaMeasureMode heightMode) {
            View childView = (View) node.getData();
            if (childView == null || (childView instanceof FlexContainerView) || childView.getVisibility() == View.GONE) {
                return YogaMeasureOutput.make(0, 0);
            }
            childView.measure(
                    MeasureSpec.makeMeasureSpec((int) width, toMeasureSpecMode(widthMode)),
                    MeasureSpec.makeMeasureSpec((int) height, toMeasureSpecMode(heightMode))
            );
            // YogaMeasureOutput.make packs the two sizes into the long that Yoga reads back as
            // width and height.
            return YogaMeasureOutput.make(childView.getMeasuredWidth(), childView.getMeasuredHeight());
        }
    }

    /**
     * Holds a child's style map by reference. The map is null until setStyles is called, and
     * applyStyles treats null as empty. Changes made to the map are applied at the next top-level
     * measure.
     */
    public static class FlexLayoutParams extends ViewGroup.LayoutParams {

        private Map<String, Object> styles;

        public FlexLayoutParams(int width, int height) {
            super(width, height);
        }

        public FlexLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public FlexLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setStyles(Map<String, Object> styles) {
            this.styles = styles;
        }

        public Map<String, Object> getStyles() {
            return styles;
        }
    }

    /**
     * The position of a string in each list is passed to a Yoga enum's fromInt, so entries must
     * stay in that enum's numeric order. Matching uses indexOf, so it is exact and case-sensitive.
     * The three align lists are one list object, so alignContent, alignItems and alignSelf accept
     * the same words, including space-between and space-around.
     */
    public interface StyleValues {
        List<String> ALIGN_VALUES = Collections.unmodifiableList(Arrays.asList("auto", "flex-start", "center", "flex-end", "stretch", "baseline", "space-between", "space-around"));
        List<String> ALIGN_CONTENT_VALUES = ALIGN_VALUES;
        List<String> ALIGN_ITEMS_VALUES = ALIGN_CONTENT_VALUES;
        List<String> ALIGN_SELF_VALUES = ALIGN_ITEMS_VALUES;

        List<String> BORDER_STYLE_VALUES = Collections.unmodifiableList(Arrays.asList("solid", "dotted", "dashed"));

        List<String> DIRECTION_VALUES = Collections.unmodifiableList(Arrays.asList("inherit", "ltr", "rtl"));

        List<String> flexDirectionValues = Collections.unmodifiableList(Arrays.asList("column", "column-reverse", "row", "row-reverse"));

        List<String> JUSTIFY_VALUES = Collections.unmodifiableList(Arrays.asList("flex-start", "center", "flex-end", "space-between", "space-around", "space-evenly"));

        List<String> OVERFLOW_VALUES = Collections.unmodifiableList(Arrays.asList("visible", "hidden", "scroll"));

        List<String> POSITION_TYPE_VALUES = Collections.unmodifiableList(Arrays.asList("relative", "absolute"));

        List<String> DISPLAY_VALUES = Collections.unmodifiableList(Arrays.asList("flex", "none"));
        List<String> WRAP_VALUES = Collections.unmodifiableList(Arrays.asList("nowrap", "wrap", "wrap-reverse"));

        boolean initialized = checkDefaults();

        static boolean checkDefaults() {
            Collections.unmodifiableList(Arrays.asList("visible", "hidden"));
            return true;
        }
    }
}
