/*
 * Fragment factory that logs each requested fragment class name at debug level and leaves the
 * creation itself to the wrapped factory.
 */
package app.runtime;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

public final class LoggingFragmentFactory extends FragmentFactory {
    private static final String TAG = "\u0f89\u0fb5\u0b63\u035b\u0309\u030a";
    private final FragmentFactory delegate;

    public LoggingFragmentFactory(FragmentFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Fragment instantiate(ClassLoader classLoader, String className) {
        AppLog.debug(TAG, "instantiate: " + className);
        // Whatever the delegate returns or throws reaches the caller unchanged.
        return delegate.instantiate(classLoader, className);
    }
}
