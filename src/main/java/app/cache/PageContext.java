/*
 * Wraps a base Context and carries a PageManager, so PageManager.from can recover the manager by
 * unwrapping any context derived from this one.
 */
package app.cache;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

public class PageContext extends ContextWrapper {

    private final PageManager manager;

    public PageContext(@NonNull Context base, @NonNull PageManager m) {
        super(base);
        this.manager = m;
    }

    @NonNull
    public PageManager getManager() {
        return manager;
    }
}
