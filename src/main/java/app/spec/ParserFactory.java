/*
 * Builds a RuleSet from a cursor and a format source through its single create method.
 */
package app.spec;

public interface ParserFactory {

    RuleSet create(Cursor2 sink, FormatSource source);
}
