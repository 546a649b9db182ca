/*
 * Tracks this app's stub processes and hands out stub components for plugin components to run
 * under. init scans the package manifest on a pool thread and groups stub activities, receivers,
 * services and providers by process name into ProcessRecords, all placed in a spare map. The
 * select methods block until that scan ends, then choose a stub in three tiers and move the chosen
 * record from the spare map to the busy map. Lifecycle callbacks update the busy records, and
 * binder death notices or process-list scans move records back to spare. scheduleGc stops idle
 * stub services and queues a delayed kill of stub processes with nothing running, and a later
 * selection of that process cancels the kill.
 */
package com.bytedance.frameworks.plugin.am;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.frameworks.plugin.PluginApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every public entry point is synchronized on the provider instance, and so is AppDeathRecipient,
 * so the two record maps change under one lock. init is the exception: it fills the spare map on a
 * pool thread without that lock and then sets mInited.
 */
public class PluginActivityManagerProvider extends PluginActivityManagerNative {

    /**
     * Linked to a stub process's application binder in applicationCreated. The pid and process
     * name it keeps are what binderDied uses to find the records of the process that died.
     */
    private final class AppDeathRecipient implements IBinder.DeathRecipient {
        private IApplicationThread mAppThread;
        private String mProcessName;
        private int mPid;

        public AppDeathRecipient(IApplicationThread thread, String processName, int pid) {
            mAppThread = thread;
            mProcessName = processName;
            mPid = pid;
        }

