/*
 * Base class for a stats backend. Subclasses must record flagged, JSON and map events, and may
 * override recordEvent for Object-valued parameters. Each instance carries an int state that
 * starts inactive. LifecycleCallback lists the lifecycle hooks that StatsManager implements and
 * forwards to its reporter.
 */
package com.lemon.yoka.report;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class StatsReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int STATE_ACTIVE = 10;
    public static final int STATE_INACTIVE = 11;
    /**
     * Starts at 11 (inactive). setState stores any int without checking it against the two
     * constants.
     */
    private int state = 11;

    public interface LifecycleCallback {
        void onCreate(Context context);

        void onDestroy();

        void onResume(Context context);

        void onStop();
    }

    /**
     * StatsManager passes mode 0 from its send methods and the caller's mode from report.
     */
    public abstract void recordEventWithFlag(String event, Map<String, String> argument, int flag);

    public abstract void recordJsonEvent(String event, JSONObject jsonObject);

    public abstract void recordMapEvent(String event, Map<String, String> argument);

    /**
     * Does nothing by default, so events from StatsManager.dispatchToChannel are dropped unless a
     * subclass overrides it.
     */
    public void recordEvent(String name, HashMap<String, Object> params) {
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state2) {
        this.state = state2;
    }
}
