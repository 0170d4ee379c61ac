/*
 * Defines a base for visiting the node types of a syntax tree while carrying one context object of
 * type T, which subclasses reach through getContext. Most visit methods hand their node to
 * visitNode, so one override covers them all. A subclass must still implement visitNode and the
 * five abstract visits for settings items, aliases, loops, string literals and throw statements. A
 * parallel set of resolve methods maps each node type to a Node, and every one of them ends in
 * asNode, which returns its argument. Overriding one visitX or resolveX changes only that type,
 * while overriding visitNode or asNode changes every type not overridden on its own.
 */
package app.visitor;

import ast.Alias;
import ast.ArrayNode;
import ast.Block;
import ast.Call;
import ast.Case;
import ast.Class;
import ast.Comment;
import ast.ComputedMemberAccess;
import ast.Context2;
import ast.Decorator;
import ast.Directive;
import ast.DpUtils;
import ast.Element;
import ast.ExportDeclaration;
import ast.ExportNamed;
import ast.ExportSpecifier;
import ast.Expression;
import ast.ExpressionStatement;
import ast.FromClause;
import ast.HeaderItem;
import ast.Identifier;
import ast.IfStatement;
import ast.ImportClause;
import ast.ImportDefault;
import ast.ImportExpression;
import ast.Literal;
import ast.Loop;
import ast.Node;
import ast.NamespaceImport;
import ast.NamespaceImport2;
import ast.Parameter;
import ast.PositionUtil;
import ast.Property;
import ast.ProjectCreator;
import ast.ProjectInfo;
import ast.ProjectListBinding;
import ast.RepoEditPresenter;
import ast.ScriptResult;
import ast.SettingItem;
import ast.Spread;
import ast.StringLiteral;
import ast.Super;
import ast.Template;
import ast.ThrowStatement;
import ast.TripleNode;
import ast.WhileStatement;

/**
 * The bound on T means any context a subclass supplies must be a Context2 or a subtype, so code
 * here and in subclasses can treat it as one without casts.
 */
public abstract class NodeVisitor<T extends Context2> {
    /**
     * Assigned once in the constructor and never replaced, so every visit and resolve call on one
     * visitor sees the same context object.
     */
    protected final T context;

    /**
     * Keeps the given reference as is, with no null check, so a null context is only noticed when
     * a subclass uses it.
     */
    public NodeVisitor(T context) {
        this.context = context;
    }

    // Shared handling for every node type whose visit method is not overridden.
    protected abstract boolean visitNode(Node node);

    /**
     * Named plain visit rather than visitElement, like the ExportSpecifier overload below; Java
     * chooses between these overloads by the argument's compile-time type, not its runtime class.
     */
    public boolean visit(Element element) {
        return visitNode(element);
    }

    public boolean visitProjectCreator(ProjectCreator node) {
        return visitNode(node);
    }

    public boolean visitSpread(Spread node) {
        return visitNode(node);
    }

    public boolean visitWhileStatement(WhileStatement node) {
        return visitNode(node);
    }

    public boolean visitCase(Case node) {
        return visitNode(node);
    }

    public boolean visitDecorator(Decorator node) {
        return visitNode(node);
    }

    public boolean visitParameter(Parameter node) {
        return visitNode(node);
    }

    public boolean visitNamespaceImport(NamespaceImport node) {
        return visitNode(node);
    }

    /**
     * Abstract, unlike most visits here, so every concrete subclass must decide how settings items
     * are handled; the default route through visitNode does not reach them.
     */
    public abstract boolean visitSettingItem(SettingItem node);

    public boolean visitIfStatement(IfStatement node) {
        return visitNode(node);
    }

    /**
     * Abstract like visitSettingItem, so alias nodes never fall back to visitNode unless a
     * subclass sends them there itself.
     */
    public abstract boolean visitAlias(Alias node);

    public boolean visitTemplate(Template node) {
        return visitNode(node);
    }

