/*
 * Represents a call node holding a callee, an ordered argument list and a bit mask of flags, all
 * in final fields. transform passes the visitor over the arguments, and withArguments builds a
 * replacement only when the list object differs, registering it through Node.updateNode with the
 * given Context. Bit 4 is set at construction whenever the last argument reports it, and writing
 * emits each argument followed by a semicolon.
 */
package ast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.visitor.NodeVisitor;

/**
 * A function call.
 */
public class Call extends Node implements HasArguments {

	protected final List<Argument> arguments;
	protected final Callee callee;

	protected final int flags;

	public Call(final long pos, final int end, final int flags, Callee callee, List<Argument> args) {
		// Converts the list to an array and delegates, so the bit 4 derivation lives in one
		// constructor.
		this(pos, end, flags, callee, args.toArray(new Argument[args.size()]));
	}

	public Call(final long pos, final int end, final int flags, final Callee callee, Argument... args) {
		super(pos, end);
		this.arguments = args.length == 0 ? Collections.<Argument>emptyList() : Arrays.asList(args);
		this.callee = callee;
		// For example, flags 1 with a last argument reporting bit 4 gives 5; with no arguments the
		// flags stay as given.
		this.flags = flags | (args.length > 0 && args[args.length - 1].hasFlagFour() ? 4 : 0);
	}

	/**
	 * Keeps the old callee and takes the flags as given, without re-deriving bit 4 from the new
	 * arguments.
	 */
	private Call(Call old, int end, List<Argument> args, int flags) {
		super(old, end);
		this.arguments = args;
		this.flags = flags;
		this.callee = old.callee;
	}

	public boolean hasFlag(int flag) {
		// True only when every bit of the mask is set: hasFlag(5) on flags 4 is false.
		return (this.flags & flag) == flag;
	}

	@Override public Node transform(Context c, NodeVisitor<? extends Context> v) {
		if (v.enterCall(this)) {
			return v.leaveCall(withArguments(c, transformList(v, arguments)));
		}
		return this;
	}

	public Call withArguments(Context c, List<Argument> args) {
		if (this.arguments == args)
			return this;
		// The end only widens: old end 40 and a last argument ending at 55 give 55, while an empty
		// list yields 0 and keeps 40.
		int endPos = !args.isEmpty() ? args.get(args.size() - 1).getEnd() : 0;
		Call self = new Call(this, Math.max(this.endPos, endPos), args, this.flags);
		return Node.<Call>updateNode(c, this, self);
	}

	public boolean hasFlagFour() {
		return hasFlag(4);
	}

	@Override public void write(final StringBuilder out, boolean pretty) {
		for (Node arg : arguments) {
			arg.write(out, pretty);
			out.append(';');
		}
	}

	public int getStart() {
		if (arguments != null && !arguments.isEmpty()) {
			return arguments.get(0).getStart();
		}
		// Returns -1 when there are no arguments.
		return -1;
	}

	@Override public Node accept(NodeVisitor<? extends Context> dispatcher) {
		return Dispatcher.dispatch(this, dispatcher);
	}

	public boolean hasFlagOne() {
		return (this.flags & 1) == 1;
	}
}
