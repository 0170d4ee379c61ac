/*
 * Represents a namespace import written as "* as " followed by its alias. accept visits the alias,
 * and withTarget produces a copy only when the visited alias is a different object, passing the
 * result to the leave callback.
 */
package ast;

import app.visitor.NodeVisitor;

public class NamespaceImport extends Node {

	private final Alias alias;

	public NamespaceImport(long pos, int end, int flags, Alias alias) {
		super(pos, end, flags);
		this.alias = alias;
	}

	private NamespaceImport(NamespaceImport old, Alias alias) {
		super(old);
		this.alias = alias;
	}

	public NamespaceImport withTarget(Alias alias) {
		if (this.alias == alias)
			return this;
		return new NamespaceImport(this, alias);
	}

	@Override public void write(StringBuilder out, boolean pretty) {
		out.append("* as ");
		alias.write(out, pretty);
	}

	public Alias getAlias() {
		return alias;
	}

	@Override public Node accept(final NodeVisitor<? extends Context2> v) {
		if (v.enterNamespaceImport(this)) {
			return v.leaveNamespaceImport(withTarget((Alias)alias.accept(v)));
		}
		return this;
	}
}
