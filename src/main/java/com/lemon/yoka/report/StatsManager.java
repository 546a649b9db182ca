/*
 * A singleton moves stats events onto one background HandlerThread, where they reach a single
 * TouTiaoReportManager. The static report* helpers shape the parameters and call the instance
 * send* methods, which post work to that thread's handler. With no channels, events go to the
 * shared reporter directly; with channels, each one is resolved through getReporterFor, which
 * hands out the reporter only while the stats switch read from account storage allows it.
 * Lifecycle callbacks are posted to the same queue, so they and the events run in posting order,
 * and onDestroy clears the reporter so later tasks skip it.
 */
package com.lemon.yoka.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.storage.AccountStorage;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatsManager implements StatsReporter.LifecycleCallback {
    /**
     * Log tag passed to Logger2 for the start-up and switch-closed messages.
     */
    private static final String TAG;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached result of the stats switch. It starts true and changes only when a read returns 0
     * (true) or 1 (false).
     */
    private boolean enabled = true;
    private Handler handler;
    /**
     * Set once account storage has been read. After that, isStatsEnabled(false) returns the cached
     * value without reading again.
     */
    private boolean statsLoaded = false;
    /**
     * The only StatsReporter used here. onDestroy sets it to null, so every posted task checks it
     * for null before use.
     */
    private TouTiaoReportManager reporter = new TouTiaoReportManager();

    static {
        TAG = "d";
    }

    /**
     * Holder idiom: class initialization runs once, so the singleton is built once, on the first
     * getInstance call, without explicit locking.
     */
    static class InstanceHolder {
        static final StatsManager INSTANCE = new StatsManager();
    }

    public static StatsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The "ReportThread" looper runs tasks one at a time in posting order. Because init is posted
     * here first, reporter.onCreate runs before any event posted later through the handler.
     */
    private StatsManager() {
        HandlerThread handlerThread = new HandlerThread("ReportThread");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                // When a patch is registered for this method, PatchProxy forwards the call to it
                // and the body below is skipped. The same guard heads most methods in this class.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6114, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6114, new Class[0], Void.TYPE);
                    return;
                }
                // The application context is fetched from FuCore on the report thread, not on the
                // thread that first called getInstance.
                StatsManager.this.init(FuCore.getInstance().getContext());
            }
        });
    }

    /**
     * Passes the context to the reporter's onCreate. It is reached only from the task the
     * constructor posts.
     */
    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6091, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6091, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.reporter.onCreate(context);
    }

    /**
     * Returns the reporter without consulting the stats switch. The result is null once the
     * onDestroy task has run.
     */
    public TouTiaoReportManager getReporter() {
        return this.reporter;
    }

    /**
     * Always returns true and does not read the stats switch.
     */
    public static boolean isAvailable() {
        return true;
    }

    /**
     * Passes an empty channel array, so dispatchEvent takes the no-channel branch and calls the
     * shared reporter with the caller's mode, without checking the stats switch.
     */
    public static void report(String event, Map<String, String> params, int mode) {
        if (PatchProxy.isSupport(new Object[]{event, params, new Integer(mode)}, null, changeQuickRedirect, true, 6092, new Class[]{String.class, Map.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, params, new Integer(mode)}, null, changeQuickRedirect, true, 6092, new Class[]{String.class, Map.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        getInstance().dispatchEvent(event, params, mode, new ReportChannel[0]);
    }

    /**
     * With no channels given, sendJsonEvent records on the shared reporter directly instead of
     * going through getReporterFor.
     */
    public static void reportJson(String event, JSONObject json, ReportChannel... channels) {
        if (PatchProxy.isSupport(new Object[]{event, json, channels}, null, changeQuickRedirect, true, 6093, new Class[]{String.class, JSONObject.class, ReportChannel[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, json, channels}, null, changeQuickRedirect, true, 6093, new Class[]{String.class, JSONObject.class, ReportChannel[].class}, Void.TYPE);
            return;
        }
        getInstance().sendJsonEvent(event, json, channels);
    }

    /**
     * Sends the event with null parameters and mode 0.
     */
    public static void reportEvent(String event, ReportChannel... channels) {
        if (PatchProxy.isSupport(new Object[]{event, channels}, null, changeQuickRedirect, true, 6094, new Class[]{String.class, ReportChannel[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, channels}, null, changeQuickRedirect, true, 6094, new Class[]{String.class, ReportChannel[].class}, Void.TYPE);
            return;
        }
        getInstance().sendSimpleEvent(event, channels);
    }

    /**
     * Fixes the channel to TOUTIAO, so getReporterFor applies the stats switch to the event.
     */
    public static void reportToutiao(String event) {
        if (PatchProxy.isSupport(new Object[]{event}, null, changeQuickRedirect, true, 6095, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, null, changeQuickRedirect, true, 6095, new Class[]{String.class}, Void.TYPE);
            return;
        }
        getInstance().sendSimpleEvent(event, ReportChannel.TOUTIAO);
    }

    /**
     * Example: key "mode" with value "on" becomes a one-entry map sent through reportWithChannels.
     * An empty key drops the value, and the event goes out through reportEvent with no parameters.
     */
    public static void reportKeyValue(String event, String key, String value, ReportChannel... channels) {
        if (PatchProxy.isSupport(new Object[]{event, key, value, channels}, null, changeQuickRedirect, true, 6096, new Class[]{String.class, String.class, String.class, ReportChannel[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, key, value, channels}, null, changeQuickRedirect, true, 6096, new Class[]{String.class, String.class, String.class, ReportChannel[].class}, Void.TYPE);
            return;
        }
        HashMap<String, String> params = null;
        // The value itself is not checked, so a non-empty key with a null value still produces a
        // one-entry map.
        if (!StringUtils.isEmpty(key)) {
            params = new HashMap(1);
            params.put(key, value);
        }
        if (params != null) {
            reportWithChannels(event, params, channels);
        } else {
            reportEvent(event, channels);
        }
    }

    /**
     * Works the same way as reportKeyValue, but the channel is fixed to TOUTIAO, so the stats
     * switch always gates it.
     */
    public static void reportPair(String event, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{event, key, value}, null, changeQuickRedirect, true, 6097, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, key, value}, null, changeQuickRedirect, true, 6097, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        HashMap<String, String> params = null;
        if (!StringUtils.isEmpty(key)) {
            params = new HashMap(1);
            params.put(key, value);
        }
        if (params != null) {
            reportWithChannels(event, params, ReportChannel.TOUTIAO);
        } else {
            reportEvent(event, ReportChannel.TOUTIAO);
        }
    }

    /**
     * Sends the map with mode 0 to TOUTIAO, so the switch applies.
     */
    public static void reportMap(String event, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{event, params}, null, changeQuickRedirect, true, 6098, new Class[]{String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, params}, null, changeQuickRedirect, true, 6098, new Class[]{String.class, Map.class}, Void.TYPE);
            return;
        }
        getInstance().sendEvent(event, params, ReportChannel.TOUTIAO);
    }

    /**
     * Uses mode 0. Zero channels routes the event to the shared reporter without the switch check.
     */
    public static void reportWithChannels(String event, Map<String, String> params, ReportChannel... channels) {
        if (PatchProxy.isSupport(new Object[]{event, params, channels}, null, changeQuickRedirect, true, 6099, new Class[]{String.class, Map.class, ReportChannel[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, params, channels}, null, changeQuickRedirect, true, 6099, new Class[]{String.class, Map.class, ReportChannel[].class}, Void.TYPE);
            return;
        }
        getInstance().sendEvent(event, params, channels);
    }

    /**
     * Object-valued parameters go to StatsReporter.recordEvent instead of recordEventWithFlag.
     */
    public static void reportParamsWithChannels(String event, HashMap<String, Object> paramsObject, ReportChannel... channels) {
        if (PatchProxy.isSupport(new Object[]{event, paramsObject, channels}, null, changeQuickRedirect, true, 6100, new Class[]{String.class, HashMap.class, ReportChannel[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, paramsObject, channels}, null, changeQuickRedirect, true, 6100, new Class[]{String.class, HashMap.class, ReportChannel[].class}, Void.TYPE);
            return;
        }
        getInstance().sendEventWithParams(event, paramsObject, channels);
    }

    /**
     * Maps state 10 to active. Any other int becomes 11, for example 0 becomes 11.
     */
    private void setReportState(int state, StatsReporter reporter) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state), reporter}, this, changeQuickRedirect, false, 6101, new Class[]{Integer.TYPE, StatsReporter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state), reporter}, this, changeQuickRedirect, false, 6101, new Class[]{Integer.TYPE, StatsReporter.class}, Void.TYPE);
        } else if (state == 10) {
            reporter.setState(10);
        } else {
            reporter.setState(11);
        }
    }

    /**
     * Logs on the caller's thread, then posts. The params map reference is captured, not copied
     * here, so changes the caller makes before the task runs may be recorded.
     */
    public void dispatchEvent(final String event, final Map<String, String> params, final int mode, final ReportChannel... channels) {
        if (PatchProxy.isSupport(new Object[]{event, params, new Integer(mode), channels}, this, changeQuickRedirect, false, 6102, new Class[]{String.class, Map.class, Integer.TYPE, ReportChannel[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, params, new Integer(mode), channels}, this, changeQuickRedirect, false, 6102, new Class[]{String.class, Map.class, Integer.TYPE, ReportChannel[].class}, Void.TYPE);
            return;
        }
        Logger2.info(TAG, "start up event:" + event);
        this.handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6115, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6115, new Class[0], Void.TYPE);
                } else if (channels == null || channels.length == 0) {
                    if (StatsManager.this.reporter != null) {
                        StatsManager.this.reporter.recordEventWithFlag(event, params, mode);
                    }
                } else {
                    // Each channel is resolved in order. A repeated channel records the event
                    // again: (TOUTIAO, TOUTIAO) gives two recordEventWithFlag calls when the
                    // switch is on.
                    for (ReportChannel channel : channels) {
                        StatsReporter reporter = StatsManager.this.getReporterFor(channel);
                        if (reporter != null) {
                            reporter.recordEventWithFlag(event, params, mode);
                        }
                    }
                }
            }
        });
    }

    /**
     * Mode is fixed at 0 for map events sent this way.
     */
    public void sendEvent(String event, Map<String, String> params, ReportChannel... channels) {
        if (PatchProxy.isSupport(new Object[]{event, params, channels}, this, changeQuickRedirect, false, 6103, new Class[]{String.class, Map.class, ReportChannel[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, params, channels}, this, changeQuickRedirect, false, 6103, new Class[]{String.class, Map.class, ReportChannel[].class}, Void.TYPE);
            return;
        }
        dispatchEvent(event, params, 0, channels);
    }

    /**
     * Sends null parameters and mode 0 through dispatchEvent.
     */
    public void sendSimpleEvent(String event, ReportChannel... channels) {
        if (PatchProxy.isSupport(new Object[]{event, channels}, this, changeQuickRedirect, false, 6104, new Class[]{String.class, ReportChannel[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, channels}, this, changeQuickRedirect, false, 6104, new Class[]{String.class, ReportChannel[].class}, Void.TYPE);
            return;
        }
        dispatchEvent(event, null, 0, channels);
    }

    public void sendEventWithParams(final String event, final HashMap<String, Object> params, final ReportChannel... channels) {
        if (PatchProxy.isSupport(new Object[]{event, params, channels}, this, changeQuickRedirect, false, 6105, new Class[]{String.class, HashMap.class, ReportChannel[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, params, channels}, this, changeQuickRedirect, false, 6105, new Class[]{String.class, HashMap.class, ReportChannel[].class}, Void.TYPE);
        } else if (channels == null || channels.length == 0) {
            dispatchToChannel(ReportChannel.TOUTIAO, event, params);
        } else {
            this.handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6116, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6116, new Class[0], Void.TYPE);
                        return;
                    }
                    // With channels, each one is dispatched on the report thread in the order
                    // listed.
                    for (ReportChannel channel : channels) {
                        StatsManager.this.dispatchToChannel(channel, event, params);
                    }
                }
            });
        }
    }

    /**
     * Gated by the stats switch through getReporterFor. StatsReporter.recordEvent does nothing
     * unless a subclass overrides it.
     */
    private void dispatchToChannel(ReportChannel channel, String event, HashMap<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{channel, event, params}, this, changeQuickRedirect, false, 6106, new Class[]{ReportChannel.class, String.class, HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{channel, event, params}, this, changeQuickRedirect, false, 6106, new Class[]{ReportChannel.class, String.class, HashMap.class}, Void.TYPE);
            return;
        }
        StatsReporter reporter = getReporterFor(channel);
        if (reporter != null) {
            reporter.recordEvent(event, params);
        }
    }

    /**
     * Branches the same way as dispatchEvent: no channels goes straight to the shared reporter,
     * otherwise each channel's gated reporter is used.
     */
    public void sendJsonEvent(final String event, final JSONObject json, final ReportChannel... channels) {
        if (PatchProxy.isSupport(new Object[]{event, json, channels}, this, changeQuickRedirect, false, 6107, new Class[]{String.class, JSONObject.class, ReportChannel[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, json, channels}, this, changeQuickRedirect, false, 6107, new Class[]{String.class, JSONObject.class, ReportChannel[].class}, Void.TYPE);
            return;
        }
        this.handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6117, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6117, new Class[0], Void.TYPE);
                } else if (channels == null || channels.length == 0) {
                    if (StatsManager.this.reporter != null) {
                        StatsManager.this.reporter.recordJsonEvent(event, json);
                    }
                } else {
                    for (ReportChannel channel : channels) {
                        StatsReporter reporter = StatsManager.this.getReporterFor(channel);
                        if (reporter != null) {
                            reporter.recordJsonEvent(event, json);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only TOUTIAO maps to a reporter, and only while isStatsEnabled(false) is true. A null
     * channel element makes the enum switch throw NullPointerException.
     */
    public StatsReporter getReporterFor(ReportChannel channel) {
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, 6108, new Class[]{ReportChannel.class}, StatsReporter.class)) {
            return (StatsReporter) PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, 6108, new Class[]{ReportChannel.class}, StatsReporter.class);
        }
        switch (channel) {
            case TOUTIAO:
                if (isStatsEnabled(false)) {
                    // Can still be null after the onDestroy task has cleared the field.
                    return this.reporter;
                }
                Logger2.debug(TAG, "TOUTIAO close statistics switch !!!");
                return null;
            default:
                return null;
        }
    }

    /**
     * Posted so the resume call is ordered with events queued before and after it.
     */
    @Override
    public void onResume(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6109, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6109, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6118, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6118, new Class[0], Void.TYPE);
                } else if (StatsManager.this.reporter != null) {
                    StatsManager.this.reporter.onResume(context);
                }
            }
        });
    }

    /**
     * Queued on the report thread, behind any events posted earlier.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6110, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6110, new Class[0], Void.TYPE);
            return;
        }
        this.handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6119, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6119, new Class[0], Void.TYPE);
                } else if (StatsManager.this.reporter != null) {
                    StatsManager.this.reporter.onStop();
                }
            }
        });
    }

    /**
     * Intentionally empty; the reporter's onCreate runs through the init task posted by the
     * constructor.
     */
    @Override
    public void onCreate(Context context) {
    }

    /**
     * Once this task runs, the field stays null and nothing shown recreates it, so later events
     * are silently skipped. The report thread keeps running.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6111, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6111, new Class[0], Void.TYPE);
            return;
        }
        this.handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6120, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6120, new Class[0], Void.TYPE);
                } else if (StatsManager.this.reporter != null) {
                    StatsManager.this.reporter.onDestroy();
                    StatsManager.this.reporter = null;
                }
            }
        });
    }

    /**
     * Without a forced reload, the cached value is returned once loaded; otherwise storage is
     * read. Code 0 enables, code 1 disables, and any other code leaves the previous value. For
     * example, a -1 read before storage is ready keeps the default true and leaves statsLoaded
     * false, so the next call reads again.
     */
    public boolean isStatsEnabled(boolean forceReload) {
        if (PatchProxy.isSupport(new Object[]{new Byte(forceReload ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6112, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(forceReload ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6112, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        int statsCode = -1;
        if (!forceReload) {
            if (this.statsLoaded) {
                return this.enabled;
            }
            statsCode = readStatsSwitch();
        } else if (statsCode == -1) {
            statsCode = readStatsSwitch();
        }
        if (statsCode == 0) {
            this.enabled = true;
        } else if (statsCode == 1) {
            this.enabled = false;
        }
        return this.enabled;
    }

    // 0 enables stats, 1 disables them; -1 when the account storage is unavailable
    private int readStatsSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6113, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6113, new Class[0], Integer.TYPE)).intValue();
        } else if (!FuCore.isInitialized()) {
            return 0;
        } else {
            // Stays -1 when the storage or its account util is missing.
            int stats = -1;
            AccountStorage storage = FuCore.getInstance().getAccountInfoStorage();
            if (!(storage == null || storage.getAccountUtil() == null)) {
                // Defaults to 0 when the key is absent. A stored value other than 0 or 1 leaves
                // enabled unchanged.
                stats = FuCore.getInstance().getAccountInfoStorage().getAccountUtil().getInt("USER_INFO_FACEU_STATS_OFF", 0);
                // After this, isStatsEnabled(false) stops reading storage; only a forced reload
                // picks up a changed setting.
                this.statsLoaded = true;
            }
            return stats;
        }
    }
}