        @Override
        public void binderDied() {
            // Takes the provider monitor because this runs on a binder thread while select and
            // callback methods may be changing the same maps.
            synchronized (PluginActivityManagerProvider.this) {
                int count = 0;
                Iterator<Map.Entry<String, ProcessRecord>> iterator = mBusyStubProcesses.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ProcessRecord> entry = iterator.next();
                    ProcessRecord record = entry.getValue();
                    // A record matches on either its pid or its stub process name, so a record
                    // whose pid was never reported is still freed by name.
                    if (record.mPid == mPid
                            || TextUtils.equals(record.mStubProcessName, mProcessName)) {
                        Log.d(TAG, String.format("process of %d has died", mPid));
                        record.reset();
                        iterator.remove();
                        // The record is reset before it rejoins the spare map, so the next
                        // selection starts from empty running tables.
                        mSpareStubProcesses.put(entry.getKey(), record);
                    } else {
                        count += record.mRunningStubActivities.size();
                    }
                }

                // count covers only the records still busy, including main-process ones; with no
                // running stub activity left anywhere, KeepAlive is stopped.
                if (count == 0) {
                    KeepAlive.stop();
                }
            }
        }
    }

    /**
     * Delay in milliseconds before an idle stub process is killed; selecting a stub in that
     * process during this window cancels the kill.
     */
    private static final int KILL_PROCESS_DELAY = 30 * 1000;

    private static final String TAG = "PAMProvider";

    /**
     * Stub service class names must match this whole pattern to be registered; for example
     * "com.bytedance.frameworks.plugin.stub.p1.StubService2" matches. The dots are unescaped, so
     * each also matches any single character.
     */
    private static final String STUB_SERVICE_REGEX = "\\bcom.bytedance.frameworks.plugin.stub.p[0-9]+.StubService[0-9]+\\b";

    /**
     * With pid 12345 the message code is (1 << 24) | 12345 = 16789561; handleMessage gets 1 back
     * from code >>> 24 and 12345 by clearing bit 24. removeMessages cancels a kill only when it
     * builds the code from the same pid.
     */
    private static final int SHIFT = 24;
    // kill-process messages carry (MESSAGE_KILL_PROCESS << SHIFT) | pid
    private static final int MESSAGE_KILL_PROCESS = 1;

    /**
     * Records whose stub process is not assigned to any plugin, keyed by stub process name. Being
     * a TreeMap, the fallback scans visit records in process-name order. A record moves between
     * this map and mBusyStubProcesses by removal from one and insertion into the other.
     */
    final TreeMap<String, ProcessRecord> mSpareStubProcesses = new TreeMap<String, ProcessRecord>();
    /**
     * Records whose stub process has been handed to plugin components, keyed by stub process name.
     * The lifecycle callbacks look records up only here.
     */
    final TreeMap<String, ProcessRecord> mBusyStubProcesses = new TreeMap<String, ProcessRecord>();
    /**
     * Explicit target-to-stub process mappings and shared-process groups, consulted by the select
     * methods and passed to ProcessRecord.canRunHere.
     */
    final ProcessMap mProcessMap = new ProcessMap();
    /**
     * Monitor that waitFor sleeps on and init notifies when the manifest scan is done.
     */
    final Object mWaitLock = new Object();

    /**
     * Becomes true once init has filled the spare map; waitFor checks it before and after taking
     * mWaitLock.
     */
    AtomicBoolean mInited = new AtomicBoolean(false);
    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs the
     * provider, so the delayed kills run on that thread.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // The shift leaves only the bits above the pid. For a pid that fits in 24 bits these
            // equal MESSAGE_KILL_PROCESS.
            int type = what >>> SHIFT;
            if (type == MESSAGE_KILL_PROCESS) {
                // The mask clears only bit 24, the kill flag, and leaves the pid bits.
                int pid = what & 0xFEFFFFFF;
                // A zero pid would mean the record never learned its process, so nothing is
                // killed.
                if (pid > 0) {
                    try {
                        android.os.Process.killProcess(pid);
                    } catch (Exception e) {
                        // ignore this exception
                    }
                }
            }
        }

    };

    @Override
    public boolean onCreate() {
        // Sets the shared application context only when none is set yet, so an earlier value is
        // kept.
        if (PluginApplication.getAppContext() == null) {
            PluginApplication.setAppContext(getContext());
        }
        getDefault();
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        // init runs on the AsyncTask pool, so onCreate returns before the manifest is scanned;
        // every select method goes through waitFor before it reads the maps.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
        return super.onCreate();
    }

    private void init() {
        // One intent with this action and category is used for the activity, receiver and service
        // queries.
        Intent intent = new Intent();
        intent.setAction("com.intent.action.ACTION_STUB_PLUGIN");
        intent.addCategory("com.intent.category.PLUGIN_DEFAULT");
        // Restricting the query to this package keeps other apps' components out of the stub
        // tables.
        intent.setPackage(getContext().getPackageName());
        List<ResolveInfo> infoList = getContext().getPackageManager().queryIntentActivities(intent,
                0);
        if (infoList != null && infoList.size() > 0) {
            for (ResolveInfo info : infoList) {
                ActivityInfo activityInfo = info.activityInfo;
                // Components are grouped by their declared process name; the first component seen
                // in a process creates its record.
                ProcessRecord record = mSpareStubProcesses.get(activityInfo.processName);
                if (record == null) {
                    record = new ProcessRecord(activityInfo.processName);
                    mSpareStubProcesses.put(activityInfo.processName, record);
                }
                // If the same class name is returned twice, the first ActivityInfo is kept.
                if (!record.mStubActivities.containsKey(activityInfo.name)) {
                    record.mStubActivities.put(activityInfo.name, activityInfo);
                }
            }
        }
        // Receivers are found with the same intent and land in the same per-process records as the
        // activities.
        infoList = getContext().getPackageManager().queryBroadcastReceivers(intent, 0);
        if (infoList != null && infoList.size() > 0) {
            for (ResolveInfo info : infoList) {
                ActivityInfo activityInfo = info.activityInfo;
                ProcessRecord record = mSpareStubProcesses.get(activityInfo.processName);
                if (record == null) {
                    record = new ProcessRecord(activityInfo.processName);
                    mSpareStubProcesses.put(activityInfo.processName, record);
                }
                if (!record.mStubReceivers.containsKey(activityInfo.name)) {
                    record.mStubReceivers.put(activityInfo.name, activityInfo);
                }
            }
        }
        List<ResolveInfo> serviceInfoList = getContext().getPackageManager()
                .queryIntentServices(intent, 0);
        if (serviceInfoList != null && serviceInfoList.size() > 0) {

            for (ResolveInfo info : serviceInfoList) {
                ServiceInfo serviceInfo = info.serviceInfo;
                // Services whose names fail STUB_SERVICE_REGEX are logged and left out, so they
                // can never be selected as stubs.
                if (serviceInfo.name.matches(STUB_SERVICE_REGEX)) {
                    ProcessRecord record = mSpareStubProcesses.get(serviceInfo.processName);
                    if (record == null) {
                        record = new ProcessRecord(serviceInfo.processName);
                        mSpareStubProcesses.put(serviceInfo.processName, record);
                    }
                    if (!record.mStubServices.containsKey(serviceInfo.name)) {
                        record.mStubServices.put(serviceInfo.name, serviceInfo);
                    }
                } else {
                    Log.e(TAG, String.format("Stub Service name is illegal: %s !!! \n"
                            + " Service regex: %s", serviceInfo.name, STUB_SERVICE_REGEX));
                }

            }
        }

        try {
            // Providers are not found through the intent; every provider the package declares is
            // fetched and filtered below.
            PackageInfo pkgInfo = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(),
                            PackageManager.GET_PROVIDERS);
            ProviderInfo[] providers = pkgInfo.providers;
            if (providers != null && providers.length > 0) {
                for (ProviderInfo p : providers) {
                    // A provider counts as a stub if its authority is
                    // "<package>.stub.<word>.STUB_AUTHORITY", for example
                    // "com.example.app.stub.p1.STUB_AUTHORITY", or if its description resource
                    // reads as the stub provider class name.
                    if ((p.authority != null && p.authority.matches(String.format(
                            "%s.stub.[_a-zA-Z0-9]+.STUB_AUTHORITY", getContext().getPackageName())))
                            || (p.descriptionRes != 0 && TextUtils.equals(getContext().getString(p.descriptionRes),
                            "com.bytedance.frameworks.plugin.stub.StubContentProvider"))) {
                        ProcessRecord record = mSpareStubProcesses.get(p.processName);
                        if (record == null) {
                            record = new ProcessRecord(p.processName);
                            mSpareStubProcesses.put(p.processName, record);
                        }
                        if (!record.mStubProviders.containsKey(p.name)) {
                            record.mStubProviders.put(p.name, p);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // The flag is set before the notify, so a waiter either sees true on its re-check under
        // the lock or is woken by notifyAll.
        mInited.set(true);
        synchronized (mWaitLock) {
            mWaitLock.notifyAll();
        }
    }

    /**
     * Blocks the caller until init has finished. init never takes the provider monitor, so the
     * synchronized select methods can wait here without stopping init. An interrupt ends the wait
     * and is swallowed, and the caller goes on.
     */
    private void waitFor() {
        if(!mInited.get()) {
            synchronized (mWaitLock) {
                // re-check under the lock so a notify sent before waiting is not missed
                if (!mInited.get()) {
                    try {
                        mWaitLock.wait();
                    } catch (InterruptedException e) {
                        // ignored
                    }
                }
            }
        }
    }

    /**
     * 判断是否已经有一个 ActivityInfo，其 name 为给定 activity 的 name
     *
     * @return true, 否则 false
     */
    @Override
    public synchronized boolean isStubActivity(ActivityInfo activity) {
        // Matches on class name only, across busy and spare records. This method does not call
        // waitFor, so before init finishes both maps may be empty and the answer false.
        for (ProcessRecord record : mBusyStubProcesses.values()) {
            if (record.mStubActivities.get(activity.name) != null) {
                return true;
            }
        }
        for (ProcessRecord record : mSpareStubProcesses.values()) {
            if (record.mStubActivities.get(activity.name) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same name-only lookup as isStubActivity, over each record's stub services.
     */
    @Override
    public synchronized boolean isStubService(ServiceInfo service) {

        for (ProcessRecord record : mBusyStubProcesses.values()) {
            if (record.mStubServices.get(service.name) != null) {
                return true;
            }
        }
        for (ProcessRecord record : mSpareStubProcesses.values()) {
            if (record.mStubServices.get(service.name) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same name-only lookup as isStubActivity, over each record's stub receivers.
     */
    @Override
    public synchronized boolean isStubReceiver(ActivityInfo receiver) {
        for (ProcessRecord record : mBusyStubProcesses.values()) {
            if (record.mStubReceivers.get(receiver.name) != null) {
                return true;
            }
        }
        for (ProcessRecord record : mSpareStubProcesses.values()) {
            if (record.mStubReceivers.get(receiver.name) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same name-only lookup as isStubActivity, over each record's stub providers.
     */
    @Override
    public synchronized boolean isStubProvider(ProviderInfo provider) {
        for (ProcessRecord record : mBusyStubProcesses.values()) {
            if (record.mStubProviders.get(provider.name) != null) {
                return true;
            }
        }
        for (ProcessRecord record : mSpareStubProcesses.values()) {
            if (record.mStubProviders.get(provider.name) != null) {
                return true;
            }
        }
        return false;
    }


    /**
     * Records an explicit mapping from a target process name to a stub process name; the select
     * methods' bestMatch lookup reads it.
     */
    @Override
    public void runInStubProcess(String target, String stub) {
        mProcessMap.runInStubProcess(target, stub);
    }

    /**
     * Registers a group of target process names allowed to share one stub process; groups with
     * fewer than two names are dropped by ProcessMap.
     */
    @Override
    public void shareStubProcess(List<String> targets) {
        mProcessMap.shareStubProcess(targets);
    }

    /**
     * 维护 {@link PluginActivityManagerProvider} 本身的状态
     */
    @Override
    public synchronized ActivityInfo selectStubActivity(ActivityInfo targetActivity) {
        // Blocks until init has filled the spare map; otherwise every tier below would find
        // nothing.
        waitFor();

        // Garbage collection runs first, so idle services are stopped and kills queued before a
        // process is chosen; choosing a busy process afterwards cancels its kill.
        scheduleGc();

        // Busy records whose process is no longer running are moved back to spare here, so the
        // tiers below do not reuse a dead process record as busy.
        ensureStubProcessAlive();

        // first fetch stubActivity from the stub process mapped to the target process
        // Step: 1
        String stubProcess = mProcessMap.bestMatch(targetActivity.processName);

        // With no explicit mapping, the target's own process name is tried as the stub process
        // name, so a component declared in a stub process lands there directly.
        if (TextUtils.isEmpty(stubProcess)) {
            stubProcess = targetActivity.processName;
        }
        if (!TextUtils.isEmpty(stubProcess)) {
            // Tier one prefers the mapped process while it is already running a plugin, since no
            // process has to be started.
            ProcessRecord busyRecord = mBusyStubProcesses.get(stubProcess);
            if (busyRecord != null) {
                ActivityInfo stubActivity = busyRecord.selectStubActivity(targetActivity);
                if(stubActivity != null) {
                    // The process gains a new component, so any queued delayed kill for its pid is
                    // cancelled.
                    mHandler.removeMessages(busyRecord.mPid | (MESSAGE_KILL_PROCESS << SHIFT));
                    return stubActivity;
                }
            }

            // The mapped process is not yet in use; any leftover process with that name is killed
            // before the record becomes busy.
            ProcessRecord spareRecord = mSpareStubProcesses.get(stubProcess);
            if (spareRecord != null) {
                ActivityInfo stubActivity = spareRecord.selectStubActivity(targetActivity);
                if (stubActivity != null) {
                    // Killing first means the stub starts in a fresh process rather than one still
                    // holding state from an earlier plugin.
                    ensureStubProcessDied(spareRecord);
                    mSpareStubProcesses.remove(spareRecord.mStubProcessName);
                    mBusyStubProcesses.put(spareRecord.mStubProcessName, spareRecord);
                    return stubActivity;
                }
            }
        }

        // then fetch stubActivity from running stub process which is compatible with the supplied
        // plugin activity
        for (ProcessRecord busyRecord : mBusyStubProcesses.values()) {
            // Tier two: any running stub process that canRunHere accepts for this target, given
            // the process mappings and shared groups.
            if (busyRecord.canRunHere(targetActivity, mProcessMap)) {
                ActivityInfo stubActivity = busyRecord.selectStubActivity(targetActivity);
                if(stubActivity != null) {
                    mHandler.removeMessages(busyRecord.mPid | (MESSAGE_KILL_PROCESS << SHIFT));
                    return stubActivity;
                }
            }
        }

        // last fetch stubActivity from stopped stub process which is compatible with the supplied
        // plugin activity
        for (Map.Entry<String, ProcessRecord> entry : mSpareStubProcesses.entrySet()) {
            // Tier three: the first spare record in process-name order that canRunHere accepts. It
            // is moved to busy and its selection is returned without a null check.
            ProcessRecord spareRecord = entry.getValue();
            if (spareRecord.canRunHere(targetActivity, mProcessMap)) {
                ActivityInfo stubActivity = spareRecord.selectStubActivity(targetActivity);
                ensureStubProcessDied(spareRecord);
                mSpareStubProcesses.remove(entry.getKey());
                mBusyStubProcesses.put(spareRecord.mStubProcessName, spareRecord);
                return stubActivity;
            }
        }
        // Reached only when no tier found a usable record.
        return null;
    }

    /**
     * Same three tiers as selectStubActivity, using each record's stub receivers. A busy match
     * cancels the pending kill, and a spare match kills leftovers and moves the record to busy.
     */
    @Override
    public synchronized ActivityInfo selectStubReceiver(ActivityInfo targetReceiver) {
        waitFor();

        scheduleGc();

        ensureStubProcessAlive();

        // first fetch stubReceiver from the stub process mapped to the target process
        String stubProcess = mProcessMap.bestMatch(targetReceiver.processName);

        if (TextUtils.isEmpty(stubProcess)) {
            stubProcess = targetReceiver.processName;
        }
        if (!TextUtils.isEmpty(stubProcess)) {
            ProcessRecord busyRecord = mBusyStubProcesses.get(stubProcess);
            if (busyRecord != null) {
                ActivityInfo stubReceiver = busyRecord.selectStubReceiver(targetReceiver);
                if(stubReceiver != null) {
                    mHandler.removeMessages(busyRecord.mPid | (MESSAGE_KILL_PROCESS << SHIFT));
                    return stubReceiver;
                }
            }

            ProcessRecord spareRecord = mSpareStubProcesses.get(stubProcess);
            if (spareRecord != null) {
                ActivityInfo stubReceiver = spareRecord.selectStubReceiver(targetReceiver);
                if (stubReceiver != null) {
                    ensureStubProcessDied(spareRecord);
                    mSpareStubProcesses.remove(spareRecord.mStubProcessName);
                    mBusyStubProcesses.put(spareRecord.mStubProcessName, spareRecord);
                    return stubReceiver;
                }
            }
        }

        // then fetch stubReceiver from running stub process which is compatible with the supplied
        // plugin receiver
        for (ProcessRecord busyRecord : mBusyStubProcesses.values()) {
            if (busyRecord.canRunHere(targetReceiver, mProcessMap)) {
                ActivityInfo stubReceiver = busyRecord.selectStubReceiver(targetReceiver);
                if(stubReceiver != null) {
                    mHandler.removeMessages(busyRecord.mPid | (MESSAGE_KILL_PROCESS << SHIFT));
                    return stubReceiver;
                }
            }
        }

        // last fetch stubReceiver from stopped stub process which is compatible with the supplied
        // plugin receiver
        for (Map.Entry<String, ProcessRecord> entry : mSpareStubProcesses.entrySet()) {
            ProcessRecord spareRecord = entry.getValue();
            if (spareRecord.canRunHere(targetReceiver, mProcessMap)) {
                ActivityInfo stubReceiver = spareRecord.selectStubReceiver(targetReceiver);
                ensureStubProcessDied(spareRecord);
                mSpareStubProcesses.remove(entry.getKey());
                mBusyStubProcesses.put(spareRecord.mStubProcessName, spareRecord);
                return stubReceiver;
            }
        }

        return null;
    }

    /**
     * Same three tiers as selectStubActivity, using each record's stub services.
     */
    @Override
    public synchronized ServiceInfo selectStubService(ServiceInfo targetService) {

        waitFor();

        scheduleGc();

        ensureStubProcessAlive();

        // first fetch stubService from the stub process mapped to the target process

        String stubProcess = mProcessMap.bestMatch(targetService.processName);
        if (TextUtils.isEmpty(stubProcess)) {
            stubProcess = targetService.processName;
        }
        if (!TextUtils.isEmpty(stubProcess)) {
            ProcessRecord busyRecord = mBusyStubProcesses.get(stubProcess);
            if (busyRecord != null) {
                ServiceInfo stubService = busyRecord.selectStubService(targetService);
                if (stubService != null) {
                    mHandler.removeMessages(busyRecord.mPid | (MESSAGE_KILL_PROCESS << SHIFT));
                    return stubService;
                }
            }

            ProcessRecord spareRecord = mSpareStubProcesses.get(stubProcess);
            if (spareRecord != null) {
                ServiceInfo stubService = spareRecord.selectStubService(targetService);
                if (stubService != null) {
                    ensureStubProcessDied(spareRecord);
                    mSpareStubProcesses.remove(spareRecord.mStubProcessName);
                    mBusyStubProcesses.put(spareRecord.mStubProcessName, spareRecord);
                    return stubService;
                }
            }
        }

        // then fetch stubService from running stub process which is compatible with the supplied
        // plugin service
        for (ProcessRecord busyRecord : mBusyStubProcesses.values()) {
            if (busyRecord.canRunHere(targetService, mProcessMap)) {
                ServiceInfo stubService = busyRecord.selectStubService(targetService);
                if (stubService != null) {
                    mHandler.removeMessages(busyRecord.mPid | (MESSAGE_KILL_PROCESS << SHIFT));
                    return stubService;
                }
            }
        }

        // last fetch stubService from stopped stub process which is compatible with the supplied
        // plugin service
        for (Map.Entry<String, ProcessRecord> entry : mSpareStubProcesses.entrySet()) {

            ProcessRecord spareRecord = entry.getValue();
            if (spareRecord.canRunHere(targetService, mProcessMap)) {
                ServiceInfo stubService = spareRecord.selectStubService(targetService);
                ensureStubProcessDied(spareRecord);
                mSpareStubProcesses.remove(entry.getKey());
                mBusyStubProcesses.put(spareRecord.mStubProcessName, spareRecord);
                return stubService;
            }
        }
        return null;
    }

    /**
     * Same three tiers as selectStubActivity, using each record's stub providers.
     */
    @Override
    public synchronized ProviderInfo selectStubProvider(ProviderInfo targetProvider) {

        waitFor();

        scheduleGc();

        ensureStubProcessAlive();

        // first fetch stubProvider from the stub process mapped to the target process
        String stubProcess = mProcessMap.bestMatch(targetProvider.processName);
        if (TextUtils.isEmpty(stubProcess)) {
            stubProcess = targetProvider.processName;
        }
        if (!TextUtils.isEmpty(stubProcess)) {
            ProcessRecord busyRecord = mBusyStubProcesses.get(stubProcess);
            if (busyRecord != null) {
                ProviderInfo stubProvider = busyRecord.selectStubProvider(targetProvider);
                if (stubProvider != null) {
                    mHandler.removeMessages(busyRecord.mPid | (MESSAGE_KILL_PROCESS << SHIFT));
                    return stubProvider;
                }
            }

            ProcessRecord spareRecord = mSpareStubProcesses.get(stubProcess);
            if (spareRecord != null) {
                ProviderInfo stubProvider = spareRecord.selectStubProvider(targetProvider);
                if (stubProvider != null) {
                    ensureStubProcessDied(spareRecord);
                    mSpareStubProcesses.remove(spareRecord.mStubProcessName);
                    mBusyStubProcesses.put(spareRecord.mStubProcessName, spareRecord);
                    return stubProvider;
                }
            }
        }

        // then fetch stubProvider from running stub process which is compatible with the supplied
        // plugin provider
        for (ProcessRecord busyRecord : mBusyStubProcesses.values()) {
            if (busyRecord.canRunHere(targetProvider, mProcessMap)) {
                ProviderInfo stubProvider = busyRecord.selectStubProvider(targetProvider);
                if (stubProvider != null) {
                    mHandler.removeMessages(busyRecord.mPid | (MESSAGE_KILL_PROCESS << SHIFT));
                    return stubProvider;
                }
            }
        }

        // last fetch stubProvider from stopped stub process which is compatible with the supplied
        // plugin provider
        for (Map.Entry<String, ProcessRecord> entry : mSpareStubProcesses.entrySet()) {
            ProcessRecord spareRecord = entry.getValue();
            if (spareRecord.canRunHere(targetProvider, mProcessMap)) {
                ProviderInfo stubProvider = spareRecord.selectStubProvider(targetProvider);
                ensureStubProcessDied(spareRecord);
                mSpareStubProcesses.remove(entry.getKey());
                mBusyStubProcesses.put(spareRecord.mStubProcessName, spareRecord);
                return stubProvider;
            }
        }

        return null;
    }

    /**
     * Called when an application starts in a process. This attaches the pid to the matching record
     * and links a death recipient so the record is freed when the process dies.
     */
    @Override
    public synchronized void applicationCreated(ApplicationInfo appInfo, String processName, int pid,
                                                IApplicationThread applicationThread) {
        Log.d(TAG, String.format("application created in process of %d", pid));
        // A busy record matches only if it already holds this plugin package and has the same
        // process name. If a busy record has the name but not the package, it is skipped here and
        // the spare lookup below also finds nothing.
        for (ProcessRecord record : mBusyStubProcesses.values()) {
            if (record.mPluginPackages.contains(appInfo.packageName)
                    && TextUtils.equals(processName, record.mStubProcessName)) {
                record.mPid = pid;
                // No death link is made for this provider's own process, and none when the record
                // already has one, so each record links at most once.
                if (applicationThread != null && pid != android.os.Process.myPid()
                        && record.mDeathRecipient == null) {
                    try {
                        AppDeathRecipient deathRecipient = new AppDeathRecipient(applicationThread,
                                processName, pid);
                        applicationThread.asBinder().linkToDeath(deathRecipient, 0);
                        record.mDeathRecipient = deathRecipient;
                    } catch (RemoteException e) {
                        // ignore
                    }
                }
                // Only the first matching busy record is updated.
                return;
            }
        }

        // A process started without going through selection still claims its spare record, which
        // becomes busy with the reported pid.
        ProcessRecord record = mSpareStubProcesses.get(processName);
        if (record != null) {
            record.mPid = pid;
            mSpareStubProcesses.remove(processName);
            mBusyStubProcesses.put(record.mStubProcessName, record);
            if (applicationThread != null && pid != android.os.Process.myPid()
                    && record.mDeathRecipient == null) {
                try {
                    AppDeathRecipient deathRecipient = new AppDeathRecipient(applicationThread,
                            processName, pid);
                    applicationThread.asBinder().linkToDeath(deathRecipient, 0);
                    record.mDeathRecipient = deathRecipient;
                } catch (RemoteException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * The stub's process name is the key into the busy map.
     */
    @Override
    public synchronized void activityCreated(ActivityInfo targetActivity,
                                             ActivityInfo stubActivity) {
        Log.d(TAG, String.format("Activity for %s is created", stubActivity.name));
        // Callers pass the stub info first (PluginActivityManagerNative.onActivityCreated), so
        // targetActivity holds the stub and its process name is the key of the busy map.
        ProcessRecord record = mBusyStubProcesses.get(targetActivity.processName);
        // A stub activity already recorded as running is not added again, so a repeated callback
        // does not create a duplicate entry.
        if (record != null && !record.hasRunningActivity(stubActivity)) {
            record.addActivity(targetActivity, stubActivity);
        }
        // KeepAlive is started only for stub activities outside the main process.
        if (record != null && !record.mMainProcess) {
            KeepAlive.start();
        }
    }

    /**
     * Only logs; no record is changed.
     */
    @Override
    public synchronized void activtyOnNewIntent(ActivityInfo targetActivity,
                                                ActivityInfo stubActivity, Intent newIntent) {
        Log.d(TAG, String.format("Activity for %s is onNewIntent", stubActivity.name));
    }

    /**
     * After removing the activity, KeepAlive is stopped once no non-main busy process runs any
     * stub activity, then garbage collection may queue kills for processes left empty.
     */
    @Override
    public synchronized void activityDestory(ActivityInfo targetActivity,
                                             ActivityInfo stubActivity) {
        Log.d(TAG, String.format("Activity for %s is destoryed", stubActivity.name));
        ProcessRecord record = mBusyStubProcesses.get(targetActivity.processName);
        if (record != null) {
            record.removeActivity(targetActivity, stubActivity);
        }
        int count = 0;
        // Main-process records are left out of the count, matching activityCreated, which starts
        // KeepAlive only for non-main processes.
        for (ProcessRecord process : mBusyStubProcesses.values()) {
            if (!process.mMainProcess) {
                count += process.mRunningStubActivities.size();
            }
        }
        if (count == 0) {
            KeepAlive.stop();
        }

        scheduleGc();
    }

    /**
     * Adds the service to the busy record of its process unless that stub service is already
     * recorded as running.
     */
    @Override
    public synchronized void serviceCreated(ServiceInfo targetService, ServiceInfo stubService) {
        Log.d(TAG, String.format("Service for %s is created", stubService.name));
        ProcessRecord record = mBusyStubProcesses.get(targetService.processName);
        if (record != null && !record.hasRunningService(stubService)) {
            record.addService(targetService, stubService);
        }
    }

    /**
     * Removes the service from its busy record, then runs garbage collection so the process may be
     * queued for a kill.
     */
    @Override
    public synchronized void serviceDestory(ServiceInfo targetService, ServiceInfo stubService) {
        Log.d(TAG, String.format("Service for %s is destoryed", stubService.name));
        ProcessRecord record = mBusyStubProcesses.get(targetService.processName);
        if (record != null) {
            record.removeService(targetService, stubService);
        }

        scheduleGc();
    }

    /**
     * Only logs; providers are not tracked as running here.
     */
    @Override
    public synchronized void providerCreated(ProviderInfo targetProvider, ProviderInfo stubProvider) {
        Log.d(TAG, String.format("Provider for %s is created", stubProvider.name));
    }

    /**
     * Removes the receiver from its busy record, then runs garbage collection so a now-idle
     * process may be queued for a kill.
     */
    @Override
    public synchronized void receiverFinished(ActivityInfo targetReceiver, ActivityInfo stubReceiver) {
        Log.d(TAG, String.format("Receiver for %s is finished", stubReceiver.name));
        ProcessRecord record = mBusyStubProcesses.get(targetReceiver.processName);
        if (record != null) {
            record.removeReceiver(targetReceiver, stubReceiver);
        }

        scheduleGc();
    }

    /**
     * Maps a stub service back to the first plugin service recorded against that stub name in its
     * process. Returns null if the process is not busy or nothing is recorded.
     */
    @Override
    public synchronized ServiceInfo getTargetService(ServiceInfo serviceInfo) {
        ProcessRecord record = mBusyStubProcesses.get(serviceInfo.processName);
        if (record != null) {
            if (record.mRunningStubServices.containsKey(serviceInfo.name)) {
                List<ServiceInfo> value = record.mRunningStubServices.get(serviceInfo.name);
                if (value != null && value.size() > 0) {
                    return value.get(0);
                }
            }
        }
        return null;
    }

    /**
     * With no busy records there is nothing to check, so the process list is not queried.
     */
    private void ensureStubProcessAlive() {
        if (mBusyStubProcesses.isEmpty()) {
            return;
        }
        ActivityManager am = (ActivityManager) getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        // Holds running process names, not pids; busy records are keyed by process name.
        Set<String> currentPids = new HashSet<String>();
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        for (RunningAppProcessInfo proc : processList) {
            currentPids.add(proc.processName);
        }

        Iterator<Map.Entry<String, ProcessRecord>> iterator = mBusyStubProcesses.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ProcessRecord> entry = iterator.next();
            // A busy process name missing from the running list means the process ended without a
            // death notice reaching binderDied; its record is reset and moved to spare.
            if (!currentPids.contains(entry.getKey())) {
                ProcessRecord record = entry.getValue();
                record.reset();
                iterator.remove();
                mSpareStubProcesses.put(entry.getKey(), record);
                // KeepAlive is stopped only once the busy map is empty, not when it still holds
                // records with no running activities.
                if (mBusyStubProcesses.size() == 0) {
                    KeepAlive.stop();
                }
            }
        }
    }

    /**
     * Kills every running process whose name equals the record's stub process. Records in the main
     * process are never killed, and neither is anything when the activity service is unavailable.
     */
    private void ensureStubProcessDied(ProcessRecord record) {
        ActivityManager am = (ActivityManager) getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || record.mMainProcess) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        for (RunningAppProcessInfo info : processList) {
            if (TextUtils.equals(info.processName, record.mStubProcessName)) {
                try {
                    android.os.Process.killProcess(info.pid);
                    // Gives the killed process a short pause to go away before the caller hands
                    // its name to a new component.
                    Thread.sleep(50);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Narrows the running process list to this app's busy stub processes, excluding the current
     * process, and collects only those at one of four importance levels.
     */
    private void scheduleGc() {
        ActivityManager am = (ActivityManager) getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }

        // Entries are removed from the returned list in place; only the iterator is used, so the
        // removals do not break the loop.
        List<RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        Iterator<RunningAppProcessInfo> iterator = processList.iterator();
        while (iterator.hasNext()) {
            RunningAppProcessInfo info = iterator.next();
            Set<String> processNames = mBusyStubProcesses.keySet();
            // A process is kept only if it has this app's uid, its name is a busy stub process and
            // it is not this process.
            if (info.uid != android.os.Process.myUid() || !processNames.contains(info.processName)
                    || info.pid == android.os.Process.myPid()) {
                iterator.remove();
            }
        }

        // Only processes at these four importance values are collected; the rest are left alone
        // even if idle.
        for (RunningAppProcessInfo info : processList) {
            if (info.importance == 1000 ||
                    info.importance == 500 ||
                    info.importance == 400 ||
                    info.importance == 300) {
                doGc(info);
            }
        }
    }

    /**
     * Cleans one busy stub process: it stops stub services with no plugin service mapped to them
     * and, if the record then runs nothing at all, queues a delayed kill.
     */
    private void doGc(RunningAppProcessInfo appinfo) {
        ProcessRecord record = mBusyStubProcesses.get(appinfo.processName);
        if (record != null) {
            // Iterates over a copy of the entries, because entries are removed from the
            // running-services map inside the loop.
            Iterator iterator = new HashSet(record.mRunningStubServices.entrySet()).iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<ServiceInfo>> entry = (Map.Entry<String, List<ServiceInfo>>) iterator
                        .next();
                // An empty list means the stub service name is still recorded but no plugin
                // service uses it.
                if (entry != null && entry.getValue().size() == 0) {
                    record.mRunningStubServices.remove(entry.getKey());
                    for (ServiceInfo info : record.mStubServices.values()) {
                        if (TextUtils.equals(info.name, entry.getKey())) {
                            Intent intent = new Intent();
                            intent.setClassName(info.packageName, info.name);
                            // stopService is sent for the declared stub service with the same
                            // class name.
                            getContext().stopService(intent);
                        }
                    }
                }
            }
            // All four running tables must be empty; any remaining activity, service, receiver or
            // provider keeps the process alive.
            if (record.mRunningStubActivities.size() == 0
                    && record.mRunningStubServices.size() == 0
                    && record.mRunningStubReceivers.size() == 0
                    && record.mRunningStubProviders.size() == 0) {
                Message message = Message.obtain();
                // The record's pid is preferred; with pid 0 the pid from the process list is used
                // instead. The selection paths cancel using record.mPid, so a kill queued with the
                // fallback pid is not cancelled by them.
                message.what = (record.mPid != 0 ? record.mPid : appinfo.pid) | (MESSAGE_KILL_PROCESS << SHIFT);
                mHandler.sendMessageDelayed(message, KILL_PROCESS_DELAY);
            }
        }
    }

    /**
     * Holds process-placement rules: explicit target-to-stub mappings and groups of targets that
     * may share a stub process. Its own methods synchronize on the ProcessMap instance, separately
     * from the provider monitor.
     */
    static final class ProcessMap {

        /**
         * Target process name to stub process name. A later mapping for the same target replaces
         * the earlier one.
         */
        private final HashMap<String, String> mTargetToStub = new HashMap<String, String>();
        /**
         * Groups of target process names that may share a stub process; each stored group has at
         * least two names.
         */
        private final List<Collection<String>> mSharedProcessList = new ArrayList<Collection<String>>();

        /**
         * Empty or null names are ignored, so bestMatch never returns an empty string that came
         * from here.
         */
        public synchronized void runInStubProcess(String target, String stub) {
            if (TextUtils.isEmpty(target) || TextUtils.isEmpty(stub)) {
                return;
            }

            mTargetToStub.put(target, stub);
        }

        /**
         * Null lists and lists with fewer than two names are ignored, since a single name has
         * nothing to share with.
         */
        public synchronized void shareStubProcess(List<String> targets) {
            if (targets == null || targets.size() < 2) {
                return;
            }
            mSharedProcessList.add(targets);
        }

        /**
         * Returns the explicit stub process for a target, or null when the name is empty or
         * unmapped; callers then fall back to the target's own name.
         */
        public synchronized String bestMatch(String processName) {
            if (TextUtils.isEmpty(processName)) {
                return null;
            }
            return mTargetToStub.get(processName);
        }

        /**
         * Fewer than two names cannot form a sharing match, so false is returned before any
         * lookup.
         */
        public synchronized boolean isMatch(String... processNames) {
            if (null == processNames || processNames.length < 2) {
                return false;
            }
            return isMatch(Arrays.asList(processNames));
        }

        /**
         * True when some stored group contains every given name. For example, with group
         * ["a","b","c"], names ["a","c"] match and ["a","d"] do not.
         */
        public synchronized boolean isMatch(List<String> processNames) {
            if (null == processNames || processNames.size() < 2 || mSharedProcessList.isEmpty()) {
                return false;
            }
            for (Collection<String> processes : mSharedProcessList) {
                if (processes == null || processes.size() < 2) {
                    continue;
                }
                // Each group is checked on its own, so names spread across two groups do not
                // match.
                if (processes.containsAll(processNames)) {
                    return true;
                }
            }
            return false;
        }
    }
}
