/*
 * Declares the cross-process contract for choosing stub components and reporting component
 * lifecycle events. Each method has a numeric transaction code. PluginActivityManagerNative
 * switches on that code to read the arguments from a Parcel and call the matching method.
 * PluginActivityManager is the static entry point that reaches an implementation through
 * PluginActivityManagerNative.getDefault().
 */
package com.bytedance.frameworks.plugin.am;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import java.util.List;

public interface IPluginActivityManager {

    /**
     * These codes are the only link between a call and its handler in onTransact, so each value
     * must stay unique and unchanged on both sides. An unknown code is silently ignored by the
     * dispatcher.
     */
    int SELECT_STUB_ACTIVITY_TRANSACTION = 1;
    int SELECT_STUB_RECEIVER_TRANSACTION = 2;
    int SELECT_STUB_SERVICE_TRANSACTION = 3;
    int SELECT_STUB_PROVIDER_TRANSACTION = 4;
    int APPLICATION_CREATED_TRANSACTION = 5;
    int ACTIVITY_CREATED_TRANSACTION = 6;
    int ACTIVITY_ON_NEW_INTENT_TRANSACTION = 7;
    int ACTIVITY_DESTORY_TRANSACTION = 8;
    int SERVICE_CREATED_TRANSACTION = 9;
    int SERVICE_DESTORY_TRANSACTION = 10;
    int PROVIDER_CREATED_TRANSACTION = 11;
    int RECEIVER_FINISHED_TRANSACTION = 12;
    int IS_STUB_ACTIVITY_TRANSACTION = 13;
    int IS_STUB_SERVICE_TRANSACTION = 14;
    int IS_STUB_RECEIVER_TRANSACTION = 15;
    int IS_STUB_PROVIDER_TRANSACTION = 16;

    /**
     * Codes 17 to 19 belong to the process-sharing and service-lookup calls declared at the end of
     * this interface.
     */
    int RUN_IN_STUB_PROCESS_TRANSACTION = 17;
    int SHARE_STUB_PROCESS_TRANSACTION = 18;
    int GET_TARGET_SERVICE_TRANSACTION = 19;

    /**
     * Through the facade, a failed call returns null, so callers must handle a missing result.
     */
    ActivityInfo selectStubActivity(ActivityInfo targetInfo);

    ActivityInfo selectStubReceiver(ActivityInfo targetInfo);

    ServiceInfo selectStubService(ServiceInfo targetInfo);

    ProviderInfo selectStubProvider(ProviderInfo targetInfo);

    /**
     * proxyAppThread travels as a binder. The receiving side rebuilds it with
     * IApplicationThread.Stub.asInterface, and a null binder is delivered as null.
     */
    void applicationCreated(ApplicationInfo applicationInfo, String processName, int pid, IApplicationThread proxyAppThread);

    void activityCreated(ActivityInfo stubInfo, ActivityInfo activityInfo);

    void activtyOnNewIntent(ActivityInfo stubInfo, ActivityInfo activityInfo, Intent intent);

    void activityDestory(ActivityInfo stubInfo, ActivityInfo activityInfo);

    void serviceCreated(ServiceInfo stubInfo, ServiceInfo serviceInfo);

    void serviceDestory(ServiceInfo stubInfo, ServiceInfo serviceInfo);

    void providerCreated(ProviderInfo stubInfo, ProviderInfo providerInfo);

    void receiverFinished(ActivityInfo stubInfo, ActivityInfo receiverInfo);

    boolean isStubActivity(ActivityInfo activityInfo);

    boolean isStubService(ServiceInfo activityInfo);

    boolean isStubReceiver(ActivityInfo activityInfo);

    boolean isStubProvider(ProviderInfo providerInfo);

    void runInStubProcess(String packageName, String processName);

    /**
     * On the receiving side the names are read back into a fresh ArrayList, in the order they were
     * written.
     */
    void shareStubProcess(List<String> packages);

    ServiceInfo getTargetService(ServiceInfo serviceInfo);
}
