/*
 * Decides when the app moves between foreground and background by counting started activities
 * through the Application lifecycle callbacks, and notifies registered listeners of each switch.
 * The single lazily created instance is fetched with getInstance and hooked to the Application
 * with register. From then on it is fed by onActivityStarted and onActivityStopped, which share
 * the started count and the foreground flag; the other lifecycle callbacks do nothing. Listeners
 * sit in a copy-on-write list, so they can be added or removed while a notification loop runs over
 * a snapshot.
 */
package com.lemon.faceu.common.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks whether current app in front.
 */
public class ForegroundTracker
        implements
        Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String TAG = ForegroundTracker.class.getSimpleName();
    /**
     * volatile so that the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile ForegroundTracker instance = null;
    /**
     * Activities started but not yet stopped; the guard in onActivityStopped keeps it at zero or
     * above.
     */
    private int startedActivityCount = 0;
    private boolean foreground = false;
    private List<ForegroundListener> mListeners = new CopyOnWriteArrayList<>();

    private ForegroundTracker() {

    }

    public static ForegroundTracker getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 496, new Class[0], ForegroundTracker.class)) {
            return (ForegroundTracker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 496, new Class[0], ForegroundTracker.class);
        }
        // Checked once without the lock and again inside it, so two racing first calls still
        // create only one instance.
        if (instance == null) {
            synchronized (ForegroundTracker.class) {
                if (instance == null) {
                    instance = new ForegroundTracker();
                }
            }
        }

        return instance;
    }

    public void register(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, 497, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, 497, new Class[]{Application.class}, Void.TYPE);
            return;
        }
        // Removing first means a repeated register call still leaves exactly one registration, so
        // each start and stop is counted once.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 498, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 498, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        ++startedActivityCount;

        // Only the first start after a background switch notifies listeners: starting A and then B
        // gives counts 1 and 2, and only one foreground event.
        if (!foreground) {
            Logger2.info(TAG, "go foreground");
            foreground = true;
            for (ForegroundListener listener : mListeners) {
                listener.onEnterForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 499, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 499, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // A stop with no counted start, such as for an activity already running when register was
        // called, leaves the count at zero instead of taking it negative.
        if (startedActivityCount > 0) {
            --startedActivityCount;
        }

        // When moving from A to B, B starts before A stops, so the count goes 1, 2, 1 and no
        // background event fires. This branch does not check the foreground flag, so every stop
        // that leaves the count at zero notifies listeners again.
        if (startedActivityCount <= 0) {
            Logger2.info(TAG, "go background");
            foreground = false;
            for (ForegroundListener listener : mListeners) {
                listener.onEnterBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void addListener(ForegroundListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 500, new Class[]{ForegroundListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 500, new Class[]{ForegroundListener.class}, Void.TYPE);
            return;
        }
        // Duplicates are kept, so a listener added twice gets each event twice. A new listener
        // hears only later switches, not the current state.
        mListeners.add(listener);
    }

    public void removeListener(ForegroundListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 501, new Class[]{ForegroundListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 501, new Class[]{ForegroundListener.class}, Void.TYPE);
            return;
        }
        mListeners.remove(listener);
    }

    public interface ForegroundListener {
        void onEnterForeground();

        void onEnterBackground();
    }
}
