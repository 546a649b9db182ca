/*
 * Applies the same cache-and-listeners scheme as LongKeyCache to String keys, and listeners
 * receive an int status and run later on the main thread. Values pass through cloneObject when
 * stored and when read, and the cache holds at most five entries. notifyListeners snapshots the
 * action's listener list under this object's lock, then posts one Runnable to a Handler on the
 * main Looper that calls each listener in turn. Each method first offers the call to PatchProxy
 * through changeQuickRedirect.
 */
package com.lemon.faceu.common.storage;

import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

import junit.framework.Assert;

public abstract class StringKeyCache<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Five-entry LRU with no clear method, so entries leave only through remove or eviction.
     */
    LruCache<String, T> cache;
    // One listener list per change action
    LinkedList<Listener>[] listeners = new LinkedList[3];
    /**
     * Bound to the main Looper rather than to the constructing thread's, so the cache can be
     * created on any thread.
     */
    Handler handler;

    public interface Listener {
        /**
         * status is the int passed to notifyListeners; action is the index the listener was
         * registered under.
         */
        void onChanged(int action, String key, int status);
    }

    /**
     * Called on every put and on every cache hit in get; its result is what gets stored or
     * returned.
     */
    public abstract T cloneObject(T obj);

    public StringKeyCache() {
        for (int i = 0; i < 3; i++) {
            this.listeners[i] = new LinkedList();
        }
        this.cache = new LruCache(5);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void put(String key, T contact) {
        if (PatchProxy.isSupport(new Object[]{key, contact}, this, changeQuickRedirect, false, 1639, new Class[]{String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, contact}, this, changeQuickRedirect, false, 1639, new Class[]{String.class, Object.class}, Void.TYPE);
            return;
        }
        // LruCache.put throws NullPointerException for a null key or a null value.
        this.cache.put(key, cloneObject(contact));
    }

    public T get(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1640, new Class[]{String.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1640, new Class[]{String.class}, Object.class);
        }
        T obj = this.cache.get(key);
        if (obj != null) {
            // A hit returns cloneObject's result rather than the stored entry; a miss returns
            // null.
            return cloneObject(obj);
        }
        return null;
    }

    public void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1641, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1641, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.cache.remove(key);
    }

    public void addListener(int action, Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1642, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1642, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
            return;
        }
        // An out-of-range action fails the assertion before the array is indexed; duplicates are
        // kept, so a listener added twice receives each notification twice.
        Assert.assertTrue(action >= 0 && action < 3);
        synchronized (this) {
            this.listeners[action].add(listener);
        }
    }

    public void removeListener(int action, Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1643, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1643, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
            return;
        }
        Assert.assertTrue(action >= 0 && action < 3);
        synchronized (this) {
            // LinkedList.remove drops only the first matching occurrence.
            this.listeners[action].remove(listener);
        }
    }

    public void notifyListeners(int action, final String key, final int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), key, new Integer(status)}, this, changeQuickRedirect, false, 1644, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), key, new Integer(status)}, this, changeQuickRedirect, false, 1644, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Assert.assertTrue(action >= 0 && action < 3);
        // Copy under the lock, then deliver on the main thread
        final LinkedList<Listener> copyListeners = new LinkedList();
        synchronized (this) {
            for (Listener listener : this.listeners[action]) {
                copyListeners.add(listener);
            }
        }
        // Copied into a final local so the anonymous Runnable can capture it; key and status are
        // final parameters for the same reason.
        final int i = action;
        // Delivery is queued even when this is called on the main thread, so listeners run after
        // notifyListeners returns. A listener removed after the snapshot still receives this
        // notification.
        this.handler.post(new Runnable() {
            // The Runnable has its own redirect slot for its run method.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1645, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1645, new Class[0], Void.TYPE);
                    return;
                }
                for (Listener listener : copyListeners) {
                    listener.onChanged(i, key, status);
                }
            }
        });
    }
}
