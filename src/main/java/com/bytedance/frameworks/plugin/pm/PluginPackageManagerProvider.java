/*
 * Acts as a package manager for plugins, answering queries from the plugin attribute records held
 * by PluginAttributeManager and from PluginResolver. On creation it records the app context,
 * replaces the application's Resources through reflection with a MiraResourcesWrapper built by
 * ResourcesManager, registers a configuration callback and then initializes PluginManager. Most
 * lookup methods first call ensurePluginFileExists, which deletes each installed plugin whose
 * source file is missing, so the lookup runs after that pruning. Install and delete are handed to
 * PluginManager and always report 0.
 */
package com.bytedance.frameworks.plugin.pm;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.core.ResourcesManager;
import com.bytedance.frameworks.plugin.core.res.MiraResourcesWrapper;
import com.bytedance.frameworks.plugin.dependency.BaseAttribute;
import com.bytedance.frameworks.plugin.dependency.PluginAttribute;
import com.bytedance.frameworks.plugin.helper.PluginDirHelper;
import com.bytedance.frameworks.plugin.refactor.PluginAttributeManager;
import com.bytedance.frameworks.plugin.refactor.PluginManager;
import com.bytedance.frameworks.plugin.refactor.PluginResolver;
import com.bytedance.frameworks.plugin.reflect.FieldUtils;
import com.bytedance.frameworks.plugin.util.MiraLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PluginPackageManagerProvider extends PluginPackageManagerNative {

    @Override
    public boolean onCreate() {
        MiraLogger.d("PluginPackageManagerProvider onCreate.");
        // An app context set earlier is kept; this provider's context is used only when none
        // exists yet.
        if (PluginApplication.getAppContext() == null) {
            PluginApplication.setAppContext(getContext());
        }
        // The resource replacement is skipped when the context is not an Application.
        if (getContext() instanceof Application) {
            initApplication((Application) getContext());
        }
        // Plugin manager setup runs last, after the context and resources have been set up.
        PluginManager.getInstance().init();
        return true;
    }

    private void initApplication(Application application) {
        final Resources originResources = application.getResources();
        // The new Resources reuses the original AssetManager, so it reads the same assets as the
        // host.
        final Resources newResources = ResourcesManager.getRef().createResources(originResources, originResources.getAssets());
        // step 1: set resources of context
        final MiraResourcesWrapper miraResources = new MiraResourcesWrapper(newResources);
        try {
            // Reflection writes the wrapper into the LoadedApk and the base context, so both of
            // them return it afterwards. Any exception is only printed: a write done before the
            // failure stays, and later ones are skipped.
            Object mLoadedApk = FieldUtils.readField(application, "mLoadedApk");
            FieldUtils.writeField(mLoadedApk, "mResources", miraResources);
            FieldUtils.writeField(application.getBaseContext(), "mResources", miraResources);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Step2: register component callbacks, so that we can update resources when
        // configuration changes
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(final Configuration newConfig) {
                // Metrics come from the original Resources captured at init, not from the wrapper.
                ResourcesManager.getRef().updateConfiguration(newConfig, originResources.getDisplayMetrics());
            }

            @Override
            public void onLowMemory() {
                //do nothing
            }
        });
    }

    @Override
    public boolean tryLoad(String packageName) {
        // Reports true whatever the preload outcome.
        PluginManager.getInstance().preload(packageName);
        return true;
    }

    @Override
    public boolean isPluginPackage(String packageName) {
        // Any known attribute counts, whatever its lifecycle stage, so a plugin that is known but
        // not installed still returns true.
        return PluginAttributeManager.getInstance().get(packageName) != null;
    }

    @Override
    public List<String> getExistedPluginPackageNames() {
        List<String> list = new ArrayList<>();
        List<PluginAttribute> attributes = PluginAttributeManager.getInstance().list();
        for (PluginAttribute attribute : attributes) {
            list.add(attribute.mPackageName);
        }
        return list;
    }

    @Override
    public String generateContextPackageName(String packageName) {
        // A standalone plugin keeps its own package name; any other plugin, or an unknown name,
        // gets the host's package name, which needs the app context to be set.
        if (isStandalone(packageName)) {
            return packageName;
        } else {
            return PluginApplication.getAppContext().getPackageName();
        }
    }

    @Override
    public boolean isStandalone(String packageName) {
        PluginAttribute attribute = PluginAttributeManager.getInstance().get(packageName);
        return attribute != null && attribute.mStandalone;
    }

    @Override
    public int getPluginStatus(String packageName) {
        PluginAttribute attribute = PluginAttributeManager.getInstance().get(packageName);
        // An unknown package yields 0 rather than a lifecycle index.
        return attribute != null ? attribute.mLifeCycle.getIndex() : 0;
    }

    @Override
    public BaseAttribute getPluginBaseAttribute(String packageName) {
        return PluginAttributeManager.getInstance().get(packageName);
    }

    @Override
    public List<BaseAttribute> getAllPluginBaseAttribute() {
        List<BaseAttribute> list = new ArrayList<>();
        List<PluginAttribute> attributes = PluginAttributeManager.getInstance().list();
        for (PluginAttribute attribute : attributes) {
            // Each PluginAttribute is added as its BaseAttribute, in the order list() returns
            // them.
            list.add(attribute);
        }
        return list;
    }

    @Override
    public boolean checkPluginInstalled(String packageName) {
        // Host modules return before the pruning pass, so asking about them never deletes
        // anything.
        if (PluginAttributeManager.getInstance().isHostModule(packageName)) {
            // always return true for host module
            return true;
        }
        ensurePluginFileExists();
        PluginAttribute attribute = PluginAttributeManager.getInstance().get(packageName);
        // Installed means a lifecycle index at or above INSTALLED; a plugin at an earlier stage
        // returns false.
        return attribute != null && attribute.mLifeCycle.getIndex() >= PluginAttribute.LifeCycle.INSTALLED.getIndex();
    }

    /**
     * Deletes installed plugins whose source file no longer exists.
     */
    private void ensurePluginFileExists() {
        // Names are gathered in a first pass and deleted in a second, so deletion does not run
        // while the attribute list is being walked.
        List<String> brokenPlugins = new ArrayList<>();
        List<PluginAttribute> attributes = PluginAttributeManager.getInstance().list();
        for (PluginAttribute attribute : attributes) {
            // Plugins below INSTALLED are not checked, because they are not expected to have a
            // source file yet.
            if (attribute != null
                    && attribute.mLifeCycle.getIndex() >= PluginAttribute.LifeCycle.INSTALLED.getIndex()) {
                // The path depends on both package name and version code; a plugin recorded at
                // version 3 is checked against the version 3 file only.
                File sourceFile = new File(PluginDirHelper.getSourceFile(attribute.mPackageName,
                        attribute.mVersionCode));
                if (!sourceFile.exists()) {
                    brokenPlugins.add(attribute.mPackageName);
                }
            }
        }

        for (String pluginName : brokenPlugins) {
            MiraLogger.e(pluginName + " is broken!!! deleting...");
            // Deletion goes through deletePackage, so PluginManager removes the plugin exactly as
            // an explicit uninstall would.
            deletePackage(pluginName, 0);
        }
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, int flags) {
        ensurePluginFileExists();
        // Pruning first means a plugin whose file has vanished is deleted before the resolver is
        // asked about it.
        return PluginResolver.getInstance().getPackageInfo(packageName, flags);
    }

    @Override
    public int getInstalledPluginVersion(String packageName) {
        ensurePluginFileExists();
        PluginAttribute attribute = PluginAttributeManager.getInstance().get(packageName);
        // Returns 0 for unknown packages and for plugins not yet installed, including ones just
        // pruned above.
        if (attribute != null && attribute.mLifeCycle.getIndex() >= PluginAttribute.LifeCycle.INSTALLED.getIndex()) {
            return attribute.mVersionCode;
        } else {
            return 0;
        }
    }

    @Override
    public List<String> getInstalledPackageNames() {
        ensurePluginFileExists();
        List<String> list = new ArrayList<>();
        List<PluginAttribute> attributes = PluginAttributeManager.getInstance().list();
        for (PluginAttribute attribute : attributes) {
            // Uses the same INSTALLED threshold as checkPluginInstalled, after pruning, so only
            // plugins whose source file exists are listed.
            if (attribute != null && attribute.mLifeCycle.getIndex() >= PluginAttribute.LifeCycle.INSTALLED.getIndex()) {
                list.add(attribute.mPackageName);
            }
        }
        return list;
    }

    @Override
    public boolean shareResources(String packageName) {
        // Plugins that are not standalone share resources; an unknown package is not standalone,
        // so it returns true.
        return !isStandalone(packageName);
    }


    @Override
    public List<ProviderInfo> getProviders(String packageName, String metaData, int flags) {
        ensurePluginFileExists();
        // Like the other lookups below, it prunes missing plugins and then passes its arguments
        // unchanged to PluginResolver.
        return PluginResolver.getInstance().getProviders(packageName, metaData, flags);
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName componentName, int flags) {
        ensurePluginFileExists();
        return PluginResolver.getInstance().getActivityInfo(componentName, flags);
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName componentName, int flags) {
        ensurePluginFileExists();
        return PluginResolver.getInstance().getReceiverInfo(componentName, flags);
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName componentName, int flags) {
        ensurePluginFileExists();
        return PluginResolver.getInstance().getServiceInfo(componentName, flags);
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName componentName, int flags) {
        ensurePluginFileExists();
        return PluginResolver.getInstance().getProviderInfo(componentName, flags);
    }

    @Override
    public ResolveInfo resolveIntent(Intent intent, String s, int flags) {
        ensurePluginFileExists();
        // The resolved type string is forwarded as is, together with the flags.
        return PluginResolver.getInstance().resolveIntent(intent, s, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, String s, int flags) {
        ensurePluginFileExists();
        return PluginResolver.getInstance().queryIntentActivities(intent, s, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentReceivers(Intent intent, String s, int flags) {
        ensurePluginFileExists();
        return PluginResolver.getInstance().queryIntentReceivers(intent, s, flags);
    }

    @Override
    public ResolveInfo resolveService(Intent intent, String s, int flags) {
        ensurePluginFileExists();
        return PluginResolver.getInstance().resolveService(intent, s, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, String s, int flags) {
        ensurePluginFileExists();
        return PluginResolver.getInstance().queryIntentServices(intent, s, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentProviders(Intent intent, String resolvedType, int flags) {
        ensurePluginFileExists();
        return PluginResolver.getInstance().queryIntentProviders(intent, resolvedType, flags);
    }

    @Override
    public ProviderInfo resolveContentProvider(String authority, int flags) {
        ensurePluginFileExists();
        return PluginResolver.getInstance().resolveContentProvider(authority, flags);
    }

    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags) {
        ensurePluginFileExists();
        return PluginResolver.getInstance().getApplicationInfo(packageName, flags);
    }

    @Override
    public List<String> getStandalonePackageNames() {
        List<PluginAttribute> plugins = PluginAttributeManager.getInstance().list();
        List<String> packages = new ArrayList<>();
        // A null or empty attribute list gives an empty result rather than an exception.
        if (plugins != null && plugins.size() > 0) {
            for (PluginAttribute plugin : plugins) {
                if (plugin.mStandalone) {
                    packages.add(plugin.mPackageName);
                }
            }
        }

        return packages;
    }

    @Override
    public int installPackage(String s, boolean replace, int flags) {
        // The path string becomes a File with no existence check here; the result is 0 whatever
        // PluginManager does.
        File file = new File(s);
        PluginManager.getInstance().install(file);
        return 0;
    }

    @Override
    public int deletePackage(String s, int flags) {
        // Returns 0 whatever the delete outcome; flags are not passed on.
        PluginManager.getInstance().delete(s);
        return 0;
    }

    /**
     * Deprecated and left empty: calling it does nothing.
     */
    @Deprecated
    @Override
    public void activate(String packageName) {
    }

    @Deprecated
    @Override
    public String getKingPluginPackageName() {
        // Always null.
        return null;
    }

    @Deprecated
    @Override
    public boolean isReady() {
        // Always true, so callers never wait.
        return true;
    }

    @Deprecated
    @Override
    public void waitForReady() {

    }
}
