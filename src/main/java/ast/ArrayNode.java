/*
 * Array literal node that prints its elements inside braces. withItems builds a copy only when the
 * list reference changes, and accept visits each element through acceptAll between enterArrayNode
 * and leaveArrayNode.
 */
package ast;

import app.visitor.NodeVisitor;
import java.util.Collections;
import java.util.List;

/**
 * A literal holding a list of elements, printed in braces.
 */
public class ArrayNode extends Node
{
    private final List<Element> items;

    public ArrayNode(
        final long position,
        final int flags,
        final int line,
        final List<Element> items)
    {
        super(position, flags, line);
        this.items = items;
    }

    private ArrayNode(
        final ArrayNode original,
        final List<Element> items)
    {
        super(original);
        this.items = items;
    }

    public ArrayNode withItems(final List<Element> items)
    {
        // This compares references, not contents: an equal but distinct list still produces a new
        // node.
        if (this.items == items) {
            return this;
        }
        return new ArrayNode(this, items);
    }

    @Override
    public void appendTo(final StringBuilder builder, final boolean compact)
    {
        builder.append('{');
        for (int i = 0; i < items.size(); ++i) {
            items.get(i).appendTo(builder, compact);
            // No separator follows the last element, so three items print as {a, b, c} and an
            // empty list prints {}.
            if (i < items.size() - 1) {
                builder.append(", ");
            }
        }
        builder.append('}');
    }

    public List<Element> items()
    {
        // This is a read-only view over the stored list, not a copy.
        return Collections.unmodifiableList(this.items);
    }

    @Override
    public Node accept(final NodeVisitor<? extends Context> visitor)
    {
        // If enterArrayNode returns false, no element is visited, leaveArrayNode is not called and
        // the node comes back unchanged.
        if (visitor.enterArrayNode(this)) {
            return visitor.leaveArrayNode(withItems(acceptAll(visitor, items)));
        }
        return this;
    }
}
