/*
 * Models the `from "module"` tail of an import or export, wrapping the one string literal that
 * names the module. write prints `from ` and the literal with no trailing semicolon, leaving that
 * to the enclosing statement. accept visits the literal and rebuilds the clause only when the
 * visitor returns a different literal object.
 */
package ast;

import app.visitor.NodeVisitor;

public class FromClause extends Node {
	
	private final StringLiteral<String> moduleSpecifier;

	public FromClause(long position, int line, int column, StringLiteral<String> moduleSpecifier) {
		super(position, line, column);
		this.moduleSpecifier = moduleSpecifier;
	}
	
	private FromClause(FromClause original, StringLiteral<String> moduleSpecifier) {
		super(original);
		this.moduleSpecifier = moduleSpecifier;
	}
	
	public FromClause withModuleSpecifier(StringLiteral<String> moduleSpecifier) {
		if (this.moduleSpecifier == moduleSpecifier) {
			return this;
		}
		return new FromClause(this, moduleSpecifier);
	}

	@Override
	public void write(StringBuilder out, boolean minify) {
		out.append("from").append(' ');
		moduleSpecifier.write(out, minify);
	}

	public StringLiteral<String> getModuleSpecifier() {
		return moduleSpecifier;
	}

	@Override
	public Node accept(NodeVisitor<? extends Context2> visitor) {
		if (visitor.shouldTransformFromClause(this)) {
			return visitor.transformFromClause(withModuleSpecifier((StringLiteral<String>) moduleSpecifier.accept(visitor)));
		}
		return this;
	}

}
