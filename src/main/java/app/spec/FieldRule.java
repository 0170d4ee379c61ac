/*
 * Factory for field bounds. ofMin and ofMax each set one limit and pass -1 for the other. any
 * passes -1 for both and sets the flag true. none returns null.
 */
package app.spec;

import app.spec.impl.FieldRuleImpl;

public class FieldRule {

    protected FieldRule() {
    }

    public static FieldRule ofMin(int value) {
        return new FieldRuleImpl(value, -1, false);
    }

    public static FieldRule any() {
        return new FieldRuleImpl(-1, -1, true);
    }

    public static FieldRule ofMax(int value) {
        return new FieldRuleImpl(-1, value, false);
    }

    public static FieldRule none() {
        return null;
    }
}
