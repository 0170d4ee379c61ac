/*
 * Statement node that wraps one Call clause and takes its position and line from that clause;
 * printing, visiting and the terminal check all defer to the clause.
 */
package ast;

import app.visitor.NodeVisitor;

/**
 * A statement that wraps a single clause.
 */
public class ExpressionStatement extends Argument
{
    private final Call clause;

    public ExpressionStatement(final int flags, final Call clause)
    {
        // clause must be non-null, because its position and line are read before the field is
        // assigned.
        super(flags, clause.getPosition(), clause.getLine());
        this.clause = clause;
    }

    private ExpressionStatement(
        final ExpressionStatement original, final Call clause)
    {
        super(original);
        this.clause = clause;
    }

    public ExpressionStatement withClause(final Call clause)
    {
        if (this.clause == clause) {
            return this;
        }
        return new ExpressionStatement(this, clause);
    }

    @Override
    public void appendTo(final StringBuilder builder, final boolean compact)
    {
        clause.appendTo(builder, compact);
    }

    @Override
    public Node accept(final NodeVisitor<? extends Context> visitor)
    {
        if (visitor.enterExpressionStatement(this)) {
            // The visited result is cast back to Call, so a visitor that returns another node type
            // here throws ClassCastException.
            return visitor.leaveExpressionStatement(withClause((Call) clause.accept(visitor)));
        }
        return this;
    }

    @Override
    public boolean isTerminal()
    {
        return clause.alwaysTerminates();
    }
}
