/*
 * Collects per-stream frame timing during one session and writes summary statistics into a
 * caller-supplied JSONObject when the session ends. The caller hands the target object to start,
 * then calls recordFrame with a stream key for each frame; each call turns the wall-clock gap
 * since that key's previous frame into a sample for the key's FrameStats. stop runs collectStats,
 * which merges each stream's own figures with cross-stream ratios and passes them to writeToJson
 * before all session state is cleared; stop is also reached from restart and from recordFrame once
 * a session passes thirty minutes. The public methods are synchronized on the one shared instance,
 * so calls from different threads run one at a time.
 */
package com.lemon.faceu.plugin.camera.event;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FrameReporter {

    private static final String TAG = "FrameReporter";
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final boolean FLAG_RESERVED_1 = false;
    private static final boolean FLAG_RESERVED_2 = false;
    /**
     * Prepended to every cross-stream key built in collectStats, so those keys start with a dash,
     * e.g. -relative_rate_preview_render, unlike the type-prefixed keys from FrameStats.
     */
    private static final String SEPARATOR_PREFIX = "-";

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, counted from the first frame recorded in the session.
     */
    private static final int MAX_DURATION_MS = 30 * 60 * 1000;

    private static final String KEY_FRAME_RATE_DETAILS = "frame_rate_details";

    private static final String KEY_RELATIVE_RATE = "relative_rate";
    private static final String KEY_RELATIVE_NEAR_CHANGE_ABS = "relative_near_change_abs";
    private static final String KEY_RELATIVE_WHOLE_CHANGE_ABS = "relative_whole_change_abs";

    private static volatile FrameReporter instance = null;

    /**
     * Orders entries by their String keys in natural, case-sensitive order for logMap; the raw
     * Comparator casts both arguments, so anything other than a Map.Entry with a String key fails
     * with ClassCastException.
     */
    private static Comparator<Map.Entry<String, Object>> ENTRY_KEY_COMPARATOR = new Comparator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(Object o1, Object o2) {
            return compareEntries((Map.Entry<String, Object>) o1, (Map.Entry<String, Object>) o2);
        }

        public int compareEntries(Map.Entry<String, Object> e1, Map.Entry<String, Object> e2) {
            if (PatchProxy.isSupport(new Object[]{e1, e2}, this, changeQuickRedirect, false, 3002, new Class[]{Map.Entry.class, Map.Entry.class}, Integer.TYPE)){
                return (int) PatchProxy.accessDispatch(new Object[]{e1, e2}, this, changeQuickRedirect, false, 3002, new Class[]{Map.Entry.class, Map.Entry.class}, Integer.TYPE);
            }
            return e1.getKey().compareTo(e2.getKey());
        }
    };

    public static FrameReporter getInstance() {
        // When PatchProxy.isSupport reports a redirect for this method, the call and its result go
        // through PatchProxy.accessDispatch and the body below is skipped; the other methods here,
        // except compare, open with the same guard under their own number.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2994, new Class[0], FrameReporter.class)){
            return (FrameReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2994, new Class[0], FrameReporter.class);
        }
        // The unlocked test avoids the class lock once the instance exists; the second test inside
        // the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (FrameReporter.class) {
                if (instance == null) {
                    instance = new FrameReporter();
                }
            }
        }
        return instance;
    }

    private JSONObject reportJson;

    private final HashMap<String, FrameStats> frameStats = new HashMap<>();

    private final HashMap<String, Long> lastFrameTimes = new HashMap<>();

    /**
     * Guards the lastFrameTimes lookup, so a key's first frame never unboxes a missing value.
     */
    private final HashSet<String> seenKeys = new HashSet<>();

    private boolean mStart = false;

    private long mStartTime = -1L;

    public synchronized void start(JSONObject report) {
        if (PatchProxy.isSupport(new Object[]{report}, this, changeQuickRedirect, false, 2995, new Class[]{JSONObject.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{report}, this, changeQuickRedirect, false, 2995, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A second start without stop throws; restart is how to replace a running session.
        if (mStart) {
            throw new RuntimeException();
        }
        this.reportJson = report;
        mStart = true;
    }

    public synchronized void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2996, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2996, new Class[0], Void.TYPE);
            return;
        }
        if (!mStart) {
            return;
        }
        collectStats();
        mStart = false;
        mStartTime = -1;
        lastFrameTimes.clear();
        seenKeys.clear();
        frameStats.clear();
    }

    public synchronized void restart(JSONObject report) {
        if (PatchProxy.isSupport(new Object[]{report}, this, changeQuickRedirect, false, 2997, new Class[]{JSONObject.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{report}, this, changeQuickRedirect, false, 2997, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // stop clears mStart first, so the start that follows does not throw on an active session.
        stop();
        start(report);
    }

    public synchronized void recordFrame(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 2998, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 2998, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!mStart) {
            return;
        }
        long currTime = System.currentTimeMillis();
        FrameStats stats = frameStats.get(key);
        if (stats == null) {
            // FrameStats rejects keys other than preview, detect and render with
            // IllegalArgumentException, so an unknown key fails here.
            stats = new FrameStats(key);
            frameStats.put(key, stats);
        }
        if (mStartTime < 0L) {
            mStartTime = currTime;
        }
        // A key's first frame has no predecessor and feeds a zero sample, which FrameStats
        // ignores; later frames feed the gap since the previous one. Example: frames at 1000, 1033
        // and 1067 ms give samples 0, 33 and 34. Math.max turns a clock that stepped backwards
        // into 0, which is ignored as well.
        if (seenKeys.contains(key)) {
            long delta = Math.max(1L * currTime - lastFrameTimes.get(key), 0L);
            stats.addFrameTime(delta);
        } else {
            seenKeys.add(key);
            stats.addFrameTime(0L);
        }
        lastFrameTimes.put(key, currTime);

        // Stop recording automatically once the session exceeds the maximum duration.
        if (currTime - mStartTime > MAX_DURATION_MS) {
            // The lock is reentrant, so stop can run here and its report includes the frame that
            // crossed the limit.
            stop();
        }
    }

    private void collectStats() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2999, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2999, new Class[0], Void.TYPE);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        Set<Map.Entry<String, FrameStats>> entrySet = frameStats.entrySet();
        for (Map.Entry<String, FrameStats> entry : entrySet) {
            String key = entry.getKey();
            FrameStats stats = entry.getValue();
            HashMap<String, Object> statsMap = stats.toMap();
            // toMap returns null for a stream with count 0, such as a key seen only once, so that
            // stream adds neither its own entries nor ratios.
            if (statsMap == null) {
                continue;
            }
            map.putAll(statsMap);
            for (Map.Entry<String, FrameStats> entryRelative : entrySet) {
                if (entryRelative == entry) {
                    continue;
                }
                String relativeKey = entryRelative.getKey();
                FrameStats relativeStats = entryRelative.getValue();
                // Every ordered pair is visited, so preview and render yield both _preview_render
                // and _render_preview entries.
                if (relativeStats.count == 0) {
                    continue;
                }
                // Example: preview at 30 fps against render at 15 fps gives 2, written as "2"; 20
                // against 30 gives "0.67".
                float rate = stats.frameRate / relativeStats.frameRate;
                map.put(SEPARATOR_PREFIX + KEY_RELATIVE_RATE + "_" + key + "_" + relativeKey, FrameStats.DECIMAL_FORMAT.format(rate));
                // -1 marks a zero denominator. Streams created by recordFrame use the one-argument
                // FrameStats constructor, so trend tracking is off, their change averages stay 0,
                // and this ratio and the whole-change ratio are both -1.
                float nearTrendAbs = relativeStats.nearChangeAbsAverageTime == 0
                        ? -1.0F
                        : stats.nearChangeAbsAverageTime / relativeStats.nearChangeAbsAverageTime;
                map.put(SEPARATOR_PREFIX + KEY_RELATIVE_NEAR_CHANGE_ABS + "_" + key + "_" + relativeKey, FrameStats.DECIMAL_FORMAT.format(nearTrendAbs));
                float wholeTrendAbs = relativeStats.wholeChangeAbsAverageTime == 0
                        ? -1.0F
                        : stats.wholeChangeAbsAverageTime / relativeStats.wholeChangeAbsAverageTime;
                map.put(SEPARATOR_PREFIX + KEY_RELATIVE_WHOLE_CHANGE_ABS + "_" + key + "_" + relativeKey, FrameStats.DECIMAL_FORMAT.format(wholeTrendAbs));
            }
        }

        writeToJson(map);
    }

    private void writeToJson(HashMap<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, 3000, new Class[]{HashMap.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, 3000, new Class[]{HashMap.class}, Void.TYPE);
            return;
        }
        // An empty result returns before the null check and leaves reportJson as it was.
        if (map.size() == 0) {
            return;
        }
        if (reportJson == null) {
            throw new RuntimeException();
        }
        Set<Map.Entry<String, Object>> entrySet = map.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            Object value = entry.getValue();
            try {
                // A JSONException from put is rethrown as an unchecked RuntimeException, without
                // the original exception attached.
                reportJson.put(key, value);
            } catch (JSONException e) {
                throw new RuntimeException();
            }
        }
        // Cleared so that one report object receives only one session's statistics.
        reportJson = null;
    }

    /**
     * Writes each entry of map to Logger2 as a key:value line sorted by key, then a line of
     * asterisks; it throws when reportJson is null even though only map is read.
     */
    private void logMap(HashMap<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, 3001, new Class[]{HashMap.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, 3001, new Class[]{HashMap.class}, Void.TYPE);
            return;
        }
        if (reportJson == null) {
            throw new RuntimeException();
        }

        List<Map.Entry<String, Object>> entryList = new ArrayList<>();
        entryList.addAll(map.entrySet());
        Collections.sort(entryList, ENTRY_KEY_COMPARATOR);
        for (Map.Entry<String, Object> entry : entryList) {
            String key = entry.getKey();
            Object value = entry.getValue();
            Logger2.i(TAG, key + ":" + value);
        }
        Logger2.i(TAG, "*******************************");
    }
}
