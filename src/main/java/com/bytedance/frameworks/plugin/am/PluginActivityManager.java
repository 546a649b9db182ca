/*
 * Static facade over the plugin activity manager. Each method fetches the shared instance from
 * PluginActivityManagerNative.getDefault(), forwards its arguments unchanged and returns the
 * result. Any Exception is logged through MiraLogger and replaced by a default: null for lookups,
 * false for the isStub checks, and nothing for the void notifications. Callers cannot tell a
 * failure from a real null or false answer.
 */
package com.bytedance.frameworks.plugin.am;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import com.bytedance.frameworks.plugin.util.MiraLogger;

import java.util.List;

public final class PluginActivityManager {


    /**
     * If getDefault() returns null because the courier could not be created, the call throws a
     * NullPointerException. It is caught here, so the method logs and returns null.
     */
    public static ActivityInfo selectStubActivity(ActivityInfo targetInfo) {
        try {
            return PluginActivityManagerNative.getDefault().selectStubActivity(targetInfo);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager selectStubActivity fail.", pluginDeadEx);
        }
        return null;
    }

    /**
     * Follows the same pattern as selectStubActivity: forward, log any Exception, fall back to
     * null.
     */
    public static ActivityInfo selectStubReceiver(ActivityInfo targetInfo) {
        try {
            return PluginActivityManagerNative.getDefault().selectStubReceiver(targetInfo);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager selectStubReceiver fail.", pluginDeadEx);
        }
        return null;
    }

    /**
     * A null return may mean the lookup failed or that no stub was chosen. The log is the only way
     * to tell them apart.
     */
    public static ServiceInfo selectStubService(ServiceInfo targetInfo) {
        try {
            return PluginActivityManagerNative.getDefault().selectStubService(targetInfo);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager selectStubService fail.", pluginDeadEx);
        }
        return null;
    }

    public static ProviderInfo selectStubProvider(ProviderInfo targetInfo) {
        try {
            return PluginActivityManagerNative.getDefault().selectStubProvider(targetInfo);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager selectStubProvider fail.", pluginDeadEx);
        }
        return null;
    }

    /**
     * Lifecycle notifications return nothing, so a failure here is visible only in the log. The
     * caller continues as if the call had been delivered.
     */
    public static void applicationCreated(ApplicationInfo applicationInfo, String processName, int pid, IApplicationThread proxyAppThread) {
        try {
            PluginActivityManagerNative.getDefault().applicationCreated(applicationInfo, processName, pid, proxyAppThread);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager applicationCreated fail.", pluginDeadEx);
        }
    }

    public static void activityCreated(ActivityInfo stubInfo, ActivityInfo activityInfo) {
        try {
            PluginActivityManagerNative.getDefault().activityCreated(stubInfo, activityInfo);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager activityCreated fail.", pluginDeadEx);
        }
    }

    /**
     * Forwards the new intent with both infos. A remote failure drops the event after logging it.
     */
    public static void activtyOnNewIntent(ActivityInfo stubInfo, ActivityInfo activityInfo, Intent intent) {
        try {
            PluginActivityManagerNative.getDefault().activtyOnNewIntent(stubInfo, activityInfo, intent);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager activtyOnNewIntent fail.", pluginDeadEx);
        }
    }

    public static void activityDestory(ActivityInfo stubInfo, ActivityInfo activityInfo) {
        try {
            PluginActivityManagerNative.getDefault().activityDestory(stubInfo, activityInfo);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager activityDestory fail.", pluginDeadEx);
        }
    }

    public static void serviceCreated(ServiceInfo stubInfo, ServiceInfo serviceInfo) {
        try {
            PluginActivityManagerNative.getDefault().serviceCreated(stubInfo, serviceInfo);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager serviceCreated fail.", pluginDeadEx);
        }
    }

    /**
     * Follows the same pattern as serviceCreated; only the remote method and the log text differ.
     */
    public static void serviceDestory(ServiceInfo stubInfo, ServiceInfo serviceInfo) {
        try {
            PluginActivityManagerNative.getDefault().serviceDestory(stubInfo, serviceInfo);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager serviceDestory fail.", pluginDeadEx);
        }
    }

    public static void providerCreated(ProviderInfo stubInfo, ProviderInfo providerInfo) {
        try {
            PluginActivityManagerNative.getDefault().providerCreated(stubInfo, providerInfo);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager providerCreated fail.", pluginDeadEx);
        }
    }

    public static void receiverFinished(ActivityInfo stubInfo, ActivityInfo receiverInfo) {
        try {
            PluginActivityManagerNative.getDefault().receiverFinished(stubInfo, receiverInfo);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager receiverFinished fail.", pluginDeadEx);
        }
    }

    /**
     * The default of false on failure means an unreachable manager makes every component look like
     * a non-stub.
     */
    public static boolean isStubActivity(ActivityInfo activityInfo) {
        try {
            return PluginActivityManagerNative.getDefault().isStubActivity(activityInfo);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager isStubActivity fail.", pluginDeadEx);
        }

        return false;
    }

    /**
     * The parameter named activityInfo is a ServiceInfo; it is passed through unchanged.
     */
    public static boolean isStubService(ServiceInfo activityInfo) {
        try {
            return PluginActivityManagerNative.getDefault().isStubService(activityInfo);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager isStubService fail.", pluginDeadEx);
        }

        return false;
    }

    public static boolean isStubReceiver(ActivityInfo activityInfo) {
        try {
            return PluginActivityManagerNative.getDefault().isStubReceiver(activityInfo);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager isStubReceiver fail.", pluginDeadEx);
        }

        return false;
    }

    public static boolean isStubProvider(ProviderInfo providerInfo) {
        try {
            return PluginActivityManagerNative.getDefault().isStubProvider(providerInfo);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager isStubProvider fail.", pluginDeadEx);
        }

        return false;
    }

    /**
     * Both names are sent as given. Null values are not checked here.
     */
    public static void runInStubProcess(String packageName, String processName) {
        try {
            PluginActivityManagerNative.getDefault().runInStubProcess(packageName, processName);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager runInStubProcess fail.", pluginDeadEx);
        }
    }

    /**
     * The list is forwarded without copying. Remotely it is rebuilt as a new list, so changes made
     * by the callee do not reach this one.
     */
    public static void shareStubProcess(List<String> packages) {
        try {
            PluginActivityManagerNative.getDefault().shareStubProcess(packages);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager shareStubProcess fail.", pluginDeadEx);
        }
    }

    /**
     * Returns null both when the remote side has no target and when the call throws.
     */
    public static ServiceInfo getTargetService(ServiceInfo serviceInfo) {
        try {
            return PluginActivityManagerNative.getDefault().getTargetService(serviceInfo);
        } catch (Exception pluginDeadEx) {
            MiraLogger.e("PluginActivityManager getTargetService fail.", pluginDeadEx);
        }

        return null;
    }
}
