package com.lemon.yoka.panel.style;

import com.lemon.faceu.common.core.FuCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Tracks the app start count in the common preferences and reports the second start once.
 */

public class StartCountTracker {
    public static ChangeQuickRedirect changeQuickRedirect;     //热更新标记

    /**
     * Stored states are NEW (the default when the key is missing), then SECOND, then DONE. Each
     * recordStart moves one step, and DONE is final.
     */
    private static final String KEY_START_COUNT = "key_start_count";
    private static final int STATE_NEW = 1;
    private static final int STATE_SECOND = 2;
    private static final int STATE_DONE = 3;
    private static volatile StartCountTracker instance;

    private boolean secondLaunchPending;

    private final boolean builtAtSecond;

    private StartCountTracker() {
        int startCount = FuCore.getInstance().getCommonPrefs().getInt(KEY_START_COUNT, STATE_NEW);
        // A tracker built when SECOND is already stored starts with the second start pending.
        this.builtAtSecond = (startCount == STATE_SECOND);
        this.secondLaunchPending = builtAtSecond;
    }

    public static StartCountTracker getInstance() {
        // When a replacement is registered in changeQuickRedirect, the call goes there and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8513, new Class[0], StartCountTracker.class)) {
            return (StartCountTracker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8513, new Class[0], StartCountTracker.class);
        }

        // Double-checked locking. instance is volatile so another thread never sees a partly built
        // tracker.
        if (instance == null) {
            synchronized (StartCountTracker.class) {
                if (instance == null) {
                    instance = new StartCountTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true once when the second start is pending, then clears the flag.
     */
    public boolean consumeSecondLaunch() {
        if (secondLaunchPending) {
            secondLaunchPending = false;
            return true;
        }
        return false;
    }

    /**
     * Records an app start, advancing the stored start count.
     */
    public void recordStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8514, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8514, new Class[0], Void.TYPE);
            return;
        }

        int startCount = FuCore.getInstance().getCommonPrefs().getInt(KEY_START_COUNT, STATE_NEW);
        if (startCount == STATE_NEW) {
            FuCore.getInstance().getCommonPrefs().setInt(KEY_START_COUNT, STATE_SECOND);
        } else if (startCount == STATE_SECOND) {
            // Moving from SECOND to DONE marks the second start pending once, unless the constructor
            // already did; later starts change nothing.
            if (!builtAtSecond) {
                secondLaunchPending = true;
            }
            FuCore.getInstance().getCommonPrefs().setInt(KEY_START_COUNT, STATE_DONE);
        }
    }
}
