/*
 * Base for nodes whose visiting is routed through Dispatcher.dispatch rather than per-class enter
 * and leave calls; accept is final, so subclasses cannot change that routing.
 */
package ast;

import app.visitor.NodeVisitor;

abstract class AbstractNode extends Argument implements HasArguments
{
    protected AbstractNode(final int flags, final long position, final int line)
    {
        super(flags, position, line);
    }

    protected AbstractNode(final AbstractNode original)
    {
        super(original);
    }

    @Override
    public final Node accept(final NodeVisitor<? extends Context> visitor)
    {
        return Dispatcher.dispatch(this, visitor);
    }
}
