/*
 * Delivers batched events to registered targets. Callers enqueue message ids into a deduplicating
 * pending set, and a flush drains that set and passes each message to each target through the
 * subclass's dispatch. Targets registered with a Looper get each call posted to that looper's
 * thread, and the rest are called directly on the flushing thread. The instance monitor guards
 * registration and the key snapshot, while the pending set is its own monitor, so enqueueing never
 * waits on registration. While lockCount is positive, flushIfUnlocked leaves messages queued.
 */
package com.lemon.yoka.gallery.cache;

import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public abstract class EventDispatcher<T, E> {
    /**
     * When PatchProxy reports a redirect for a method's id, each method here forwards its
     * arguments through accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean isLocked() {
        return lockCount > 0;
    }

    int lockCount = 0;

    /**
     * Maps each target to its Looper, or to a bare Object sentinel when none was given, because
     * Hashtable accepts no null values; a null target throws NullPointerException.
     */
    final Hashtable<T, Object> targets = new Hashtable<>();
    /**
     * Being a set, a message id enqueued twice before a flush is delivered only once to each
     * target.
     */
    final HashSet<E> pending = new HashSet<>();

    /**
     * Only the first registration of a target counts; registering it again with another looper
     * keeps the original mapping.
     */
    public synchronized void register(T target, Looper looper) {
        if (PatchProxy.isSupport(new Object[]{target, looper}, this, changeQuickRedirect, false, 7016, new Class[]{Object.class, Looper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target, looper}, this, changeQuickRedirect, false, 7016, new Class[]{Object.class, Looper.class}, Void.TYPE);
            return;
        }

        if (!targets.containsKey(target)) {
            if (looper != null) {
                targets.put(target, looper);
            } else {
                targets.put(target, new Object()); // non-null
            }
        }
    }

    public synchronized void remove(T target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 7017, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 7017, new Class[]{Object.class}, Void.TYPE);
            return;
        }

        targets.remove(target);
    }

    public synchronized void removeAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7018, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7018, new Class[0], Void.TYPE);
            return;
        }

        targets.clear();
    }

    /**
     * The snapshot is taken under the instance lock so dispatchPending can run callbacks without
     * holding it; register or remove calls made meanwhile take effect on the next flush.
     */
    synchronized Vector<T> copyKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7019, new Class[0], Vector.class)) {
            return (Vector) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7019, new Class[0], Vector.class);
        }

        Vector<T> keys = new Vector<>();
        keys.addAll(targets.keySet());
        return keys;
    }

    /**
     * Returns false when an equal id is already pending; nothing is delivered until a flush.
     */
    public boolean enqueue(E msgId) {
        if (PatchProxy.isSupport(new Object[]{msgId}, this, changeQuickRedirect, false, 7020, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{msgId}, this, changeQuickRedirect, false, 7020, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }

        synchronized (pending) {
            return pending.add(msgId);
        }
    }

    /**
     * While locked this does nothing, and queued messages wait for a flush made after lockCount is
     * back to zero.
     */
    public void flushIfUnlocked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7021, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7021, new Class[0], Void.TYPE);
            return;
        }

        if (!isLocked()) {
            dispatchPending();
        }
    }

    public abstract void dispatch(T target, E msg);

    void dispatchPending() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7022, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7022, new Class[0], Void.TYPE);
            return;
        }

        Vector<T> keys = copyKeys();

        // With no targets, the else branch discards the pending messages instead of keeping them
        // for targets registered later.
        if (keys != null && keys.size() > 0) {
            ArrayList<E> dup = null;
            // Copying and clearing under the pending lock makes the drain atomic, so an id
            // enqueued during delivery lands in the emptied set and waits for the next flush.
            synchronized (pending) {
                dup = new ArrayList<>(pending);
                pending.clear();
            }

            // One WorkHandler per distinct looper for this flush, so targets sharing a thread
            // share a handler.
            Map<Looper, WorkHandler> cache = new HashMap<>();

            // Delivery is target-major: with targets A and B and messages m1 and m2, the calls go
            // A-m1, A-m2, B-m1, B-m2, with message order following HashSet iteration rather than
            // enqueue order.
            for (T key : keys) {
                // A target removed after the snapshot yields null here and is skipped.
                Object v = targets.get(key);

                for (E msg : dup) {
                    if (msg == null || v == null) {
                        continue;
                    }
                    // targets registered with a looper are notified on that looper's thread
                    if (v instanceof Looper) {
                        Looper looper = (Looper) v;
                        WorkHandler handler = cache.get(looper);
                        if (handler == null) {
                            handler = new WorkHandler(looper);
                            cache.put(looper, handler);
                        }
                        // Posted calls run later on the looper's thread, possibly after this
                        // method has returned.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7023, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7023, new Class[0], Void.TYPE);
                                    return;
                                }

                                dispatch(key, msg);
                            }
                        });
                    } else {
                        // A direct call on the flushing thread; if it throws, the rest of this
                        // flush is abandoned and the drained messages are not queued again.
                        dispatch(key, msg);
                    }
                }
            }
        } else {
            synchronized (pending) {
                pending.clear();
            }
        }
    }
}
