/*
 * Contract for a rule that writes into a buffer, tests parse positions, resolves field bounds from
 * a previous cursor and accepts fed text.
 */
package app.spec;

import app.parse.ParsePos;
import app.text.FormatBuffer;

public interface Rule {

    void apply(FormatBuffer in);

    ParsePos getParser();

    boolean isNullable();

    boolean matches(ParsePos parsePos);

    boolean isFinal();

    FieldRule resolve(Cursor2 prev);

    void reset();

    void feed(CharSequence csq);
}
