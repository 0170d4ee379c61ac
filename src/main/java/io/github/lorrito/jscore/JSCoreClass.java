/*
 * Describes a Java class as a set of named properties for the script bridge. buildProperties
 * groups public fields and methods by name, so a field and all method overloads sharing that name
 * end up in one JSCoreProperty. It also adds an "<init>" entry holding the public constructors of
 * classes that are neither interfaces nor abstract. Members carrying JsExport are skipped
 * throughout. getProperty builds that list on first use and then searches it by name.
 */
package io.github.lorrito.jscore;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Keep;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class JSCoreClass {
	public static List<JSCoreProperty> buildProperties(Class<?> clazz) {
		if (clazz.isArray()) {
			// Array classes get no properties, so getProperty returns null for every name.
			return null;
		}
		final ArrayMap<String, List<JavaProperty>> props = new ArrayMap<>();
		Field[] fields = clazz.getFields();
		for (Field field : fields) {
			if (field.isSynthetic()) {
				continue;
			}
			// members carrying the JsExport annotation are left out
			if (field.isAnnotationPresent(JsExport.class)) {
				continue;
			}
			String name = field.getName();
			List<JavaProperty> list = props.get(name);
			if (list == null) {
				list = new ArrayList<>();
				list.add(new JavaField(field));
				props.put(name, list);
			} else {
				// The cast holds because all fields are gathered before any method is added to
				// these lists.
				JavaField prev = (JavaField) list.get(0);
				JavaField curr = new JavaField(field);
				// fields of subclasses come before the ones they hide
				if (field.getDeclaringClass().isAssignableFrom(prev.field.getDeclaringClass())) {
					list.add(curr);
				} else {
					list.add(0, curr);
				}
			}
		}
		Method[] methods = clazz.getMethods();
		for (Method method : methods) {
			if (method.isSynthetic() || method.isBridge()) {
				continue;
			}
			if (method.isAnnotationPresent(JsExport.class)) {
				continue;
			}
			String name = method.getName();
			List<JavaProperty> list = props.get(name);
			JavaMethod property = TypeCache.getMethod(method);
			if (list == null) {
				list = new ArrayList<>();
				list.add(property);
				props.put(name, list);
			} else {
				list.add(property);
			}
		}
		List<JSCoreProperty> propList = new ArrayList<>();
		Set<Map.Entry<String, List<JavaProperty>>> entries = props.entrySet();
		for (Map.Entry<String, List<JavaProperty>> e : entries) {
			propList.add(new JSCoreProperty(e.getKey(), e.getValue()));
		}
		final boolean instanceClass = !clazz.isInterface() &&
				!Modifier.isAbstract(clazz.getModifiers());
		if (instanceClass) {
			Constructor<?>[] constructors = clazz.getConstructors();
			List<JavaProperty> list = new ArrayList<>();
			for (Constructor<?> c : constructors) {
				if (c.isAnnotationPresent(JsExport.class)) {
					continue;
				}
				list.add(new JavaConstructor(c));
			}
			// This name cannot clash with a Java member name. Its list may be empty when no public
			// constructor remains.
			propList.add(new JSCoreProperty("<init>", list));
		}
		return propList;
	}

	public final Class clazz;
	public final int modifiers;
	public volatile List<JSCoreProperty> properties;

	public JSCoreClass(Class clazz) {
		this.properties = null;
		this.clazz = clazz;
		this.modifiers = clazz.getModifiers();
	}

	@Keep
	public Class getClazz() {
		return clazz;
	}

	@Keep
	public int getModifiers() {
		return modifiers;
	}

	@Keep
	public JSCoreProperty getProperty(String name) {
		if (this.properties == null) {
			// Double-checked locking on the volatile field builds the list only once, even when
			// several threads reach this point together.
			synchronized (this) {
				if (this.properties == null) {
					this.properties = buildProperties(this.clazz);
				}
			}
		}
		if (this.properties == null) {
			return null;
		}
		for (JSCoreProperty property : properties) {
			if (TextUtils.equals(property.name, name)) {
				return property;
			}
		}
		return null;
	}
}
