/*
 * Process-wide entry point that owns one ActivityTracker and one BatteryWatcher. It lazily creates
 * and caches one assembler per CrashType, and all of them share those two objects. init must be
 * called before getInstance, which otherwise throws. assemble hands the data to the cached
 * assembler's staged pipeline. packEvents wraps several items into one payload under "data" with a
 * freshly built header.
 */
package com.bytedance.crash.assembly;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.crash.CrashManager;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.entity.CrashData;
import com.bytedance.crash.entity.CrashReport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ContextAssembly {

    /**
     * Volatile, so an instance published by init becomes visible to other threads.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ContextAssembly instance;
    private Context mContext;
    private ActivityTracker activityTracker;
    private BatteryWatcher batteryWatcher;
    /**
     * Cache of assemblers, holding at most one per crash type and filled on first use.
     */
    private Map<CrashType, BaseAssembler> assemblers = new HashMap<>();

    private ContextAssembly(@NonNull Context context) {
        mContext = context;
        activityTracker = new ActivityTracker(mContext);
        batteryWatcher = new BatteryWatcher(mContext);
    }

    public static ContextAssembly getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("CrashContextAssembly not init");
        }
        return instance;
    }

    /**
     * Later calls are ignored, even when they pass a different context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ContextAssembly(context);
        }
    }

    @Nullable
    private BaseAssembler createAssembler(CrashType crashType) {
        BaseAssembler assembler = assemblers.get(crashType);
        if (assembler != null) {
            return assembler;
        }

        switch (crashType) {
            case JAVA:
                assembler = new JavaAssembler(mContext, activityTracker, batteryWatcher);
                break;
            case LAUNCH:
                assembler = new LaunchAssembler(mContext, activityTracker, batteryWatcher);
                break;
            case NATIVE:
                assembler = new NativeAssembler(mContext, activityTracker, batteryWatcher);
                break;
            case ANR:
                assembler = new AnrAssembler(mContext, activityTracker, batteryWatcher);
                break;
            case DART:
                assembler = new DartAssembler(mContext, activityTracker, batteryWatcher);
                break;
            case CUSTOM_JAVA:
                assembler = new CustomJavaAssembler(mContext, activityTracker, batteryWatcher);
                break;
            case BLOCK:
                assembler = new BlockAssembler(mContext, activityTracker, batteryWatcher);
                break;
            case ENSURE:
                assembler = new EnsureAssembler(mContext, activityTracker, batteryWatcher);
                break;
            default: break;
        }

        if (assembler != null) {
            assemblers.put(crashType, assembler);
        }

        return assembler;
    }

    /**
     * 传入 crashData，可以分层 对 crashData 进行组装
     * 并返回最后的 crashData
     */
    public CrashData assemble(CrashType crashType, CrashData crashData, @Nullable BaseAssembler.Callback2 callback2, boolean mergeLayer) {
        // A null type, or one without an assembler, returns the input unchanged.
        if (crashType == null) {
            return crashData;
        }
        BaseAssembler baseAssembler = createAssembler(crashType);
        if (baseAssembler != null) {
            return baseAssembler.assemble(crashData, callback2, mergeLayer);
        }
        return crashData;
    }

    /**
     * 传入 crashData，对 crashData 进行组装
     * 并返回最后的 crashData
     */
    public CrashData assemble(CrashType crashType, CrashData crashData) {
        if (crashType == null) {
            return crashData;
        }
        BaseAssembler baseAssembler = createAssembler(crashType);
        if (baseAssembler != null) {
            // No callback is passed, so the false mergeLayer makes no difference here.
            return baseAssembler.assemble(crashData, null, false);
        }
        return crashData;
    }

    /**
     * Returns null for a null or empty list. Each item's JSON goes into the array in list order.
     */
    public CrashData packEvents(List<CrashData> events) {
        if (events == null || events.isEmpty()) {
            return null;
        }

        CrashData crashData = new CrashData();
        JSONArray array = new JSONArray();
        for (CrashData data : events) {
            array.put(data.getJson());
        }
        crashData.put("data", array);

        // header
        CrashReport header = CrashReport.create(mContext);
        // The header is built the same way as in the ANR assembler, except that the user id is
        // read from the params manager directly.
        CrashReport.fillBaseInfo(header);
        CrashReport.fillExtraInfo(header);
        header.setCommonParams(CrashManager.getParamsManager().getCommonParams());
        header.setDeviceId(CrashManager.getDeviceIdProvider().getDeviceId());
        header.setUserId(CrashManager.getParamsManager().getParamsProvider().getUserId());
        crashData.setHeader(header);

        return crashData;
    }
}
