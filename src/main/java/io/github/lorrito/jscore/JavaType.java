/*
 * Describes a Java class for the script bridge: its array depth, whether it is primitive, and an
 * integer type id that puts each primitive and its boxed wrapper in one group. The constructor
 * computes these once. For array types it also resolves the element type through TypeCache, so
 * nested arrays form a chain of JavaType objects down to a non-array element.
 */
package io.github.lorrito.jscore;

import androidx.annotation.Keep;

final class JavaType {

    public final Class clazz;
    public final int dimension;
    public final boolean primitive;
    public final int typeId;
    public final JavaType componentJavaType;

    public JavaType(Class type) {
        this.clazz = type;
        this.dimension = computeDimension(type);
        this.primitive = type.isPrimitive();
        this.typeId = computeTypeId(type);
        // 12 is the array id from computeTypeId, and only arrays get a component descriptor.
        if (this.typeId == 12) {
            Class componentType = clazz.getComponentType();
            if (componentType == null) {
                throw new IllegalStateException("is array but no componentType");
            }
            componentJavaType = TypeCache.getType(componentType);
        } else {
            componentJavaType = null;
        }
    }

    /**
     * Counts array nesting by following getComponentType until it returns null; for example
     * int[][] gives 2, and a non-array class or null gives 0.
     */
    public static int computeDimension(Class clazz) {
        int dimension = 0;
        Class componentType = clazz == null ? null : clazz.getComponentType();
        while (componentType != null) {
            dimension++;
            componentType = componentType.getComponentType();
        }
        return dimension;
    }

    /**
     * Checks run in order, so void, primitives and wrappers are matched before isArray; clazz must
     * not be null here, since a null reaches clazz.isArray().
     */
    public static int computeTypeId(Class clazz) {
        int typeId;
        if (void.class.equals(clazz) || Void.class.equals(clazz)) {
            typeId = 2;
        } else if (boolean.class.equals(clazz) || Boolean.class.equals(clazz)) {
            typeId = 3;
        } else if (byte.class.equals(clazz) || Byte.class.equals(clazz)) {
            typeId = 4;
        } else if (char.class.equals(clazz) || Character.class.equals(clazz)) {
            typeId = 5;
        } else if (short.class.equals(clazz) || Short.class.equals(clazz)) {
            typeId = 6;
        } else if (int.class.equals(clazz) || Integer.class.equals(clazz)) {
            typeId = 7;
        } else if (long.class.equals(clazz) || Long.class.equals(clazz)) {
            typeId = 8;
        } else if (float.class.equals(clazz) || Float.class.equals(clazz)) {
            typeId = 9;
        } else if (double.class.equals(clazz) || Double.class.equals(clazz)) {
            typeId = 10;
        } else if (clazz.isArray()) {
            typeId = 12;
        } else if (Object.class.equals(clazz)) {
            // Any class not matched above or by the String check, including interfaces, gets 14.
            typeId = 13;
        } else if (String.class.equals(clazz)) {
            typeId = 11;
        } else {
            typeId = 14;
        }
        return typeId;
    }

    @Keep
    public Class getClazz() {
        return clazz;
    }

    @Keep
    public JavaType getComponentJavaType() {
        return componentJavaType;
    }

    @Keep
    public int getDimension() {
        return dimension;
    }

    @Keep
    public int getTypeId() {
        return typeId;
    }

    @Keep
    public boolean isPrimitive() {
        return primitive;
    }

}
