/*
 * Base Rule in which apply, reset and feed do nothing, and isNullable, matches and isFinal all
 * return false. getParser and resolve are left to subclasses.
 */
package app.spec;

import app.parse.ParsePos;
import app.text.FormatBuffer;

public abstract class NoOpRule implements Rule {
    @Override
    public void apply(FormatBuffer buffer) {
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public boolean matches(ParsePos pos) {
        return false;
    }

    @Override
    public boolean isFinal() {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public void feed(CharSequence csq) {
    }

}
