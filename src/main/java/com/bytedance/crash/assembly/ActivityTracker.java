/*
 * Records the app's activity lifecycle through Application callbacks and turns it into JSON for
 * crash reports. Each callback overwrites the name and wall-clock time kept for its phase. Created
 * activities are appended to parallel "alive" lists. Destroyed ones are removed from those lists
 * and appended to the "finished" lists. toJson takes a snapshot of the five last-phase pairs and
 * both lists, while getRunningTasks asks ActivityManager for up to five tasks. Callbacks register
 * only when the tracker gets an Application context on API 14 or later; otherwise every recorded
 * field keeps its initial value.
 */
package com.bytedance.crash.assembly;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bytedance.crash.event.BackgroundEvent;

public class ActivityTracker {
    /**
     * Keys of every per-activity object built by buildActivityJson.
     */
    public static final String NAME = "name";
    public static final String TIME = "time";

    private Application mApplication;
    private Context mContext;

    /**
     * Class names from getClass().getName(). Each is null until its callback first fires, so
     * toJson then emits an object with time 0 and no name key, because JSONObject.put with a null
     * value stores nothing.
     */
    private String lastCreateActivity, lastStartActivity, lastResumeActivity, lastPauseActivity, lastStopActivity;
    private long lastCreateTime, lastStartTime, lastResumeTime, lastPauseTime, lastStopTime;

    /**
     * Parallel lists: entry i of the names belongs with entry i of the times, so every add or
     * remove must touch both at the same index.
     */
    private List<String> aliveActivityNames = new ArrayList<>();
    private List<Long> aliveActivityTimes = new ArrayList<>();

    /**
     * Only ever appended to in this class, so they hold every destroyed activity in destruction
     * order.
     */
    private List<String> finishedActivityNames = new ArrayList<>();
    private List<Long> finishedActivityTimes = new ArrayList<>();

    /**
     * Counts resumes minus pauses. The app counts as backgrounded when an activity stops while this
     * is zero or below, so the pause before the next activity resumes does not count.
     */
    private int resumedCount;

    ActivityTracker(@NonNull Context context) {
        this.mContext = context;
        // Any other kind of Context still serves getRunningTasks, but no lifecycle data is
        // collected.
        if (this.mContext instanceof Application) {
            this.mApplication = (Application) this.mContext;
        }
        registerCallbacks();
    }

    private void registerCallbacks() {
        // registerActivityLifecycleCallbacks exists only from API 14.
        if (Build.VERSION.SDK_INT >= 14 && mApplication != null) {
            mApplication.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Field initializers run before the constructor body, so this object already exists when the
     * constructor calls registerCallbacks.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            lastCreateActivity = activity.getClass().getName();
            lastCreateTime = System.currentTimeMillis();

            // Appended together so the index pairing of the alive lists holds.
            aliveActivityNames.add(lastCreateActivity);
            aliveActivityTimes.add(lastCreateTime);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            lastStartActivity = activity.getClass().getName();
            lastStartTime = System.currentTimeMillis();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            lastResumeActivity = activity.getClass().getName();
            lastResumeTime = System.currentTimeMillis();
            resumedCount ++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            lastPauseActivity = activity.getClass().getName();
            lastPauseTime = System.currentTimeMillis();
            resumedCount --;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            lastStopActivity = activity.getClass().getName();
            lastStopTime = System.currentTimeMillis();
            // Example of switching from A to B: A pauses (count 0), B resumes (count 1), A stops
            // while the count is 1, so no background event fires. Leaving the app: the last
            // activity pauses (0) and stops at 0, so onAppBackground runs.
            if (resumedCount <= 0) {
                BackgroundEvent.onAppBackground();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            String name = activity.getClass().getName();

            // indexOf matches by class name, so with two live instances of one class the
            // earliest-created entry is the one removed.
            int index = aliveActivityNames.indexOf(name);
            if (index > -1 && index < aliveActivityNames.size()) {
                // Both lists are removed at the same index to keep the pairing intact.
                aliveActivityNames.remove(index);
                aliveActivityTimes.remove(index);
            }

            // Recorded even when no alive entry matched, for example an activity created before
            // the callbacks were registered.
            finishedActivityNames.add(name);
            finishedActivityTimes.add(System.currentTimeMillis());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }
    };

    /**
     * Builds one object per live activity in creation order. If an exception is thrown midway, the
     * entries already added are still returned.
     */
    private JSONArray getAliveActivities() {
        JSONArray array = new JSONArray();
        if (aliveActivityNames == null || aliveActivityNames.isEmpty()) {
            return array;
        }

        try {
            for (int i = 0; i < aliveActivityNames.size(); i++) {
                array.put(buildActivityJson(aliveActivityNames.get(i), aliveActivityTimes.get(i)));
            }
        } catch (Throwable ignored) {

        }

        return array;
    }

    private JSONArray getFinishedActivities() {
        JSONArray array = new JSONArray();
        if (finishedActivityNames == null || finishedActivityNames.isEmpty()) {
            return array;
        }

        try {
            for (int i = 0; i < finishedActivityNames.size(); i++) {
                array.put(buildActivityJson(finishedActivityNames.get(i), finishedActivityTimes.get(i)));
            }
        } catch (Throwable ignored) {

        }

        return array;
    }

    /**
     * On JSONException the trace is printed and the object is returned with whatever keys were set
     * before the failure.
     */
    private JSONObject buildActivityJson(String name, long time) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NAME, name);
            jsonObject.put(TIME, time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Combines five last-phase objects and the two arrays under fixed keys. A JSONException leaves
     * out the keys that were not yet added.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("last_create_activity", buildActivityJson(lastCreateActivity, lastCreateTime));
            object.put("last_start_activity", buildActivityJson(lastStartActivity, lastStartTime));
            object.put("last_resume_activity", buildActivityJson(lastResumeActivity, lastResumeTime));
            object.put("last_pause_activity", buildActivityJson(lastPauseActivity, lastPauseTime));
            object.put("last_stop_activity", buildActivityJson(lastStopActivity, lastStopTime));

            object.put("alive_activities", getAliveActivities());
            object.put("finish_activities", getFinishedActivities());
        } catch (JSONException ignored) {

        }
        return object;
    }

    /**
     * Lists at most five tasks from ActivityManager and skips null entries and tasks with no base
     * activity. Any exception ends the scan and returns the tasks collected so far, so callers
     * always get an array.
     */
    public JSONArray getRunningTasks() {
        JSONArray array = new JSONArray();
        try {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return array;
            }
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(5);
            if (runningTaskInfos == null) {
                return array;
            }

            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
                if (runningTaskInfo == null) {
                    continue;
                }

                if (runningTaskInfo.baseActivity == null) {
                    continue;
                }

                try {
                    JSONObject object = new JSONObject();
                    object.put("id", runningTaskInfo.id);
                    object.put("package_name", runningTaskInfo.baseActivity.getPackageName());
                    object.put("description", runningTaskInfo.description);
                    object.put("number_of_activities", runningTaskInfo.numActivities);
                    object.put("number_of_running_activities", runningTaskInfo.numRunning);
                    object.put("topActivity", runningTaskInfo.topActivity.toString());
                    object.put("baseActivity", runningTaskInfo.baseActivity.toString());
                    array.put(object);
                } catch (JSONException ignored) {

                }
            }
        } catch (Exception ignored) {

        }
        return array;
    }
}
