/*
 * Base for the per-crash-type assemblers, which build a CrashData in six numbered stages and then
 * pass it to the final assemble(CrashData) hook. Stage 0 adds start times and common info. Stage 1
 * adds process, app params, activity trace and custom data. Stage 2 adds session, battery, running
 * tasks and extra info. Stage 4 adds the stack, and stage 5 adds device state and a random
 * crash_uuid; stage 3 adds nothing here. An optional Callback2 may replace the data before and
 * after each stage. Subclasses shape the output by overriding assembleStage, shouldAddStack,
 * shouldAddTasks and the final hook.
 */
package com.bytedance.crash.assembly;

import android.content.Context;
import android.support.annotation.Nullable;

import com.bytedance.crash.CrashManager;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.CustomData;
import com.bytedance.crash.SessionInfo;
import com.bytedance.crash.entity.CrashData;
import com.bytedance.crash.runtime.StackBuilder;
import com.bytedance.crash.util.AppUtils;
import com.bytedance.crash.util.DeviceUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public abstract class BaseAssembler {

    protected Context mContext;
    protected ActivityTracker activityTracker;
    protected BatteryWatcher batteryWatcher;
    /**
     * Fetched once in the constructor, so CrashManager's params manager must be ready before any
     * assembler is built.
     */
    protected SessionInfo paramsProvider;

    protected CrashType crashType;

    BaseAssembler(CrashType crashType, Context context, ActivityTracker activityTracker, BatteryWatcher batteryWatcher) {
        this.crashType = crashType;
        this.mContext = context;
        this.activityTracker = activityTracker;
        this.batteryWatcher = batteryWatcher;
        paramsProvider = CrashManager.getParamsManager().getParamsProvider();
    }

    /**
     * 所有阶段组装完成后调用，子类在此追加信息
     */
    public CrashData assemble(CrashData crashData) {
        return crashData;
    }

    /**
     * Runs every stage in order. A throw from a stage or a callback goes to callback.onError and
     * assembly goes on; without a callback it is swallowed. A null input starts from a new
     * CrashData.
     */
    public CrashData assemble(@Nullable CrashData crashData, @Nullable Callback2 callback, boolean mergeLayer) {
        if (crashData == null) {
            crashData = new CrashData();
        }
        CrashData layerData = crashData;

        for (int i = 0; i < getStageCount(); i++) {
            if (callback != null) {
                try {
                    // The callback may hand back a different object, or null; assembleStage
                    // replaces a null with a new CrashData.
                    layerData = callback.onStageStart(i, layerData);
                } catch (Throwable throwable) {
                    callback.onError(throwable);
                }
            }

            try {
                layerData = assembleStage(i, layerData);
            } catch (Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }

            if (callback != null) {
                try {
                    // The end flag is true only for the last stage, index 5 with the default
                    // count.
                    layerData = callback.onStageEnd(i, layerData, i == getStageCount() - 1);
                } catch (Throwable throwable) {
                    callback.onError(throwable);

                }

                // Sits inside the callback check, so mergeLayer has no effect when no callback is
                // given.
                if (mergeLayer) {
                    if (i != 0) {
                        // Example: the result of stage 0 becomes crashData itself. Stage 1 then
                        // writes into a new empty CrashData, whose JSON is merged into crashData
                        // once onStageEnd returns, and so on for the later stages.
                        crashData.merge(layerData.getJson());
                    } else {
                        crashData = layerData;
                    }
                    // 下一层使用新的数据对象
                    layerData = new CrashData();
                }
            }
        }

        // Without mergeLayer, crashData is still the object passed in (or created above). Stage
        // work therefore reaches it only when the stages and callbacks mutate and return that same
        // object.
        return assemble(crashData);
    }

    /**
     * Stages are numbered 0 to getStageCount() - 1.
     */
    public int getStageCount() {
        return 6;
    }

    public CrashData assembleStage(int stage, CrashData crashData) {
        if (crashData == null) {
            crashData = new CrashData();
        }

        switch (stage) {
            case 0:
                crashData = addBaseInfo(crashData);
                break;
            case 1:
                crashData = addProcessInfo(crashData);
                crashData = addCustomInfo(crashData);
                break;
            case 2:
                crashData = addRuntimeInfo(crashData);
                break;
            // Stage 3 falls to default and adds nothing in this class.
            case 4:
                crashData = addOptionalInfo(crashData);
                break;
            case 5:
                crashData = addUuid(crashData);
                break;
            default:
                break;
        }

        return crashData;
    }

    public CrashData addBaseInfo(CrashData crashData) {
        // Stores both the wall-clock start time and the uptime start time.
        crashData.setStartTime(CrashManager.getStartTime(), CrashManager.getStartUptime());
        if (CrashManager.isMp()) {
            // is_mp is written only when true; otherwise the key is absent.
            crashData.put("is_mp", 1);
        }
        crashData.setCommonInfo(paramsProvider.getCommonInfo());
        crashData.setMiscInfo(CrashManager.getMiscInfo());
        crashData.put("process_name", AppUtils.getCurProcessName(CrashManager.getApplicationContext()));
        return crashData;
    }

    public CrashData addProcessInfo(CrashData crashData) {
        if (!AppUtils.isMainProcess(CrashManager.getApplicationContext())) {
            crashData.put("remote_process", 1);
        }
        crashData.put("pid", android.os.Process.myPid());
        crashData.setAppParams(CrashManager.getAppParams());
        // The activity trace is added only when the subclass allows tasks and a tracker exists.
        if (shouldAddTasks() && activityTracker != null) {
            crashData.setActivityTrace(activityTracker);
        }
        crashData.setTagInfo(paramsProvider.getTagInfo());
        String business = CrashManager.getBusiness();
        if (business != null) {
            crashData.put("business", business);
        }
        // Stored as the inverse of the foreground check.
        crashData.put("is_background", AppUtils.isForeground(mContext) ? false : true);
        return crashData;
    }

    public CrashData addUuid(CrashData crashData) {
        crashData.setDeviceState(DeviceUtils.getDeviceState(mContext));
        // A new random UUID on each call, so every assembly gets a distinct crash_uuid.
        String uuid = UUID.randomUUID().toString();
        crashData.put("crash_uuid", uuid);
        return crashData;
    }

    public CrashData addRuntimeInfo(CrashData crashData) {
        crashData.setSessionId(paramsProvider.getSessionId());
        // batteryWatcher must be non-null here. It reports 0 until its first battery broadcast has
        // arrived.
        crashData.put("battery", batteryWatcher.getBatteryLevel());
        if (shouldAddTasks() && activityTracker != null) {
            crashData.put("running_tasks", activityTracker.getRunningTasks());
        }
        crashData.setExtraInfo(CrashManager.getCustomDataManager().getExtraInfo());
        return crashData;
    }

    public CrashData addOptionalInfo(CrashData crashData) {
        if (shouldAddStack()) {
            addStackInfo(crashData);
        }
        return crashData;
    }

    /**
     * Copies version fields from the common params: app_version goes to crash_version and
     * version_name goes to app_version. Code values are stored as ints when they parse, for
     * example "123" becomes 123; otherwise the raw value is stored, for example "1.2" stays as is.
     * Nothing is written when the map is null.
     */
    void addVersionInfo(CrashData crashData) {
        Map versionParams = CrashManager.getParamsManager().getCommonParams();
        if (versionParams == null) {
            return;
        }
        if (versionParams.containsKey("app_version")) {
            crashData.put("crash_version", versionParams.get("app_version"));
        }
        if (versionParams.containsKey("version_name")) {
            crashData.put("app_version", versionParams.get("version_name"));
        }
        if (versionParams.containsKey("version_code")) {
            try {
                crashData.put("crash_version_code", Integer.parseInt(String.valueOf(versionParams.get("version_code"))));
            } catch (Exception e) {
                crashData.put("crash_version_code", versionParams.get("version_code"));
            }
        }
        if (versionParams.containsKey("update_version_code")) {
            try {
                crashData.put("crash_update_version_code", Integer.parseInt(String.valueOf(versionParams.get("update_version_code"))));
            } catch (Exception e) {
                crashData.put("crash_update_version_code", versionParams.get("update_version_code"));
            }
        }
    }

    /**
     * Merges each provider's data for this crash type into any existing "custom" and "custom_long"
     * objects, so keys already present are kept unless a provider writes the same key. Nothing is
     * written when a manager list is null.
     */
    private CrashData addCustomInfo(CrashData crashData) {
        List<CustomData> data = CrashManager.getCustomDataManager().getCustomData(crashType);
        if (data != null) {
            JSONObject object = crashData.getJson().optJSONObject("custom");
            if (object == null) {
                object = new JSONObject();
            }
            for (CustomData customData : data) {
                CrashData.mergeJson(object, customData.getData(crashType));
            }
            crashData.put("custom", object);
        }

        List<CustomData> longData = CrashManager.getCustomDataManager().getCustomLongData(crashType);
        if (longData != null) {
            JSONObject object = crashData.getJson().optJSONObject("custom_long");
            if (object == null) {
                object = new JSONObject();
            }
            for (CustomData customData : longData) {
                CrashData.mergeJson(object, customData.getData(crashType));
            }
            crashData.put("custom_long", object);
        }
        return crashData;
    }

    /**
     * The stack comes from StackBuilder, using the filter and limit from the stack config.
     */
    protected void addStackInfo(CrashData crashData) {
        crashData.setStackInfo(StackBuilder.buildStackInfo(CrashManager.getStackConfig().getStackFilter(), CrashManager.getStackConfig().getStackLimit()));
    }

    protected boolean shouldAddStack() {
        return true;
    }

    protected boolean shouldAddTasks() {
        return true;
    }

    /**
     * Hooks around each stage. The returned CrashData replaces the working data, and onError
     * receives throws from stages and from these hooks.
     */
    public interface Callback2 {
        CrashData onStageStart(int stage, CrashData crashData);
        CrashData onStageEnd(int stage, CrashData crashData, boolean end);

        void onError(Throwable throwable);
    }
}
