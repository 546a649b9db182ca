/*
 * Keeps a lazily created list of EffectCallback listeners and delivers effect events to them on
 * the Android main thread. Subclasses call dispatchEffect, notifyChanged, notifyChangedAt or
 * notifyRefresh from any thread, and each posts a Runnable to mainHandler. That Runnable later
 * walks the listener list while holding the provider's monitor, the same lock that addListener and
 * removeListener take. refresh runs the onSetup hook on the caller's thread and only then queues a
 * clear notification. Every method first asks PatchProxy whether a patch replaces it and, if so,
 * returns without running its own body.
 */
package com.lemon.dataprovider;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractEffectProvider implements EffectListenerRegistry {
    // Robust hot-fix hook; when a patch is loaded, PatchProxy redirects the method calls.
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String MSG_ADD_LISTENER_FIRST = "you must addListener first!";

    /**
     * Null until the first addListener, so every reader checks for null. Because the list is
     * copy-on-write, an iteration walks a snapshot: a listener that adds or removes listeners from
     * inside a callback neither breaks the loop in progress nor is seen by it. Duplicates are
     * kept, so adding the same callback twice makes it fire twice.
     */
    private List<EffectCallback> listeners;
    /**
     * Bound to the main looper, so every callback runs on the UI thread, after the notifying call
     * has returned, in the order the notifications were posted.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void addListener(@NonNull EffectCallback listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 1, new Class[]{EffectCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 1, new Class[]{EffectCallback.class}, Void.TYPE);
            return;
        }
        // This lock pairs with the locked loops in the posted Runnables. A listener added from a
        // worker thread waits until any delivery in progress ends, and the list is created at most
        // once.
        synchronized (this) {
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList<>();
            }
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(@NonNull EffectCallback listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 2, new Class[]{EffectCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 2, new Class[]{EffectCallback.class}, Void.TYPE);
            return;
        }
        synchronized (this) {
            if (listeners != null) {
                // Removes only the first matching entry. Removing a listener that was never added,
                // or removing before any add, changes nothing.
                listeners.remove(listener);
            }
        }
    }

    /**
     * Package-private, so only classes in this package can push an updated effect. effectInfo is
     * captured as it is and handed unchanged to onEffectUpdated.
     */
    void dispatchEffect(final IEffectInfo effectInfo) {
        if (PatchProxy.isSupport(new Object[]{effectInfo}, this, changeQuickRedirect, false, 3, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectInfo}, this, changeQuickRedirect, false, 3, new Class[]{IEffectInfo.class}, Void.TYPE);
            return;
        }
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9, new Class[0], Void.TYPE);
                    return;
                }
                synchronized (AbstractEffectProvider.this) {
                    if (listeners != null && !listeners.isEmpty()) {
                        EffectCallback listener;
                        // The update clause runs after the body has fetched the next entry, so
                        // each listener receives onEffectUpdated once per dispatch. With listeners
                        // A and B, the calls go A, then B.
                        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onEffectUpdated(effectInfo)) {
                            listener = (EffectCallback) iterator.next();
                        }

                    }
                }
            }
        });
    }

    /**
     * type and index are captured as final values because the Runnable reads them later on the
     * main thread.
     */
    public void notifyChanged(final int type, final int index) {
        if (PatchProxy.isSupport(new Object[]{type, index}, this, changeQuickRedirect, false, 4, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, index}, this, changeQuickRedirect, false, 4, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10, new Class[0], Void.TYPE);
                    return;
                }
                synchronized (AbstractEffectProvider.this) {
                    if (listeners != null && !listeners.isEmpty()) {
                        Iterator iterator = listeners.iterator();

                        while (iterator.hasNext()) {
                            EffectCallback listener = (EffectCallback)iterator.next();
                            // Progress-aware listeners get both values, while plain ones get only
                            // the type and never see index. For notifyChanged(3, 40), a
                            // ProgressEffectCallback receives (3, 40) and the others receive 3.
                            if (listener instanceof ProgressEffectCallback) {
                                ((ProgressEffectCallback)listener).onEffectProgress(type, index);
                            } else {
                                listener.onEffectState(type);
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Shorthand for a state change with no position: index is -1, so notifyChangedAt(5) reaches
     * progress listeners as (5, -1).
     */
    public void notifyChangedAt(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 5, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 5, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.notifyChanged(type, -1);
        }
    }

    /**
     * Tells every listener onEffectsCleared, after any notifications already queued on the main
     * thread.
     */
    public void notifyRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6, new Class[0], Void.TYPE);
        } else {
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11, new Class[0], Void.TYPE);
                    } else {
                        synchronized (AbstractEffectProvider.this) {
                            if (AbstractEffectProvider.this.listeners != null && !AbstractEffectProvider.this.listeners.isEmpty()) {
                                Iterator iterator = AbstractEffectProvider.this.listeners.iterator();

                                while (iterator.hasNext()) {
                                    EffectCallback listener = (EffectCallback) iterator.next();
                                    listener.onEffectsCleared();
                                }

                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts a fresh anonymous Event to the shared EventBus on each call; its getId just defers to
     * the Event default. The method is synchronized on the provider, the same monitor the listener
     * list uses.
     */
    public synchronized void registerEventBus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7, new Class[0], Void.TYPE);
            return;
        }
        EventBus.getInstance().post(new Event() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public String getId() {
                return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12, new Class[0], String.class) : super.getId();
            }
        });
    }

    /**
     * onSetup runs first, on the caller's thread, so a subclass has rebuilt its state before the
     * clear is queued. Swapping the two steps could let listeners react on the main thread before
     * setup finishes.
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8, new Class[0], Void.TYPE);
        } else {
            this.onSetup();
            this.notifyRefresh();
        }
    }

    /**
     * Empty hook for subclasses; refresh calls it before notifying listeners.
     */
    public void onSetup() {
    }
}
