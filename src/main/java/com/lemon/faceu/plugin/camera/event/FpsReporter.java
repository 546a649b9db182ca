/*
 * Collects effect settings and frame-rate samples from the camera pipeline and sends one
 * statistics event per settled configuration. recordValue stores a setting and restarts a 3 s
 * quiet period. When that period ends, a low-priority handler thread opens a sampling window in
 * which recordSample feeds per-key averagers. Five seconds later the handler sends a switch_effect
 * event with the settings, camera facing, preview size and averaged samples. Events are capped at
 * 100 per 24-hour window, counted in common preferences, and a configuration already sent by this
 * instance is not sent again.
 */
package com.lemon.faceu.plugin.camera.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FpsReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FpsReporter";

    private final long reportIntervalMs = 86400000;  //24小时统计周期
    private final int maxRecordCount = 100; //最大上报次数
    /**
     * Quiet period that must pass after the latest recordValue before sampling begins, so a burst
     * of setting changes ends in one report.
     */
    private final int resetDelayMs = 3000;
    /**
     * Length of the sampling window between onStart and reportFps.
     */
    private final int reportDelayMs = 5000;

    /**
     * In-memory copies of the persisted window start and report count; 0 means they still have to
     * be loaded from preferences.
     */
    private long startRecordTime = 0;
    private int recordCount = 0;

    private boolean mFrontCamera = false;

    private static FpsReporter instance;

    /**
     * Maps decorate type ids to the parameter keys used by recordTypedValue; ids not listed here
     * have no key.
     */
    private static final SparseArray<String> idToName = new SparseArray<>();

    public static FpsReporter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2978, new Class[0], FpsReporter.class)) {
            return (FpsReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2978, new Class[0], FpsReporter.class);
        }
        if (instance == null) {
            instance = new FpsReporter();
        }
        return instance;
    }

    static {
        // The string constants are compile-time constants, so they can be used here even though
        // they are declared further down.
        idToName.put(3, FpsReporter.BEAUTIFY_ID);
        idToName.put(4, FpsReporter.RESHAPE_ID);
        idToName.put(5, FpsReporter.FILTER_ID);
        idToName.put(13, FpsReporter.MAKEUP_ID);
        idToName.put(9, FpsReporter.FACIAL_ID);
        idToName.put(6, FpsReporter.LIPSTICK_ID);
        idToName.put(7, FpsReporter.BLUSHER_ID);
        idToName.put(8, FpsReporter.EYEBROW_ID);
        idToName.put(14, FpsReporter.LEG_ID);
        idToName.put(15, FpsReporter.STYLE_ID);
        idToName.put(18, FpsReporter.BEAUTIFY_WHITENING_ID);
    }

    private FpsReporter() {
        // Messages run on this low-priority thread, so onStart and reportFps never run on the
        // thread that called recordValue.
        HandlerThread handlerThread = new HandlerThread("fps-reporter");
        handlerThread.setPriority(Thread.MIN_PRIORITY);
        handlerThread.start();
        // handler must be assigned before reset() runs, because reset() clears its queue.
        handler = new ReportHandler(this, handlerThread.getLooper());

        // reportedKeys is created only here and reset() leaves it intact, so deduplication carries
        // across resets.
        reportedKeys = new HashSet<>();

        reset();
    }

    public void setFrontCamera(boolean frontCamera) {
        mFrontCamera = frontCamera;
    }

    private static final String SWITCH_EFFECT = "switch_effect";

    public static final String BEAUTIFY_ID = "beautify_id";
    public static final String RESHAPE_ID = "reshape_id";
    public static final String FILTER_ID = "filter_id";
    public static final String MAKEUP_ID = "makeup_id";
    public static final String FACIAL_ID = "facial_id";
    public static final String LIPSTICK_ID = "lipstick_id";
    public static final String BLUSHER_ID = "blusher_id";
    public static final String EYEBROW_ID = "eyebrow_id";
    public static final String LEG_ID = "leg_id";
    public static final String STYLE_ID = "style_id";
    public static final String BEAUTIFY_WHITENING_ID = "beautify_whitening_id";
    public static final String IMPROVE_LOOKS_ID = "improve_looks_id";
    public static final String FACE_COUNT = "face_count";
    public static final String RECOGNIZE_DURATION = "recognize_duration";
    public static final String YUV2RGBA_DURATION = "yuv2rgba_duration";
    public static final String CAMERA = "camera";
    public static final String PREVIEW_SIZE = "preview_size";
    public static final String PREVIEW_FPS = "preview_fps";
    public static final String DETECT_FPS = "detect_fps";
    public static final String DRAW_FPS = "draw_fps";

    private ReportHandler handler;
    /**
     * Written from callers' threads and read on the handler thread, hence the concurrent maps.
     * reset() replaces both maps, and reportFps replaces the sampler map.
     */
    private ConcurrentHashMap<String, Object> currentValues;
    private HashSet<String> reportedKeys;
    private ConcurrentHashMap<String, FpsSampler> fpsSamplers;
    private String previewSize;

    //状态相关
    private static final int STATE_UNKNOWN = -1;
    private static final int STATE_STARTED = 0;
    private static final int STATE_REPORTED = 1;
    /**
     * STATE_UNKNOWN: waiting out the quiet period; STATE_STARTED: samples are accepted;
     * STATE_REPORTED: sampling is closed until the next recordValue.
     */
    private int mState = STATE_UNKNOWN;

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2979, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2979, new Class[0], Void.TYPE);
            return;
        }
        currentValues = new ConcurrentHashMap<>();
        fpsSamplers = new ConcurrentHashMap<>();
        // Dropping any pending MSG_START or MSG_REPORT keeps a start or report from firing against
        // the maps just discarded.
        handler.removeCallbacksAndMessages(null);  //remove all Messages and Runnables
    }

    public void recordValue(String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 2980, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 2980, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Each call cancels any scheduled start or report and restarts the 3 s wait. Calls
        // arriving 1 s apart therefore keep postponing sampling until they stop.
        handler.removeCallbacksAndMessages(null);  //remove all Messages and Runnables
        mState = STATE_UNKNOWN;
        // A null key still restarts the wait but stores nothing.
        if (key != null) {
            currentValues.put(key, value);
        }
        handler.sendEmptyMessageDelayed(ReportHandler.MSG_START, resetDelayMs);  //3s delay
    }

    public void recordSample(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 2981, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 2981, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Samples outside a sampling window are dropped, including those that arrive during the
        // quiet period and after reportFps.
        if (mState == STATE_STARTED && fpsSamplers != null) {
            FpsSampler sampler = fpsSamplers.get(key);
            // A sampler is created by the first sample for its key, so every stored sampler holds
            // at least one value.
            if (sampler == null) {
                sampler = new FpsSampler();
                fpsSamplers.put(key, sampler);
            }
            sampler.addSample(value);
        }
    }

    /**
     * Runs on the handler thread when the quiet period ends. It opens the sampling window and
     * schedules the report, unless the current 24-hour window has used up its quota.
     */
    private void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2982, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2982, new Class[0], Void.TYPE);
            return;
        }
        mState = STATE_STARTED;
        handler.removeCallbacksAndMessages(null);

        // Both values are loaded from preferences when either is non-positive, which includes the
        // first call. If no start time is stored, the current time is used. While the count is
        // still 0, the load repeats on every start.
        if (startRecordTime <= 0 || recordCount <= 0){
            startRecordTime = FuCore.getInstance().getCommonPrefs().getLong("sys_fps_start_record_time",System.currentTimeMillis());
            recordCount = FuCore.getInstance().getCommonPrefs().getInt("sys_fps_record_count", 0);
        }

        // Example: if 90,000,000 ms have passed since the window start, that exceeds 86,400,000,
        // so a new window starts now with a count of 0.
        if (System.currentTimeMillis() - startRecordTime >= reportIntervalMs){
            startRecordTime = System.currentTimeMillis();
            recordCount = 0;
        }

        // After the step above, the elapsed time is always under 24 h, so only the count limits
        // reporting. Once a window holds 100 reports, no report is scheduled, although the state
        // stays STARTED and samples keep collecting.
        if (System.currentTimeMillis() - startRecordTime < reportIntervalMs && recordCount < maxRecordCount){
            // Discards samples left from earlier, so the average covers only the coming 5 s.
            fpsSamplers.clear();
            handler.sendEmptyMessageDelayed(ReportHandler.MSG_REPORT, reportDelayMs);
        }
    }

    /**
     * Runs on the handler thread 5 s after onStart and closes sampling. It sends one event unless
     * nothing was recorded, the preview size is unset, or the same configuration was already sent.
     */
    private void reportFps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2983, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2983, new Class[0], Void.TYPE);
            return;
        }
        mState = STATE_REPORTED;
        handler.removeCallbacksAndMessages(null);
        if (currentValues.isEmpty()) {
            return;
        }
        if (previewSize == null) {
            return;
        }
        // The key joins facing, preview size and the string form of the recorded values. For
        // example, a front camera, preview size P and values 3 and 50 give "true_P_[3, 50]", with
        // value order following the map's iteration.
        String reportKey = mFrontCamera + "_" + previewSize + "_" + currentValues.values().toString();
        if (reportedKeys.contains(reportKey)) {
            return; //repeat report
        }
        reportedKeys.add(reportKey);

        // The event is built from a copy, so currentValues is left untouched.
        final HashMap<String, Object> values = new HashMap<>(currentValues);
        values.put(CAMERA, mFrontCamera ? "front" : "rear");
        values.put(PREVIEW_SIZE, previewSize);

        // The sampler map is swapped for an empty one, and each average is added under its sample
        // key. Averages are put last, so if a key clashes with a setting key the average wins.
        ConcurrentHashMap<String, FpsSampler> samplers = fpsSamplers;
        fpsSamplers = new ConcurrentHashMap<>();
        for (Map.Entry<String, FpsSampler> entry : samplers.entrySet()) {
            values.put(entry.getKey(), entry.getValue().getAverage());
        }

        Logger2.info(TAG, recordCount + "，onReport: " + values);
        StatsManager.getInstance().sendEventWithParams(SWITCH_EFFECT, values, new ReportChannel[]{ReportChannel.TOUTIAO});
        // The persisted window start is written only with the first report of a window, while the
        // count is written after every report.
        if (recordCount == 0){
            FuCore.getInstance().getCommonPrefs().setLong("sys_fps_start_record_time", System.currentTimeMillis());
        }
        recordCount = recordCount + 1;
        FuCore.getInstance().getCommonPrefs().setInt("sys_fps_record_count", recordCount);
    }

    /**
     * Returns null for type ids not in idToName: 13 gives makeup_id, while 10 gives null.
     */
    private String getKeyForType(int decorateType) {
        if (PatchProxy.isSupport(new Object[]{decorateType}, this, changeQuickRedirect, false, 2984, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{decorateType}, this, changeQuickRedirect, false, 2984, new Class[]{Integer.TYPE}, String.class);
        }
        return idToName.get(decorateType);
    }

    public void recordTypedValue(int type, int value) {
        if (PatchProxy.isSupport(new Object[]{type, value}, this, changeQuickRedirect, false, 2985, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, value}, this, changeQuickRedirect, false, 2985, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        String key = getKeyForType(type);
        // Unmapped types are ignored entirely: they neither store a value nor restart the quiet
        // period.
        if (!TextUtils.isEmpty(key)) {
            recordValue(key, value);
        }
    }

    public void setPreviewSize(String previewSize) {
        this.previewSize = previewSize;
    }

    /**
     * Dispatches the two delayed messages to the reporter. It holds the reporter only weakly, so
     * the message queue keeps no strong reference to it, and messages are dropped once the
     * reporter is gone.
     */
    private static class ReportHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        static final int MSG_START = 0;
        static final int MSG_REPORT = 1;
        private WeakReference<FpsReporter> reporterRef;

        ReportHandler(FpsReporter reporter, Looper looper) {
            super(looper);
            reporterRef = new WeakReference<>(reporter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2989, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2989, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            FpsReporter reporter = reporterRef.get();
            if (reporter == null) {
                return;
            }
            // Any other message code is ignored.
            switch (msg.what) {
                case MSG_START:
                    reporter.onStart();
                    break;
                case MSG_REPORT:
                    reporter.reportFps();
                    break;
            }
        }
    }

    /**
     * Accumulates integer samples for one key and reports their rounded mean.
     */
    private static class FpsSampler {
        public static ChangeQuickRedirect changeQuickRedirect;

        private List<Integer> values;

        FpsSampler() {
            values = new ArrayList<>();
        }

        public synchronized void addSample(Integer sample) {
            if (PatchProxy.isSupport(new Object[]{sample}, this, changeQuickRedirect, false, 2986, new Class[]{Integer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{sample}, this, changeQuickRedirect, false, 2986, new Class[]{Integer.class}, Void.TYPE);
                return;
            }
            values.add(sample);
        }

        public synchronized Integer getSum() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2987, new Class[0], Integer.class)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2987, new Class[0], Integer.class);
            }
            int sum = 0;
            for (Integer value : values) {
                sum += value;
            }
            return sum;
        }

        public Integer getAverage() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2988, new Class[0], Integer.class)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2988, new Class[0], Integer.class);
            }
            // Example: samples 28, 30 and 31 sum to 89, and 89 / 3 = 29.67 rounds to 30; float
            // division keeps this from truncating to 29. An empty sampler would give NaN, which
            // Math.round turns into 0.
            return Math.round(1.0f * getSum() / values.size());
        }
    }
}
