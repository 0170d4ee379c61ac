/*
 * Models template string nodes in two forms, each built through a factory that normalizes the
 * start position first. TemplateLiteral stores text and embedded expressions alternately and
 * rebuilds itself when a visitor changes its parts. TemplateExpr writes its parts joined by
 * numbered placeholders and returns itself unchanged from a visit.
 */
package ast;

import java.util.List;

import ast.Positions;
import app.visitor.NodeVisitor;

public abstract class Template extends Condition {

	protected Template(long pos, int end) {
		super(pos, end);
	}

	protected Template(Template old) {
		super(old);
	}

	public static class TemplateExpr extends Template {

		protected TemplateExpr(long pos, final int end, List<Condition> parts, List<Condition> expressions) {
			super(pos, end);
			this.parts = parts;
		}

		private final List<Condition> parts;

		@Override public void write(StringBuilder out, boolean pretty) {
			out.append('`');
			for (int i = 0; i < this.parts.size(); i++) {
				Node part = this.parts.get(i);
				// StringLiteral parts are written as their raw value, with no quoting.
				if (part instanceof StringLiteral) {
					out.append(((StringLiteral)part).getValue());
				} else {
					part.write(out, pretty);
				}
				// A placeholder goes between consecutive parts, not after the last: parts a and b
				// write `a${0}b`.
				if (i < this.parts.size() - 1) {
					out.append("${");
					out.append(i);
					out.append("}");
				}
			}
			out.append('`');
		}

		@Override public Node accept(NodeVisitor<? extends Context> v) {
			if (v.enterTemplate(this)) {
				return v.leaveTemplate(this);
			} else {
				return this;
			}
		}
	}

	public static class TemplateLiteral extends Template {

		private final List<Condition> parts;

		public TemplateLiteral(TemplateLiteral old, List<Condition> parts) {
			super(old);
			this.parts = parts;
		}

		protected TemplateLiteral(long pos, final int end, List<Condition> parts) {
			super(pos, end);
			this.parts = parts;
		}

		@Override public void write(StringBuilder out, boolean pretty) {
			out.append('`');
			for (int i = 0, l = this.parts.size(); i < l; i++) {
				Node part = this.parts.get(i);
				String before = null;
				// Even indexes must hold StringLiteral text and odd ones expressions, so parts [x,
				// e, y] write `x${e}y`; a non-literal at an even index throws ClassCastException.
				if (i % 2 == 0) {
					before = ((StringLiteral)part).getValue();
				} else {
					out.append("${");
					part.write(out, pretty);
					before = "}";
				}
				out.append(before);
			}
			out.append('`');
		}

		@Override public Node accept(NodeVisitor<? extends Context> v) {
			if (v.enterTemplate(this)) {
				List<Condition> newParts = transformList(v, parts);
				// A new node is built only when transformList returns a different list object.
				return v.leaveTemplate(parts != newParts ? new TemplateLiteral(this, newParts) : this);
			} else {
				return this;
			}
		}
	}

	public static Template expression(final long pos, final int end, List<Condition> parts, List<Condition> expressions) {
		return new TemplateExpr(Positions.normalize(pos), end, parts, expressions);
	}

	public static Template literal(final long pos, final int end, List<Condition> parts) {
		return new TemplateLiteral(Positions.normalize(pos), end, parts);
	}

	@Override public Node accept(NodeVisitor<? extends Context> v) {
		if (v.enterTemplate(this)) {
			return v.leaveTemplate(this);
		} else {
			return this;
		}
	}

}
