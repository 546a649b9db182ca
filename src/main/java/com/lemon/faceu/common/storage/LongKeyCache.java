/*
 * Keeps a small in-memory LRU cache of objects keyed by a long id, plus change listeners, for
 * subclasses that supply cloneObject. Objects pass through cloneObject both when stored and when
 * read, so callers get what cloneObject returns rather than the cached instance. Listener lists
 * are guarded by this object's lock, and notifyListeners calls listeners synchronously on the
 * calling thread. Each public method first asks PatchProxy.isSupport whether a replacement is
 * registered in changeQuickRedirect; if so, it returns the accessDispatch result instead of
 * running its own body.
 */
package com.lemon.faceu.common.storage;

import android.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

import junit.framework.Assert;

public abstract class LongKeyCache<T> {
    /**
     * Consulted by PatchProxy at the top of every method; static, so it is shared by all instances
     * and subclasses that do not hide it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created with capacity 5 and LruCache's default size of one per entry, so putting a sixth key
     * drops the least recently used one.
     */
    LruCache<Long, T> cache;
    // One listener list per change action
    LinkedList<Listener>[] listeners = new LinkedList[3];

    /**
     * Receives the action index the listener was registered under (0 to 2), the key and a
     * caller-chosen flags value; StoryStorage passes -1 or a changed-flags mask.
     */
    public interface Listener {
        void onChanged(int action, long id, long flags);
    }

    /**
     * Called on every put and on every cache hit in get; whatever it returns is what gets stored
     * or handed back.
     */
    public abstract T cloneObject(T obj);

    /**
     * Fills all three listener slots up front, so addListener, removeListener and notifyListeners
     * can index them without null checks.
     */
    public LongKeyCache() {
        for (int i = 0; i < 3; i++) {
            this.listeners[i] = new LinkedList();
        }
        this.cache = new LruCache(5);
    }

    public void put(long key, T contact) {
        if (PatchProxy.isSupport(new Object[]{new Long(key), contact}, this, changeQuickRedirect, false, 1632, new Class[]{Long.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(key), contact}, this, changeQuickRedirect, false, 1632, new Class[]{Long.TYPE, Object.class}, Void.TYPE);
            return;
        }
        this.cache.put(Long.valueOf(key), cloneObject(contact));
    }

    public T get(long key) {
        if (PatchProxy.isSupport(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 1633, new Class[]{Long.TYPE}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 1633, new Class[]{Long.TYPE}, Object.class);
        }
        // A miss returns null without touching any other store; loading on a miss is left to
        // subclasses, as StoryStorage.getStory does.
        T obj = this.cache.get(Long.valueOf(key));
        if (obj == null) {
            return null;
        }
        return cloneObject(obj);
    }

    public void remove(long key) {
        if (PatchProxy.isSupport(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 1634, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 1634, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.cache.remove(Long.valueOf(key));
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1635, new Class[0], Void.TYPE);
            return;
        }
        // Drops every cached entry; registered listeners stay in place.
        this.cache.evictAll();
    }

    public void addListener(int action, Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1636, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1636, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
            return;
        }
        // An action outside 0..2 fails the JUnit assertion with AssertionFailedError before the
        // array would be indexed.
        Assert.assertTrue(action >= 0 && action < 3);
        synchronized (this) {
            // Duplicates are not filtered: a listener added twice is called twice per
            // notification, and one removeListener call drops only one occurrence.
            this.listeners[action].add(listener);
        }
    }

    public void removeListener(int action, Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1637, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1637, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
            return;
        }
        Assert.assertTrue(action >= 0 && action < 3);
        synchronized (this) {
            this.listeners[action].remove(listener);
        }
    }

    public void notifyListeners(int action, long key, long flags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), new Long(key), new Long(flags)}, this, changeQuickRedirect, false, 1638, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), new Long(key), new Long(flags)}, this, changeQuickRedirect, false, 1638, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        Assert.assertTrue(action >= 0 && action < 3);
        // Copy under the lock so listeners are called without holding it
        LinkedList<Listener> copyListeners = new LinkedList();
        synchronized (this) {
            for (Listener listener : this.listeners[action]) {
                copyListeners.add(listener);
            }
        }
        // Iterating the snapshot means a listener that adds or removes listeners inside onChanged
        // cannot cause ConcurrentModificationException; such changes apply from the next
        // notification.
        for (Listener listener2 : copyListeners) {
            listener2.onChanged(action, key, flags);
        }
    }
}
