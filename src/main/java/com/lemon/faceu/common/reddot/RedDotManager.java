/*
 * Keeps a static registry of RedDot instances by key behind a lazily created singleton. init
 * registers a counter starting at 0 and two plain dots. getRedDot returns the registered dot or
 * creates and registers a new one, which is how RedDotParent.addChildren links children by key.
 */
package com.lemon.faceu.common.reddot;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class RedDotManager {
    private static final HashMap<String, RedDot> redDots = new HashMap();
    private static volatile RedDotManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    private RedDotManager() {
    }

    public static RedDotManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1212, new Class[0], RedDotManager.class)) {
            return (RedDotManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1212, new Class[0], RedDotManager.class);
        }
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads that pass the first check.
        if (instance == null) {
            synchronized (RedDotManager.class) {
                if (instance == null) {
                    instance = new RedDotManager();
                }
            }
        }
        return instance;
    }

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1213, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1213, new Class[0], Void.TYPE);
            return;
        }
        // createCounter and putRedDot both overwrite an existing entry, so calling init again
        // replaces dots that may already be bound to views.
        getInstance().createCounter("KEY_I_MSG_COUNT");
        getInstance().putRedDot("KEY_B_BIND_PHONE", new RedDot("KEY_B_BIND_PHONE"));
        getInstance().putRedDot("KEY_B_WATERMARK", new RedDot("KEY_B_WATERMARK"));
    }

    public void createCounter(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1214, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1214, new Class[]{String.class}, Void.TYPE);
            return;
        }
        RedDot<Integer> value = new RedDot(key);
        // This setValue also invalidates, which does nothing yet because no host view is recorded.
        value.setValue(0);
        redDots.put(key, value);
    }

    public void putRedDot(String key, RedDot redDot) {
        if (PatchProxy.isSupport(new Object[]{key, redDot}, this, changeQuickRedirect, false, 1215, new Class[]{String.class, RedDot.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, redDot}, this, changeQuickRedirect, false, 1215, new Class[]{String.class, RedDot.class}, Void.TYPE);
        } else {
            redDots.put(key, redDot);
        }
    }

    public RedDot getRedDot(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1216, new Class[]{String.class}, RedDot.class)) {
            return (RedDot) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1216, new Class[]{String.class}, RedDot.class);
        }
        // Never returns null: a missing key gets a fresh untyped dot with no view or renderer.
        RedDot ret = (RedDot) redDots.get(key);
        if (ret != null) {
            return ret;
        }
        ret = new RedDot(key);
        redDots.put(key, ret);
        return ret;
    }

    public interface RedDotKeys {
        public static final String B_BIND_PHONE_KEY = "KEY_B_BIND_PHONE";
        public static final String B_WATERMARK_KEY = "KEY_B_WATERMARK";
        public static final String I_MSG_COUNT_KEY = "KEY_I_MSG_COUNT";
        /**
         * Not registered by init; getRedDot creates it on first request.
         */
        public static final String I_NEW_FANS_KEY = "KEY_I_NEW_FANS";
    }
}
