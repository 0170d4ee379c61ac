/*
 * Wraps a reflective Field as property type 1 and caches its JavaType and whether it is static, so
 * native code can check these before it calls get or set.
 */
package io.github.lorrito.jscore;

import androidx.annotation.Keep;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

final class JavaField extends JavaProperty {
    public final Field field;
    public final JavaType type;
    public final boolean isStaticField;

    public JavaField(Field field) {
        super(1);
        this.field = field;
        this.type = TypeCache.getType(field.getType());
        this.isStaticField = Modifier.isStatic(field.getModifiers());
    }

    @Keep
    public void set(Object input, Object value) throws IllegalAccessException {
        field.set(input, value);
    }

    @Keep
    public Object get(Object input) throws IllegalAccessException {
        return field.get(input);
    }

    @Keep
    public JavaType getType() {
        return this.type;
    }

    @Keep
    public boolean isStatic() {
        return this.isStaticField;
    }
}