    /**
     * Second overload of visit; a caller holding an ExportSpecifier reaches this one, and the
     * result still comes from visitNode.
     */
    public boolean visit(ExportSpecifier node) {
        return visitNode(node);
    }

    public boolean visitComment(Comment node) {
        return visitNode(node);
    }

    public boolean visitProperty(Property node) {
        return visitNode(node);
    }

    public boolean visitIdentifier(Identifier node) {
        return visitNode(node);
    }

    /**
     * Abstract, so loop handling is always supplied by the subclass.
     */
    public abstract boolean visitLoop(Loop node);

    /**
     * The wildcard accepts a StringLiteral with any type argument; like the other abstract visits,
     * it has no default.
     */
    public abstract boolean visitStringLiteral(StringLiteral<?> node);

    public boolean visitExportDeclaration(ExportDeclaration node) {
        return visitNode(node);
    }

    public boolean visitCall(Call node) {
        return visitNode(node);
    }

    public boolean visitExpressionStatement(ExpressionStatement node) {
        return visitNode(node);
    }

    /**
     * Defaults to visitNode like the rest; since overloads are chosen at compile time, a node
     * reaches this method only when the caller picks visitExpression by name.
     */
    public boolean visitExpression(Expression node) {
        return visitNode(node);
    }

    public boolean visitHeaderItem(HeaderItem node) {
        return visitNode(node);
    }

    /**
     * Abstract, so a subclass cannot be instantiated without deciding how throw statements are
     * visited.
     */
    public abstract boolean visitThrowStatement(ThrowStatement node);

    public boolean visitProjectListBinding(ProjectListBinding node) {
        return visitNode(node);
    }

    public boolean visitImportClause(ImportClause node) {
        return visitNode(node);
    }

    public boolean visitClass(Class node) {
        return visitNode(node);
    }

    public boolean visitDirective(Directive node) {
        return visitNode(node);
    }

    public boolean visitFromClause(FromClause node) {
        return visitNode(node);
    }

    public boolean visitImportDefault(ImportDefault node) {
        return visitNode(node);
    }

    public boolean visitRepoEditPresenter(RepoEditPresenter node) {
        return visitNode(node);
    }

    public boolean visitLiteral(Literal node) {
        return visitNode(node);
    }

    public boolean visitExportNamed(ExportNamed node) {
        return visitNode(node);
    }

    public boolean visitImportExpression(ImportExpression node) {
        return visitNode(node);
    }

    public boolean visitSuper(Super node) {
        return visitNode(node);
    }

    public boolean visitPositionUtil(PositionUtil node) {
        return visitNode(node);
    }

    public boolean visitArrayNode(ArrayNode node) {
        return visitNode(node);
    }

    public boolean visitProjectInfo(ProjectInfo node) {
        return visitNode(node);
    }

    public boolean visitBlock(Block node) {
        return visitNode(node);
    }

    public boolean visitComputedMemberAccess(ComputedMemberAccess node) {
        return visitNode(node);
    }

    public boolean visitDpUtils(DpUtils node) {
        return visitNode(node);
    }

    public boolean visitNamespaceImport2(NamespaceImport2 node) {
        return visitNode(node);
    }

    public boolean visitScriptResult(ScriptResult node) {
        return visitNode(node);
    }

    public boolean visitTripleNode(TripleNode node) {
        return visitNode(node);
    }

    /**
     * Final, so no subclass can hand out a different context than the one stored at construction.
     */
    public final T getContext() {
        return context;
    }

    /**
     * Each resolve method defaults to asNode, so the result is the very node passed in; a subclass
     * overrides one resolveX to replace a single type's result, or asNode to change all of them at
     * once.
     */
    public Node resolveProjectCreator(ProjectCreator node) {
        return asNode(node);
    }

    public Node resolveSpread(Spread node) {
        return asNode(node);
    }

    public Node resolveCase(Case node) {
        return asNode(node);
    }

    public Node resolveHeaderItem(HeaderItem node) {
        return asNode(node);
    }

