/*
 * Abstract binding holding fixed major and minor numbers. Subclasses define how bind applies to a
 * BindingTarget.
 */
package app.transport;

import app.binding.BindingTarget;

public abstract class ConnectionBinding {
    public final int major;

    public final int minor;

    public ConnectionBinding(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public abstract void bind(BindingTarget paramBindingTarget);
}
