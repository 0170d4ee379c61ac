/*
 * Node holding up to three optional parts: an Alias, a NamespaceImport and a Decorator. The public
 * constructors set either an Alias alone or an Alias with one of the other two, or a
 * NamespaceImport or Decorator alone; only the with-methods can set statement and decorator
 * together. Printing writes the Alias, then a comma and either the statement or the decorator.
 * Visiting rebuilds the node through chained with-methods, each of which copies only on a changed
 * reference.
 */
package ast;

import app.visitor.NodeVisitor;

public class TripleNode extends Node
{
    private final Alias expression;
    private final NamespaceImport statement;
    private final Decorator decorator;

    /**
     * Parameters come position first to match the Node super call, unlike the Argument-based
     * nodes, which take flags first.
     */
    public TripleNode(
        final long position,
        final int flags,
        final int line,
        final Alias expression)
    {
        this(position, flags, line, expression, null, null);
    }

    public TripleNode(
        final long position,
        final int flags,
        final int line,
        final Alias expression,
        final Decorator decorator)
    {
        this(position, flags, line, expression, null, decorator);
    }

    public TripleNode(
        final long position,
        final int flags,
        final int line,
        final Alias expression,
        final NamespaceImport statement)
    {
        this(position, flags, line, expression, statement, null);
    }

    /**
     * Every public constructor delegates here, and a part passed as null counts as absent in both
     * appendTo and accept.
     */
    private TripleNode(
        final long position,
        final int flags,
        final int line,
        final Alias expression,
        final NamespaceImport statement,
        final Decorator decorator)
    {
        super(position, flags, line);
        this.expression = expression;
        this.statement = statement;
        this.decorator = decorator;
    }

    public TripleNode(
        final long position,
        final int flags,
        final int line,
        final Decorator decorator)
    {
        this(position, flags, line, null, null, decorator);
    }

    public TripleNode(
        final long position,
        final int flags,
        final int line,
        final NamespaceImport statement)
    {
        this(position, flags, line, null, statement, null);
    }

    /**
     * Copies the base fields from original through super and replaces all three parts; all three
     * with-methods build their copies through this constructor.
     */
    private TripleNode(
        final TripleNode original,
        final Alias expression,
        final NamespaceImport statement,
        final Decorator decorator)
    {
        super(original);
        this.expression = expression;
        this.statement = statement;
        this.decorator = decorator;
    }

    public TripleNode withStatement(final NamespaceImport statement)
    {
        if (this.statement == statement) {
            return this;
        }
        return new TripleNode(this, expression, statement, decorator);
    }

    public TripleNode withDecorator(final Decorator decorator)
    {
        if (this.decorator == decorator) {
            return this;
        }
        return new TripleNode(this, expression, statement, decorator);
    }

    @Override
    public void appendTo(final StringBuilder builder, final boolean compact)
    {
        if (null != expression) {
            expression.appendTo(builder, compact);
            // The comma only separates the Alias from a following part, so an Alias alone prints
            // with no trailing comma, and Alias a with statement s prints as a,s without a space.
            if (null != statement || null != decorator) {
                builder.append(',');
            }
        }
        // statement takes precedence over decorator: if both are set through the with-methods, the
        // decorator is not printed.
        if (null != statement) {
            statement.appendTo(builder, compact);
        }
        else if (null != decorator) {
            decorator.appendTo(builder, compact);
        }
    }

    public TripleNode withExpression(final Alias expression)
    {
        if (this.expression == expression) {
            return this;
        }
        return new TripleNode(this, expression, statement, decorator);
    }

    @Override
    public Node accept(final NodeVisitor<? extends Context> visitor)
    {
        if (visitor.enterTripleNode(this)) {
            // Each part is visited only when present, in the order expression, statement,
            // decorator, and an absent part stays null.
            final Alias expression
                = null == this.expression
                    ? null
                    : (Alias) this.expression.accept(visitor);
            final NamespaceImport statement
                = null == this.statement
                    ? null
                    : (NamespaceImport) this.statement.accept(visitor);
            final Decorator decorator
                = null != this.decorator
                    ? (Decorator) this.decorator.accept(visitor)
                    : null;
            return visitor.leaveTripleNode(
                withExpression(expression)
                    .withStatement(statement)
                    .withDecorator(decorator));
        }
        return this;
    }
}
