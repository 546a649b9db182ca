/*
 * Keeps per-key maps of arbitrary values in memory, plus two kinds of queued fragment actions per
 * key: a list of Bundles to start and one tag to finish. Writers call ensureEntry first so that
 * each key has an inner map, then store into it. Readers return null when the key was never
 * written. All public methods synchronize on the instance, and the queued actions live under
 * reserved keys in the same inner map that saveState fills.
 */
package com.lemon.faceu.sdk.state;

import android.os.Bundle;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AfterSaveStateDataSaver {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String KEY_START_FRAGMENT = "statedatasaver:startfrag";
    static final String KEY_FINISH_FRAGMENT = "statedatasaver:finishfrag";
    public static String KEY_FRAGMENT_CLASS = "statedatasaver:fragclass";
    public static String KEY_FRAGMENT_PARAMS = "statedatasave:fragparams";
    final static String TAG = "AfterSaveStateDataSaver";

    /**
     * The outer key is the caller-supplied key. The inner map holds both the saveState data and
     * the KEY_START_FRAGMENT and KEY_FINISH_FRAGMENT entries.
     */
    Map<String, Map<String, Object>> states = new HashMap<String, Map<String, Object>>();

    /**
     * Not synchronized itself, but it is only called from the synchronized methods here, which
     * makes its check-then-put atomic.
     */
    void ensureEntry(String key) {
        if(PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3075, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3075, new Class[]{String.class}, Void.TYPE);
        } else {
            if (!states.containsKey(key))
                states.put(key, new HashMap<String, Object>());
        }
    }

    /**
     * Merges rather than replaces. For example, saveState("a", {x:1}) then saveState("a", {y:2})
     * leaves {x:1, y:2}, and a repeated data key takes the newer value. Data keys equal to the
     * reserved key strings would overwrite pending actions.
     */
    public synchronized void saveState(String key, Map<String, Object> data) {
        if(PatchProxy.isSupport(new Object[]{key, data}, this, changeQuickRedirect, false, 3076, new Class[]{String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, data}, this, changeQuickRedirect, false, 3076, new Class[]{String.class, Map.class}, Void.TYPE);
        } else {
            ensureEntry(key);
            Map<String, Object> m = states.get(key);
            m.putAll(data);
            states.put(key, m);
        }
    }

    /**
     * Returns the stored map itself, not a copy, so later changes a caller makes alter the saved
     * state outside the lock. Returns null if the key has no entry.
     */
    public synchronized Map<String, Object> getState(String key) {
        if(PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3077, new Class[]{String.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3077, new Class[]{String.class}, Map.class);
        }
        return states.get(key);
    }

    /**
     * Drops everything for the key, including pending starts and the pending finish. The getters
     * do not clear these, so this is the only way to discard them.
     */
    public synchronized void remove(String key) {
        if(PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3078, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3078, new Class[]{String.class}, Void.TYPE);
        } else {
            states.remove(key);
        }
    }

    public synchronized void addPendingStart(String key, Bundle data) {
        if(PatchProxy.isSupport(new Object[]{key, data}, this, changeQuickRedirect, false, 3079, new Class[]{String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, data}, this, changeQuickRedirect, false, 3079, new Class[]{String.class, Bundle.class}, Void.TYPE);
        } else {
            Logger2.debug(TAG, "add pending action, key: " + key);
            ensureEntry(key);
            Map<String, Object> dataMap = states.get(key);

            // This is an unchecked cast: the entry must be the List this method created, otherwise
            // a ClassCastException follows.
            List<Bundle> pendingStarts = (List<Bundle>) dataMap.get(KEY_START_FRAGMENT);
            if(pendingStarts == null) {
                pendingStarts = new ArrayList<Bundle>();
            }

            // Appends in call order. Two calls with bundles b1 then b2 under one key make
            // getPendingStarts return [b1, b2].
            pendingStarts.add(data);

            dataMap.put(KEY_START_FRAGMENT, pendingStarts);
            states.put(key, dataMap);
        }
    }

    public synchronized List<Bundle> getPendingStarts(String key) {
        if(PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3080, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3080, new Class[]{String.class}, List.class);
        } else {
            Logger2.debug(TAG, "get pending action, key: " + key);
            Map<String, Object> m = states.get(key);
            if(m == null) {
                return null;
            }
            // Returns the live list, or null when the key has an entry but no start was queued.
            return (List<Bundle>) m.get(KEY_START_FRAGMENT);
        }
    }

    public synchronized void addPendingFinish(String key, String fragTag) {
        if(PatchProxy.isSupport(new Object[]{key, fragTag}, this, changeQuickRedirect, false, 3081, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, fragTag}, this, changeQuickRedirect, false, 3081, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            Logger2.debug(TAG, "add pending finish action, key: " + key + " fragment: " + fragTag);
            ensureEntry(key);
            Map<String, Object> m = states.get(key);
            // Only one finish tag is kept per key: adding "a" then "b" leaves getPendingFinish
            // returning "b".
            m.put(KEY_FINISH_FRAGMENT, fragTag);
            states.put(key, m);
        }
    }

    public synchronized String getPendingFinish(String key) {
        if(PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3082, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3082, new Class[]{String.class}, String.class);
        } else {
            Map<String, Object> m = states.get(key);

            if(m == null)
                return null;

            return (String) m.get(KEY_FINISH_FRAGMENT);
        }
    }
}