    public Node resolveDecorator(Decorator node) {
        return asNode(node);
    }

    public Node resolveParameter(Parameter node) {
        return asNode(node);
    }

    public Node resolveNamespaceImport(NamespaceImport node) {
        return asNode(node);
    }

    public Node resolveIfStatement(IfStatement node) {
        return asNode(node);
    }

    public Node resolveAlias(Alias node) {
        return asNode(node);
    }

    public Node resolveTemplate(Template node) {
        return asNode(node);
    }

    public Node resolveComment(Comment node) {
        return asNode(node);
    }

    public Node resolveProperty(Property node) {
        return asNode(node);
    }

    public Node resolveLoop(Loop node) {
        return asNode(node);
    }

    /**
     * Concrete even though visitStringLiteral is abstract: the types with abstract visits still
     * get the default identity resolve, so subclasses need not implement any resolve method.
     */
    public Node resolveStringLiteral(StringLiteral<?> node) {
        return asNode(node);
    }

    public Node resolveProjectListBinding(ProjectListBinding node) {
        return asNode(node);
    }

    public Node resolveClass(Class node) {
        return asNode(node);
    }

    public Node resolveDirective(Directive node) {
        return asNode(node);
    }

    public Node resolveExpressionStatement(ExpressionStatement node) {
        return asNode(node);
    }

    public Node resolveFromClause(FromClause node) {
        return asNode(node);
    }

    public Node resolveExportSpecifier(ExportSpecifier node) {
        return asNode(node);
    }

    public Node resolveImportDefault(ImportDefault node) {
        return asNode(node);
    }

    public Node resolveRepoEditPresenter(RepoEditPresenter node) {
        return asNode(node);
    }

    public Node resolveLiteral(Literal node) {
        return asNode(node);
    }

    public Node resolveExportNamed(ExportNamed node) {
        return asNode(node);
    }

    public Node resolveImportExpression(ImportExpression node) {
        return asNode(node);
    }

    public Node resolveSuper(Super node) {
        return asNode(node);
    }

    public Node resolvePositionUtil(PositionUtil node) {
        return asNode(node);
    }

    public Node resolveArrayNode(ArrayNode node) {
        return asNode(node);
    }

    public Node resolveProjectInfo(ProjectInfo node) {
        return asNode(node);
    }

    public Node resolveBlock(Block node) {
        return asNode(node);
    }

    public Node resolveComputedMemberAccess(ComputedMemberAccess node) {
        return asNode(node);
    }

    public Node resolveDpUtils(DpUtils node) {
        return asNode(node);
    }

    public Node resolveNamespaceImport2(NamespaceImport2 node) {
        return asNode(node);
    }

    public Node resolveScriptResult(ScriptResult node) {
        return asNode(node);
    }

    public Node resolveTripleNode(TripleNode node) {
        return asNode(node);
    }

    /**
     * Each visited node type has a matching resolve method, so a subclass can replace the result
     * for any one of them without touching the others.
     */
    public Node resolveElement(Element node) {
        return asNode(node);
    }

    public Node resolveWhileStatement(WhileStatement node) {
        return asNode(node);
    }

    public Node resolveSettingItem(SettingItem node) {
        return asNode(node);
    }

    public Node resolveIdentifier(Identifier node) {
        return asNode(node);
    }

    public Node resolveImportClause(ImportClause node) {
        return asNode(node);
    }

    public Node resolveThrowStatement(ThrowStatement node) {
        return asNode(node);
    }

    public Node resolveExportDeclaration(ExportDeclaration node) {
        return asNode(node);
    }

    public Node resolveCall(Call node) {
        return asNode(node);
    }

    public Node resolveExpression(Expression node) {
        return asNode(node);
    }

    // Default result for every resolve method: the node itself, unchanged.
    protected Node asNode(Node node) {
        // With a null argument this returns null, so each default resolve passes null through
        // instead of failing.
        return node;
    }

}
