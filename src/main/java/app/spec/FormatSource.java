/*
 * Supplies a piece of text together with the rule that applies to it.
 */
package app.spec;

public interface FormatSource {

    Rule getRule();

    CharSequence getText();
}
