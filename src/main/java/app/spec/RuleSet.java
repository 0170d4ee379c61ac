/*
 * Abstract rule collection. of wraps the given rules in RuleSetImpl and empty returns null.
 * Subclasses supply minimum, maximum and greedy, which each return a RuleSet.
 */
package app.spec;

import app.spec.impl.RuleSetImpl;

public abstract class RuleSet {

    protected RuleSet() {
    }

    public static RuleSet empty() {
        return null;
    }

    public static RuleSet of(Rule... rules) {
        return new RuleSetImpl(rules);
    }

    public abstract RuleSet minimum(int value);
    public abstract RuleSet maximum(int value);
    public abstract RuleSet greedy();
}
