/*
 * If-statement node holding a condition, a then clause and an optional else clause. accept visits
 * the condition, then the then clause, then the else clause, and rebuilds the node through
 * with-methods that copy only when a child reference changes. isTerminal is true only when both
 * branches always terminate.
 */
package ast;

import app.visitor.NodeVisitor;

/**
 * An if statement with a condition, a then clause and an optional else clause.
 */
public final class IfStatement extends Argument
{
    private final Condition condition;
    private final Call thenClause;
    private final Call elseClause;

    public IfStatement(
        final int flags,
        final long position,
        final int line,
        final Condition condition,
        final Call thenClause,
        final Call elseClause)
    {
        super(flags, position, line);
        this.condition = condition;
        this.thenClause = thenClause;
        this.elseClause = elseClause;
    }

    private IfStatement(
        final IfStatement original,
        final Condition condition,
        final Call thenClause,
        final Call elseClause)
    {
        super(original);
        this.condition = condition;
        this.thenClause = thenClause;
        this.elseClause = elseClause;
    }

    /**
     * A null argument describes an absent else clause; two nulls count as unchanged and return
     * this.
     */
    private IfStatement withElseClause(final Call elseClause)
    {
        if (this.elseClause == elseClause) {
            return this;
        }
        return new IfStatement(this, condition, thenClause, elseClause);
    }

    private IfStatement withThenClause(final Call thenClause)
    {
        if (this.thenClause == thenClause) {
            return this;
        }
        return new IfStatement(this, condition, thenClause, elseClause);
    }

    public IfStatement withCondition(final Condition condition)
    {
        if (this.condition == condition) {
            return this;
        }
        return new IfStatement(this, condition, thenClause, elseClause);
    }

    @Override
    public void appendTo(final StringBuilder builder, final boolean compact)
    {
        builder.append("if (");
        condition.appendTo(builder, compact);
        // Only the header is printed and neither clause appears, so an if statement with condition
        // x prints as if (x).
        builder.append(')');
    }

    @Override
    public Node accept(final NodeVisitor<? extends Context> visitor)
    {
        if (visitor.enterIfStatement(this)) {
            final IfStatement result =
                withCondition((Condition) condition.accept(visitor))
                    .withThenClause((Call) thenClause.accept(visitor));
            // Only the else clause is null-checked before visiting; the condition and then clause
            // are visited without a guard and must be non-null.
            return visitor.leaveIfStatement(
                result.withElseClause(
                    elseClause == null ? null : (Call) elseClause.accept(visitor)));
        }
        return this;
    }

    @Override
    public boolean isTerminal()
    {
        return thenClause.alwaysTerminates()
            && null != elseClause
            && elseClause.alwaysTerminates();
    }
}
