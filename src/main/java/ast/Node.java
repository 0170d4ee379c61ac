/*
 * Base class for immutable syntax-tree nodes, each carrying a packed position value plus a line
 * and a column. Subclasses supply write, which render and toString use, and accept, which returns
 * either this node or a replacement built by a visitor.
 */
package ast;

import parser.Position;
import app.parser.TokenType;
import app.visitor.NodeVisitor;
import java.util.ArrayList;
import java.util.List;

public abstract class Node implements Cloneable {

	protected final int line;
	protected final int column;
	private final long position;
	
	/**
	 * Records the pair in the context when one is given, and returns early, not node.
	 */
	static <T extends HasArguments> T attach(Context2 context, T node, T early) {
		if (context != null) {
			context.record(node, early);
		}
		return early;
	}

	// Copies the list only once an element has been replaced by the visitor.
	static <T extends Node> List<T> transformList(NodeVisitor<? extends Context2> visitor, List<T> earlyList) {
		int size = earlyList.size();
		if (size == 0) {
			return earlyList;
		}
		List<T> list = null;
		for (int i = 0; i < size; i++) {
			T early = earlyList.get(i);
			T node = early == null ? null : (T) early.accept(visitor);
			// Example: for [a, b, c] where only b is replaced by b2, the first change copies a
			// into a new list, then b2 and c are appended. If nothing changes, the original list
			// itself is returned, and null entries stay null.
			if (node != early) {
				if (list == null) {
					list = new ArrayList<>(size);
					for (int k = 0; k < i; k++) {
						list.add(earlyList.get(k));
					}
				}
				list.add(node);
			} else if (list != null) {
				list.add(early);
			}
		}
		return list != null ? list : earlyList;
	}

	@Override
	protected Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen because Node implements Cloneable, so it is reported as an
			// AssertionError.
			throw new AssertionError(e);
		}
	}
	
	@Override
	public final boolean equals(Object obj) {
		// Equality is identity, and hashCode uses position, so distinct nodes at one position
		// share a hash but stay unequal.
		return this == obj;
	}
	
	@Override
	public final int hashCode() {
		return Long.hashCode(position);
	}

	protected Node(Node other, int column) {
		this.position = other.position;
		this.line = other.line;
		this.column = column;
	}
	
	protected Node(long position, int line, int column) {
		this.line = line;
		this.column = column;
		this.position = position;
	}
	
	protected Node(Node other) {
		this.position = other.position;
		this.line = other.line;
		this.column = other.column;
	}

	public Node(long position, int column) {
		this.position = position;
		// Here the line is derived from the packed position, while the other constructors take it
		// as an argument or copy it.
		this.line = Position.line(position);
		this.column = column;
	}

	@Override
	public final String toString() {
		return render(true);
	}

	public boolean is(TokenType type) {
		return getType() == type;
	}
	
	public boolean isBare() {
		return false;
	}
	
	public final String render(boolean minify) {
		var out = new StringBuilder();
		write(out, minify);
		return out.toString();
	}
	
	public int getLine() {
		return line;
	}
	
	public abstract void write(StringBuilder out, boolean minify);

	public TokenType getType() {
		// The token type is also read from the packed position rather than stored in a field.
		return Position.type(position);
	}
	
	public abstract Node accept(NodeVisitor<? extends Context2> visitor);

	public int getColumn() {
		return column;
	}
	
	public long getPosition() {
		return position;
	}

}
