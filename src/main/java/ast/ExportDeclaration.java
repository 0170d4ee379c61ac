/*
 * Holds one export statement in a shape chosen by its public constructor: a wildcard or aliased
 * re-export from a module, a namespace export, an exported clause that may be default, or a
 * specifier list with an optional from clause. The private constructors set unused parts to null,
 * so write and accept branch on which fields are present. accept visits each present child and
 * rebuilds only when a child or the alias changed, and it always keeps isDefault from the
 * original.
 */
package ast;

import app.visitor.NodeVisitor;
import java.util.Collections;
import java.util.Map;

public class ExportDeclaration extends Node {
	
	private final Condition clause;
	private final ArrayNode specifiers;
	private final boolean isDefault;
	private final Alias alias;
	private final FromClause from;
	private final NamespaceImport2 namespaceImport;
	/**
	 * Import attributes as given, while the namespace and clause constructors pass an empty map.
	 */
	private final Map<String, String> attributes;
	
	public ExportDeclaration(long position, int line, int column, Alias alias,
							 FromClause from, Map<String, String> attributes) {
		this(position, line, column, null, from, alias, null, null, false, attributes);
	}
	
	public ExportDeclaration(long position, int line, int column, Alias alias, NamespaceImport2 namespaceImport) {
		this(position, line, column, null, null, alias, namespaceImport, null, false, Collections.emptyMap());
	}
	
	public ExportDeclaration(long position, int line, int column, Alias alias, Condition condition, boolean isDefault) {
		this(position, line, column, null, null, alias, null, condition, isDefault, Collections.emptyMap());
	}
	
	public ExportDeclaration(long position, int line, int column, ArrayNode specifiers,
							 FromClause from, Map<String, String> attributes) {
		this(position, line, column, specifiers, from, null, null, null, false, attributes);
	}
	
	private ExportDeclaration(long position, int line, int column, ArrayNode specifiers,
	                          FromClause from, Alias alias, NamespaceImport2 namespaceImport,
	                          Condition clause, boolean isDefault, Map<String, String> attributes) {
		super(position, line, column);
		this.specifiers = specifiers;
		this.from = from;
		this.alias = alias;
		this.namespaceImport = namespaceImport;
		this.clause = clause;
		this.isDefault = isDefault;
		this.attributes = attributes;
	}
	
	// Takes the alias from the namespace import or the exported clause, if either carries one.
	private static Alias resolveAlias(NamespaceImport2 namespaceImport, Condition clause) {
		Alias alias;
		// The namespace import takes priority over the clause, and any other clause type gives
		// null.
		if (namespaceImport != null) {
			alias = namespaceImport.getAlias();
		} else if (clause instanceof ImportClause) {
			alias = ((ImportClause)clause).getAlias();
		} else if (clause instanceof ImportDefault) {
			alias = ((ImportDefault)clause).getAlias();
		} else {
			alias = null;
		}
		return alias;
	}
	
	private ExportDeclaration(ExportDeclaration original, ArrayNode specifiers, FromClause from, Alias alias, 
							  NamespaceImport2 namespaceImport, Condition clause, Map<String, String> attributes) {
		super(original);
		this.isDefault = original.isDefault;
		this.specifiers = specifiers;
		this.from = from;
		this.alias = alias;
		this.namespaceImport = namespaceImport;
		this.clause = clause;
		this.attributes = attributes;
	}
	
	public Alias getAlias() {
		return alias;
	}
	
	public ArrayNode getListClause() {
		return specifiers;
	}

	public FromClause getFrom() {
		return from;
	}

	@Override
	public void write(StringBuilder out, boolean minify) {
		out.append("export ");
		if (isDefault) {
			out.append("default ");
		}
		if (clause != null) {
			clause.write(out, minify);
			// A clause whose isBare returns false ends the output here with no trailing ';', and
			// only bare clauses fall through to get one.
			if (!clause.isBare()) {
				return;
			}
		} else if (namespaceImport != null) {
			namespaceImport.write(out, minify);
		} else {
			if (specifiers != null) {
				specifiers.write(out, minify);
			} else {
				out.append("* ");
				if (alias != null) {
					out.append("as ");
					out.append(alias).append(' ');
				}
			}
			if (from != null) {
				from.write(out, minify);
			}
		}
		out.append(';');
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public boolean isDefault() {
		return isDefault;
	}

	@Override
	public Node accept(NodeVisitor<? extends Context2> visitor) {
		if (visitor.shouldTransformExportDeclaration(this)) {
			ArrayNode specifiers = this.specifiers == null ? null : (ArrayNode) this.specifiers.accept(visitor);
			FromClause from = this.from == null ? null : (FromClause) this.from.accept(visitor);
			NamespaceImport2 namespaceImport = this.namespaceImport != null ? (NamespaceImport2) this.namespaceImport.accept(visitor): null;
			Condition clause = this.clause != null ? (Condition) this.clause.accept(visitor) : null;
			// The alias is re-read from the visited namespace import or clause only when an alias
			// existed, the export is not default, and one of those children is present, and
			// otherwise the old alias stays. resolveAlias returns null when neither child carries
			// one.
			Alias alias = this.alias != null && !isDefault() && (namespaceImport != null || clause != null)
					? resolveAlias(namespaceImport, clause) : this.alias;
			// Because every child is compared by reference, an unchanged subtree passes this same
			// node to transformExportDeclaration. Attributes are carried over without being
			// visited.
			return visitor.transformExportDeclaration(specifiers == this.specifiers &&
					from == this.from &&
					alias == this.alias &&
					namespaceImport == this.namespaceImport &&
					clause == this.clause ? this : new ExportDeclaration(this, specifiers, from, alias, namespaceImport, clause, attributes));
		}
		return this;
	}
}
