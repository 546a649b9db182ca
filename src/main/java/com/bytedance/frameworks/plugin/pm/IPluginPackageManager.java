/*
 * Declares the plugin package manager. It offers lookups shaped like the Android PackageManager
 * ones (package, application and component info, and intent resolution and queries) that answer
 * for plugin packages. It also has calls to install, delete, load and inspect plugins. Each
 * operation has an integer transaction code, numbered 1 to 33 with no gaps or repeats, so an
 * operation can be named by number.
 */
package com.bytedance.frameworks.plugin.pm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.bytedance.frameworks.plugin.dependency.BaseAttribute;

import java.util.List;

public interface IPluginPackageManager {
    /**
     * The codes are distinct constants. A new operation needs a new unused number, and existing
     * values should stay fixed because anything that matches on them depends on the exact number.
     */
    final static int GET_PACKAGEINFO_TRANSACTION                = 1;
    final static int IS_PLUGIN_PACKAGE_TRANSACTION              = 2;
    final static int GET_ACTIVITY_INFO_TRANSACTION              = 3;
    final static int GET_RECEIVER_INFO_TRANSACTION              = 4;
    final static int GET_SERVICE_INFO_TRANSACTION               = 5;
    final static int GET_PROVIDER_INFO_TRANSACTION              = 6;
    final static int RESOLVE_INTENT_TRANSACTION                 = 7;
    final static int QUERY_INTENT_ACTIVITIES_TRANSACTION        = 8;
    final static int QUERY_INTENT_RECEIVERS_TRANSACTION         = 9;
    final static int RESOLVE_SERVICE_TRANSACTION                = 10;
    final static int QUERY_INTENT_SERVICES_TRANSACTION          = 11;
    final static int QUERY_INTENT_PROVIDERS_TRANSACTION         = 12;
    final static int RESOLVE_CONTENT_PROVIDER_TRANSACTION       = 13;
    final static int GET_APPLICATION_INFO_TRANSACTION           = 14;
    final static int INSTALL_PACKAGE_TRANSACTION                = 15;
    final static int DELETE_PACKAGE_TRANSACTION                 = 16;
    final static int CHECK_PLUGIN_INSTALLED_TRANSACTION         = 17;
    final static int GET_PROVIDERS_TRANSACTION                  = 18;
    final static int GET_INSTALLED_PLUGIN_VERSION_TRANSACTION   = 19;
    final static int GET_INSTALLED_PACKAGENAMES_TRANSACTION     = 20;
    final static int SHARE__RESOURCES_TRANSACTION               = 21;
    final static int IS_READY_TRANSACTION                       = 22;
    final static int WAIT_FOR_READY_TRANSACTION                 = 23;
    final static int TRY_LOAD_TRANSACTION                       = 24;
    final static int GET_EXISTED_PLUGIN_PACKAGE_NAMES_TRANSACTION       = 25;
    final static int GET_PLUGIN_BASE_ATTRIBUTE_TRANSACTION              = 26;
    final static int GET_ALL_PLUGIN_BASE_ATTRIBUTE_TRANSACTION          = 27;
    final static int ACTIVATE_TRANSACTION                               = 28;
    final static int GET_KING_PLUGIN_PACKAGENAME_TRANSACTION            = 29;
    final static int GENERATE_CONTEXT_PACKAGE_NAME_TRANSACTION          = 30;
    final static int IS_STANDALONE_TRANSACTION                          = 31;
    /**
     * These last two codes drop the _TRANSACTION suffix but continue the same sequence.
     */
    final static int GET_PLUGIN_STATUS                                  = 32;
    final static int GET_STANDALONE_PACKAGE_NAMES                       = 33;

    /**
     * Each method pairs with the code of the matching name, but declaration order differs from
     * code order; for example, activate is declared second yet uses code 28.
     */
    PackageInfo getPackageInfo(String packageName, int flags);

    @Deprecated
    void activate(String packageName);

    boolean isPluginPackage(String packageName);

    ActivityInfo getActivityInfo(ComponentName componentName, int flags);

    ActivityInfo getReceiverInfo(ComponentName componentName, int flags);

    ServiceInfo getServiceInfo(ComponentName componentName, int flags);

    ProviderInfo getProviderInfo(ComponentName componentName, int flags);

    /**
     * Returns one ResolveInfo for the intent, while the query methods below return a list.
     */
    ResolveInfo resolveIntent(Intent intent, String resolvedType, int flags);

    ResolveInfo resolveService(Intent intent, String resolvedType, int flags);

    /**
     * Looks a provider up by a name string, not by ComponentName as getProviderInfo does.
     */
    ProviderInfo resolveContentProvider(String name, int flags);

    List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, int flags);

    List<ResolveInfo> queryIntentReceivers(Intent intent, String resolvedType, int flags);

    List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags);

    List<ResolveInfo> queryIntentProviders(Intent intent, String resolvedType, int flags);

    ApplicationInfo getApplicationInfo(String packageName, int flags);

    /**
     * Takes the path of an APK file and reports its result as an int, not a boolean; what each
     * value means is set by the implementation.
     */
    int installPackage(String apkFilePath, boolean force, int flags);

    /**
     * Also returns an int result, whose values are set by the implementation, and takes a name
     * plus flags.
     */
    int deletePackage(String name, int flags);

    boolean checkPluginInstalled(String packageName);

    /**
     * Filters providers by process name and a meta-data string as well as by flags.
     */
    List<ProviderInfo> getProviders(String processName, String metaData, int flags);

    /**
     * The version comes back as a plain int for the given package name.
     */
    int getInstalledPluginVersion(String packageName);

    List<String> getInstalledPackageNames();

    boolean shareResources(String packageName);

    @Deprecated
    boolean isReady();

    @Deprecated
    void waitForReady();

    /**
     * Unlike the deprecated isReady and waitForReady above, this takes a package name and reports
     * the outcome as a boolean.
     */
    boolean tryLoad(String packageName);

    List<String> getExistedPluginPackageNames();

    /**
     * Returns the BaseAttribute for one package; getAllPluginBaseAttribute below returns them all
     * as a list.
     */
    BaseAttribute getPluginBaseAttribute(String packageName);

    List<BaseAttribute> getAllPluginBaseAttribute();

    /**
     * 获取默认插件的包名
     */
    @Deprecated
    String getKingPluginPackageName();

    /**
     * Maps a plugin package name to another package name string; the rules for that mapping live
     * in the implementation.
     */
    String generateContextPackageName(String packageName);

    boolean isStandalone(final String pName);

    /**
     * The status is an int code whose values are defined by the implementation.
     */
    int getPluginStatus(final String packageName);

    List<String> getStandalonePackageNames();
}
