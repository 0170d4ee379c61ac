/*
 * Groups the JavaProperty entries that share one name and lets native code walk them through an
 * iterator it gets from getPropsIterator and advances with hasNext and next. hasMethod works out
 * once, on first call, whether any entry has property type 2, and caches the answer.
 */
package io.github.lorrito.jscore;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class JSCoreProperty {
    public final String name;
    public final List<JavaProperty> properties;
    public volatile boolean hasMethodFlag = false;
    public volatile boolean checked = false;

    public JSCoreProperty(
            final String name,
            final List<JavaProperty> properties
    ) {
        this.name = name;
        // This is a read-only view, so later changes to the caller's list still show through it.
        this.properties = Collections.unmodifiableList(properties);
    }

    @Keep
    public boolean hasNext(
            final Iterator<JavaProperty> it
    ) {
        return it.hasNext();
    }

    @Keep
    public JavaProperty next(
            final Iterator<JavaProperty> it
    ) {
        return it.next();
    }

    @Keep
    public Iterator<JavaProperty> getPropsIterator() {
        return properties.iterator();
    }

    @Keep
    public boolean hasMethod() {
        if (!checked) {
            synchronized (this) {
                if (!checked) {
                    for (JavaProperty property : properties) {
                        if (property.getPropType()
                                ==
                                2) {
                            hasMethodFlag = true;
                            break;
                        }
                    }
                    checked = true;
                }
            }
        }
        return hasMethodFlag;
    }
}
