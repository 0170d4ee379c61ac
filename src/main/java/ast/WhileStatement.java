/*
 * Represents a while or do-while loop whose test is an Expression and whose body is a Call, both
 * passed to the Statement superclass with a wrapped flag that starts false. Visiting rebuilds the
 * node through withTest and withCall, each returning this when the child is the same object and
 * otherwise registering a copy with the Context. The do-while flag is carried over from the old
 * node on every copy.
 */
package ast;

import app.visitor.NodeVisitor;

/**
 * A while loop (or do-while).
 */
public final class WhileStatement extends Statement {

	/**
	 * Whether the loop is a do-while.
	 */
	private final boolean doWhile;

	public WhileStatement(final int line, final long pos, final int end, boolean doWhile, Expression test, Call call) {
		super(line, pos, end, call, test, false);
		this.doWhile = doWhile;
	}

	private WhileStatement(WhileStatement old, Expression test, Call call, boolean wrapped) {
		super(old, test, call, wrapped);
		this.doWhile = old.doWhile;
	}

	@Override public boolean isEmpty() {
		return this.test == null;
	}

	@Override public Node transform(Context c, NodeVisitor<? extends Context> v) {
		if (v.enterWhile(this)) {
			// a do-while visits its body before its test, a plain while the other way round
			return v.leaveWhile(isDoWhile()
					? this.withCall(c, (Call)this.call.accept(v)).withTest(c, (Expression)this.test.accept(v))
					: this.withTest(c, (Expression)this.test.accept(v)).withCall(c, (Call)this.call.accept(v)));
		}
		return this;
	}

	@Override public boolean isEmptyStatement() {
		// Any do-while counts as empty here; a plain while counts only when it has no test.
		return isDoWhile() || test == null;
	}

	public WhileStatement withCall(Context c, final Call call) {
		if (this.call == call) {
			return this;
		}
		// The copy keeps the current test and wrapped state, so chaining withCall and withTest
		// applies both changes.
		return Node.updateNode(c, this, new WhileStatement(this, this.test, call, this.wrapped));
	}
	
	public WhileStatement withTest(Context c, final Expression test) {
		if (this.test == test) {
			return this;
		}
		return Node.updateNode(c, this, new WhileStatement(this, test, this.call, this.wrapped));
	}

	@Override public void write(StringBuilder out, boolean pretty) {
		// Only the loop header is written; the body is not output.
		out.append("while (");
		test.write(out, pretty);
		out.append(')');
	}

	public boolean isDoWhile() {
		return doWhile;
	}
}
