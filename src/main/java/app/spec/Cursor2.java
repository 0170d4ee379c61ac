/*
 * Read access to a position within text: span bounds, index, rule and whether more follows.
 */
package app.spec;

public interface Cursor2 {

    int getStart();

    int getEnd();

    Rule getRule();

    boolean hasNext();

    int getIndex();

    CharSequence getText();

    int getLength();
}
