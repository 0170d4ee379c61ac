/*
 * Abstract base for ParserFactory implementations; it adds no members, so subclasses must supply
 * create.
 */
package app.spec;

public abstract class ParserBase implements ParserFactory {
}
