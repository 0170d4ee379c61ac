/*
 * Wraps a String-keyed map for JavaScript access. putAll deep-merges nested JSMap values and
 * toJSON serializes through the shared Gson instance. hashCode and equals delegate to the optional
 * resolver and matcher, and fall back to identity when these are null.
 */
package io.github.lorrito.jscore;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

public final class JSMap {

    @Keep
    public void clear() {
        map.clear();
    }

    @Keep
    public boolean containsKey(final String key) {
        return map.containsKey(key);
    }

    @Keep
    public boolean containsValue(final Object value) {
        return map.containsValue(value);
    }

    @Keep
    public Object get(final String key) {
        return map.get(key);
    }

    @Keep
    public String[] keySet() {
        return map.keySet().toArray(new String[0]);
    }

    @Keep
    public void put(final String key, final Object value) {
        map.put(key, value);
    }

    @Keep
    public void putAll(final JSMap jm) {
        if (jm != null) {
            for (Map.Entry<String, Object> en : jm.map.entrySet()) {
                String k = en.getKey();
                Object value = en.getValue(), r = map.get(k);
                // Nested JSMaps are merged recursively, except under the key "style", which is
                // always replaced. For example, merging {a:{y:2}, style:{c:1}} into {a:{x:1},
                // style:{b:0}} gives {a:{x:1,y:2}, style:{c:1}}. Other values are stored by
                // reference, not copied.
                if (!TextUtils.equals("style", k) && r instanceof JSMap && value instanceof JSMap) {
                    ((JSMap) r).putAll((JSMap) value);
                } else {
                    map.put(k, value);
                }
            }
        }
    }

    @Keep
    public String toJSON() {
        return JsonFileStore.getInstance().getGson().toJson(this);
    }

    @Override
    public int hashCode() {
        Resolver l;
        if ((l = resolver) == null) return super.hashCode();
        return l.resolve(this);
    }

    @Override
    public boolean equals(final Object obj) {
        Matcher l;
        if ((l = matcher) == null) return super.equals(obj);
        return l.matches(this, obj);
    }

    private final Map<String, Object> map;

    @JsExport
    public Map<String, Object> getMap() {
        return map;
    }

    private Resolver resolver;
    private Matcher matcher;

    /**
     * Wraps the given map directly, without copying it.
     */
    JSMap(final Map<String, Object> map) {
        this.map = map;
    }

    @Keep
    public JSMap() {
        this.map = new HashMap<>();
    }

    @Override
    public String toString() {
        return toJSON();
    }
}
