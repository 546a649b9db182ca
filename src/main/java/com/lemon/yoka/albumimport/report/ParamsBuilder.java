/*
 * Generic wrapper that collects key-value pairs into a HashMap created on demand and chained
 * through put. The two-argument constructor creates the map with a first pair. The no-argument one
 * leaves it null, so getMap returns null until the first put.
 */
package com.lemon.yoka.albumimport.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ParamsBuilder<K, V> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Map<K, V> map;

    ParamsBuilder(K k, V v) {
        init();
        map.put(k, v);
    }


    public ParamsBuilder() {

    }

    /**
     * Creates the map on first use. A repeated key replaces its earlier value, and the same
     * builder is returned for chaining.
     */
    ParamsBuilder put(K k, V v) {
        if (PatchProxy.isSupport(new Object[]{k, v}, this, changeQuickRedirect, false, 5135, new Class[]{Object.class, Object.class}, ParamsBuilder.class)) {
            return (ParamsBuilder) PatchProxy.accessDispatch(new Object[]{k, v}, this, changeQuickRedirect, false, 5135, new Class[]{Object.class, Object.class}, ParamsBuilder.class);
        }
        if (map == null) {
            init();
        }
        map.put(k, v);
        return this;
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5136, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5136, new Class[0], Void.TYPE);
            return;
        }
        map = new HashMap<>();
    }

    /**
     * Returns the builder's own map, so later puts appear in a map already handed out.
     */
    public Map<K, V> getMap() {
        return map;
    }

}
