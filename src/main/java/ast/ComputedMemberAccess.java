/*
 * Represents a bracketed property read such as `obj[key]` or `obj?.[key]`, with the object
 * expression held in the superclass and the key expression held here. Nodes are immutable: each
 * with-method returns the same instance when it is given the same child reference, and otherwise
 * copies through the private constructor, which keeps the optional flag and member of the
 * original.
 */
package ast;

import app.parser.TokenType;
import app.visitor.NodeVisitor;

public final class ComputedMemberAccess extends MemberAccess {
	
	private final Condition property;

	public ComputedMemberAccess(long position, int column, Condition object, Condition property, boolean computed,
			boolean optional, boolean chained) {
		super(position, column, object, computed, optional, chained);
		this.property = property;
	}
	
	private ComputedMemberAccess(ComputedMemberAccess original, Condition object, Condition property, boolean computed) {
		super(original, object, computed, original.isOptional(), original.getMember());
		this.property = property;
	}
	
	private ComputedMemberAccess withObject(Condition object) {
		if (this.object == object) {
			return this;
		}
		return new ComputedMemberAccess(this, object, property, isComputed());
	}
	
	public ComputedMemberAccess withProperty(Condition property) {
		if (this.property == property) {
			return this;
		}
		return new ComputedMemberAccess(this, object, property, isComputed());
	}

	@Override
	public void write(StringBuilder out, boolean minify) {
		final TokenType type = getType();
		final TokenType objectType = object.getType();
		// Whether the object is wrapped in parentheses depends on this node's token type checked
		// against the object's token type.
		boolean needsParens = type.needsParens(objectType, true);
		if (needsParens) {
			out.append('(');
		}
		object.write(out, minify);
		if (needsParens) {
			out.append(')');
		}
		// The optional marker goes between the object and the bracket, giving `a?.[b]`, while a
		// non-optional access prints `a[b]`.
		if (isOptional()) {
			out.append('?').append('.');
		}
		out.append('[');
		property.write(out, minify);
		out.append(']');
	}

	@Override
	public Node accept(NodeVisitor<? extends Context2> visitor) {
		if (visitor.shouldTransformComputedMemberAccess(this)) {
			// The object is visited before the property, and the with-methods compare by
			// reference, so an untouched subtree hands this same node to
			// transformComputedMemberAccess.
			ComputedMemberAccess t = withObject((Condition) object.accept(visitor));
			t = t.withProperty((Condition) property.accept(visitor));
			return visitor.transformComputedMemberAccess(t);
		}
		return this;
	}

}
