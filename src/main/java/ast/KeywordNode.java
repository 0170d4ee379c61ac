/*
 * Base for keyword statements that all report isJump as true. Subclasses supply the keyword text,
 * and printing appends an optional argument after one space.
 */
package ast;

public abstract class KeywordNode extends Argument
{
    private final String argument;

    KeywordNode(
        final int flags,
        final long position,
        final int line,
        final String argument)
    {
        super(flags, position, line);
        this.argument = argument;
    }

    @Override
    public boolean isJump()
    {
        return true;
    }

    abstract String keyword();

    @Override
    public void appendTo(final StringBuilder builder, final boolean compact)
    {
        builder.append(keyword());
        // A null argument prints the keyword alone with no trailing space.
        if (null != argument) {
            builder.append(' ');
            builder.append(argument);
        }
    }
}
