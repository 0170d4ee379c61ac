/*
 * Holds a list of values for script code and serializes itself to JSON through the shared Gson of
 * JsonFileStore; toString uses the same JSON.
 */
package io.github.lorrito.jscore;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

public class JSArray {
	private final List<Object> items;
	private Resolver resolver;
	private Matcher matcher;

	@Keep
	public JSArray() {
		items = new ArrayList<>();
	}

	/**
	 * The given list is stored as is, so later changes made through either reference are shared.
	 */
	JSArray(List<Object> items) {
		this.items = items;
	}

	@Keep
	public void add(Object item) {
		items.add(item);
	}

	@Keep
	public void clear() {
		items.clear();
	}

	@Override
	public boolean equals(Object obj) {
		if (matcher != null) {
			return matcher.matches(this, obj);
		}
		return super.equals(obj);
	}

	@Keep
	public Object get(int index) {
		// Out-of-range indexes, including negatives, return null instead of throwing.
		final int size = JSArray.this.size();
		if (index >= 0 && index < size) {
			return items.get(index);
		}
		return null;
	}

	@Override
	public int hashCode() {
		if (resolver != null) {
			return resolver.resolve(this);
		}
		return super.hashCode();
	}

	@Keep
	public void remove(int index) {
		items.remove(index);
	}

	@Keep
	public int size() {
		return items.size();
	}

	@Keep
	public String toJSON() {
		return JsonFileStore.getInstance()
				.getGson()
				.toJson(this);
	}

	@Override
	public String toString() {
		return toJSON();
	}

	/**
	 * JsExport keeps getItems out of the properties that JSCoreClass builds.
	 */
	@JsExport
	public List<Object> getItems() {
		return items;
	}
}
