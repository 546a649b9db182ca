/*
 * Keeps one process-wide Resources object that merges the host's asset paths with each added
 * plugin APK, and pushes it into the framework objects that hold resources. addResources extends
 * or rebuilds the AssetManager and wraps it in a new Resources, keeping the MiuiResources subclass
 * on old MIUI builds. Through injectResource it then writes that Resources into the base contexts
 * of the host and resource-sharing Applications and into non-standalone LoadedApk entries, and
 * swaps the assets of each live Resources tracked by ActivityThread or ResourcesManager. init must
 * run first, since the other paths read mRuntimeResources. injectActivity later points an
 * activity's base context and cached resources at the current merged object.
 */
package com.bytedance.frameworks.plugin.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.helper.ActivityThreadHelper;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.bytedance.frameworks.plugin.reflect.FieldUtils;
import com.bytedance.frameworks.plugin.reflect.MethodUtils;
import com.bytedance.frameworks.plugin.util.MiraLogger;
import com.bytedance.frameworks.plugin.util.ResUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton whose mutable state is mApplication, mRuntimeResources and mHasCreatedAssetsManager;
 * only addResources is synchronized, so init, injectActivity and getRuntimeResources run
 * unguarded.
 */
public final class ResourceManager {

    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialization makes that happen once.
     */
    private static class SINGLE {
        public static ResourceManager sInstance = new ResourceManager();
    }

    public static ResourceManager getInstance() {
        return SINGLE.sInstance;
    }

    private Application mApplication;
    /**
     * Starts as the application's own Resources and is replaced on every addResources call; it
     * stays null until init runs.
     */
    private Resources mRuntimeResources;

    private ResourceManager() {
    }

    /**
     * Must run before addResources or injectActivity, because both dereference mRuntimeResources
     * without a null check.
     */
    public void init(Application application) {
        mApplication = application;
        mRuntimeResources = mApplication.getResources();
    }

    public Resources getRuntimeResources() {
        return mRuntimeResources;
    }

    /**
     * Synchronized so concurrent plugin loads run one after another, each building on the assets
     * the previous call left in mRuntimeResources. Injection failures are only logged, and
     * mRuntimeResources is already replaced by then.
     */
    public synchronized void addResources(String apkPath) {
        AssetManager assetManager = mRuntimeResources.getAssets();
        AssetManager newAssets = updateAssetManager(assetManager, apkPath);
        // A fresh Resources is always built around newAssets, even when appendAssetPath returned
        // the same AssetManager it was given.
        mRuntimeResources = createNewResources(newAssets);
        try {
            injectResource(mRuntimeResources);
        } catch (Throwable e) {
            MiraLogger.e("inject resource failed: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds a Resources over newAssets that reuses the current display metrics and configuration.
     */
    private Resources createNewResources(AssetManager newAssets) {
        Resources rt = null;
        // MIUI Resources override
        if (mRuntimeResources.getClass().getName().equals("android.content.res.MiuiResources")
                && android.os.Build.VERSION.SDK_INT <= 20) {
            MiraLogger.d("create Miui Resources.");
            try {
                Class miuiResourceClass = Class.forName("android.content.res.MiuiResources");
                Constructor constructor =
                        miuiResourceClass.getDeclaredConstructor(AssetManager.class, DisplayMetrics.class,
                                Configuration.class);
                constructor.setAccessible(true);
                rt = (Resources) constructor.newInstance(newAssets, mRuntimeResources.getDisplayMetrics(),
                        mRuntimeResources.getConfiguration());

            } catch (Exception e) {
                MiraLogger.e("create MiuiResources error: " + e.getMessage());
                e.printStackTrace();
                // Any reflective failure falls back to a plain Resources over the same assets.
                rt = new Resources(newAssets, mRuntimeResources.getDisplayMetrics(),
                        mRuntimeResources.getConfiguration());
            }
        } else {
            rt = new Resources(newAssets,
                    mRuntimeResources.getDisplayMetrics(),
                    mRuntimeResources.getConfiguration()
            );
        }
        // Falls back to a plain Resources over the new assets when MIUI construction fails, so
        // the new asset path is kept.
        return rt == null ? mRuntimeResources : rt;
    }

    @SuppressWarnings("unchecked")
    private void injectResource(Resources newResources) throws Exception {
        // Only the host application and non-standalone plugins that share resources are updated;
        // standalone plugins keep their own resources.
        List<Application> applications = getApplicationsWithoutStandalone();
        //update application resources.
        for (Application application : applications) {
            MiraLogger.d("update application " + application.getPackageName() + " resources.");
            FieldUtils.writeField(application.getBaseContext(), "mResources", newResources);
            // ContextImpl builds a new Theme when mTheme is null, so clearing it makes the next
            // getTheme() use the new Resources.
            FieldUtils.writeField(application.getBaseContext(), "mTheme", null);
        }

        List<Object> loadedApks = getLoadedApkWithoutStandalone();
        //update loadedApk resources.
        for (Object loadedApk : loadedApks) {
            // The package name is read only for the debug log, so a failure to read it is
            // swallowed.
            if (MiraLogger.isDebug()) {
                String pkgName = "";
                try {
                    pkgName = (String) FieldUtils.readField(loadedApk, "mPackageName");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MiraLogger.d("update loadedApk " + pkgName + " resources.");
            }

            // Cleared weak references in mPackages arrive here as null and are skipped.
            if (loadedApk != null) {
                FieldUtils.writeField(loadedApk, "mResources", newResources);
            }
        }

        // Resources objects already handed out are updated in place by swapping their
        // AssetManager, because other code holds direct references to them.
        List<Resources> resourcesList = getActivityThreadResources();
        for (Resources resources : resourcesList) {
            if (resources != null) {
                MiraLogger.d("update activityThread resource: " + resources.toString());
                updateResourcesAsset(resources, newResources.getAssets());
            }
        }
    }

    private void updateResourcesAsset(Resources resources, AssetManager newAssets) {
        try {
            // From API 24 the AssetManager lives in the ResourcesImpl, so the field is written
            // there instead of on Resources.
            if (Build.VERSION.SDK_INT < 24) {
                FieldUtils.writeField(resources, "mAssets", newAssets);
            } else {
                Object objResourceImp = FieldUtils.readField(resources, "mResourcesImpl");
                FieldUtils.writeField(objResourceImp, "mAssets", newAssets);
            }
            clearPreloadTypedArrayIssue(resources);
            // Passes the unchanged configuration back in, so the Resources reruns its
            // configuration setup against the new AssetManager.
            resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
            MiraLogger.d("updateResourcesAsset success.");
        } catch (Exception e) {
            MiraLogger.e("updateResourcesAsset failed!!!");
            e.printStackTrace();
        }
    }


    /**
     * 更新AssetManager,根据addAssetPath方法是否能保留之前的项，最终返回两者之一
     */
    private AssetManager updateAssetManager(AssetManager assetManager, String apkPath) {
        // Paths are collected only when debug logging is on, since they are read only by the log
        // lines below.
        String orgPaths = "";
        if (MiraLogger.isDebug()) {
            orgPaths = ResUtil.getAssetPathsStr(assetManager);
        }
        AssetManager newAssets;
        if (supportExpandAssetManager()) {
            MiraLogger.d("Expand AssetsManager");
            newAssets = appendAssetPath(assetManager, apkPath);
        } else {
            MiraLogger.d("Create new AssetsManager");
            newAssets = createNewAssetsManager(assetManager, apkPath);
        }

        if (MiraLogger.isDebug()) {
            MiraLogger.d("Origin AssetManager: " + orgPaths);
            MiraLogger.d("New    AssetManager: " + ResUtil.getAssetPathsStr(newAssets));
        }
        return newAssets;
    }

    /**
     * Returns the AssetManager it was given whether or not the path was added; failures are only
     * logged.
     */
    private AssetManager appendAssetPath(AssetManager assetManager, String apkPath) {
        Method addAssetPathMethod =
                MethodUtils.getAccessibleMethod(AssetManager.class,
                        "addAssetPath", String.class);

        if (addAssetPathMethod != null) {
            // The loop pre-decrements, so addAssetPath is tried up to four times: after attempts
            // one to four the counter becomes 2, 1, 0 and -1, and the loop stops at -1.
            int retryCount = 3;
            do {
                int cookie = 0;
                try {
                    cookie = (Integer) addAssetPathMethod.invoke(assetManager, apkPath);
                    // addAssetPath returns 0 when the path could not be added; a nonzero cookie
                    // identifies the newly added path.
                    if (0 != cookie) {
                        //reset string block after change AssetPath
                        MethodUtils.invokeMethod(assetManager, "ensureStringBlocks");

                        MiraLogger.d(String.format("appendAssetPath success[cookie:%d]:%s: ",
                                cookie, apkPath));
                        break;
                    } else {
                        MiraLogger.e("appendAssetPath failed: cookie is " + cookie);
                    }
                } catch (Exception e) {
                    MiraLogger.e("appendAssetPath failed: " + e.getMessage());
                    e.printStackTrace();
                }
            } while (--retryCount >= 0);
        } else {
            MiraLogger.e("appendAssetPath failed: addAssetPathMethod is null!!!");
        }
        return assetManager;
    }

    public void injectActivity(Activity activity) {
        // A null activity is ignored.
        if (activity == null) {
            return;
        }

        // Below API 21, the base context's own mResources is overwritten whenever it is not
        // already the merged object.
        if (activity.getBaseContext().getResources() != mRuntimeResources && Build.VERSION.SDK_INT < 21) {
            try {
                FieldUtils.writeField(activity.getBaseContext(), "mResources", mRuntimeResources);
                MiraLogger.d("Inject RuntimeResources to activity'baseContext success.");
            } catch (Exception e) {
                MiraLogger.e("Inject RuntimeResources to activity'baseContext Failed: " + e.getMessage());
                e.printStackTrace();
            }
        }

        // The DelegateContext wraps the original base context with the activity's class loader,
        // and this one instance is written into each mBase slot below.
        DelegateContext replacedBaseContext =
                new DelegateContext(activity.getBaseContext(), activity.getClass().getClassLoader());
        if (Build.VERSION.SDK_INT < 21) {
            try {
                FieldUtils.getField(ContextThemeWrapper.class, "mBase").set(activity, replacedBaseContext);
                MiraLogger.e("Inject DelegateContext to activity ContextThemeWrapper mBase success.");
            } catch (Exception e) {
                MiraLogger.e("Inject DelegateContext to activity ContextThemeWrapper mBase Failed: " + e.getMessage());
                e.printStackTrace();
            }
        }

        try {
            FieldUtils.getField(ContextWrapper.class, "mBase").set(activity, replacedBaseContext);
            MiraLogger.d("Inject DelegateContext to activity ContextWrapper mBase success");
        } catch (Exception e) {
            MiraLogger.e("Inject DelegateContext to activity ContextWrapper mBase Failed: " + e.getMessage());
            e.printStackTrace();
        }

        try {
            // With mResources nulled, ContextThemeWrapper rebuilds it from the replaced base
            // context on the next getResources().
            FieldUtils.writeField(activity, "mResources", null);
            MiraLogger.d("Inject activity mResources null success.");
        } catch (Exception e) {
            MiraLogger.d("Inject activity mResources null failed: " + e.getMessage());
            e.printStackTrace();
        }

        try {
            // Unlike the earlier ContextThemeWrapper write, this one runs on every API level; a
            // failure is logged and the method carries on.
            FieldUtils.getField(ContextThemeWrapper.class, "mBase").set(activity, replacedBaseContext);
            MiraLogger.e("Inject DelegateContext to activity ContextThemeWrapper mBase success.");
        } catch (Exception e) {
            MiraLogger.e("Inject DelegateContext to activity ContextThemeWrapper mBase Failed: " + e.getMessage());
            e.printStackTrace();
        }

        try {
            // Clearing mTheme lets the next getTheme() create a theme from the updated resources;
            // a failure here is silently ignored.
            FieldUtils.getField(ContextThemeWrapper.class, "mTheme").set(activity, null);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 新建一个AssetsManager，将原有的和新的AssetPath添加到其中.
     *
     * @return AssetManager
     */
    private AssetManager createNewAssetsManager(AssetManager assetManager, String apkPath) {
        AssetManager newAssets = null;
        try {
            newAssets = AssetManager.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If instantiation failed, the old AssetManager is reused and only the plugin path is
        // appended to it.
        if (newAssets == null) {
            MiraLogger.e("create NewAssetsManager failed.");
            newAssets = assetManager;
        } else {
            // Existing paths are copied into the fresh manager in their original order, and the
            // plugin APK is appended last.
            List<String> assetsList = ResUtil.getAssetPaths(assetManager);
            for (String assetItem : assetsList) {
                appendAssetPath(newAssets, assetItem);
            }
        }
        appendAssetPath(newAssets, apkPath);
        return newAssets;
    }

    /**
     * Shared across addResources calls. Below API N the first check always takes the create path
     * and sets this flag.
     */
    private boolean mHasCreatedAssetsManager = false;

    // Expands the existing AssetManager on N and above; below that only after a new one was created once,
    // and never on Sony brands.
    private boolean supportExpandAssetManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        }

        // Example on API 22, non-Sony: the first call returns false and a new AssetManager is
        // built, and later calls return true and expand in place. On a Sony or semc brand every
        // call returns false, so a new manager is built each time.
        if (mHasCreatedAssetsManager && Build.VERSION.SDK_INT > 20
                && !android.os.Build.BRAND.equalsIgnoreCase("sony") &&
                !android.os.Build.BRAND.equalsIgnoreCase("semc")) {
            return true;
        }
        mHasCreatedAssetsManager = true;
        return false;
    }


    /**
     * Asset cookies are 1-based, so block i is queried as cookie i+1; with three string blocks the
     * cookies asked for are 1, 2 and 3. Empty names are skipped, and a reflective failure returns
     * the paths gathered so far.
     */
    public List<String> getAssetPaths(AssetManager assetManager) {
        List<String> list = new ArrayList<String>();
        try {
            Method getCount =
                    MethodUtils.getAccessibleMethod(AssetManager.class, "getStringBlockCount");
            int mStringBlockCount = (Integer) getCount.invoke(assetManager);
            for (int i = 0; i < mStringBlockCount; i++) {
                int index = i + 1;//index [1, N]
                Method getCookieName =
                        MethodUtils.getAccessibleMethod(AssetManager.class, "getCookieName",
                                Integer.TYPE);
                String path = (String) getCookieName.invoke(assetManager, index);
                if (!TextUtils.isEmpty(path)) {
                    list.add(path);
                }
            }
        } catch (Throwable t) {
            MiraLogger.e("getAssetsPaths failed: " + t.getMessage());
            t.printStackTrace();
        }

        if (MiraLogger.isDebug()) {
            StringBuilder sb = new StringBuilder("GetAssetsPaths: ");
            for (String item : list) {
                sb.append(item);
                sb.append(" , ");
            }
            MiraLogger.d(sb.toString());
        }

        return list;
    }

    /**
     * Replaces Resources.mTypedArrayPool with a new pool whose capacity is the old mPool array
     * length, so TypedArrays pooled under the old assets are dropped. Any failure, such as the
     * field not existing, is logged and ignored.
     */
    private static void clearPreloadTypedArrayIssue(Resources resources) {
        // try to clear typedArray cache
        MiraLogger.d("try to clear typedArray cache");
        try {
            Field typedArrayPoolField = FieldUtils.getField(Resources.class, "mTypedArrayPool");
            Object origTypedArrayPool = typedArrayPoolField.get(resources);
            Field typedArrayPoolSizeField = FieldUtils.getField(origTypedArrayPool.getClass(), "mPool");
            Constructor ctor =
                    origTypedArrayPool.getClass().getConstructor(new Class<?>[]{
                            int.class
                    });
            ctor.setAccessible(true);
            Object newTypedArrayPool =
                    ctor.newInstance(new Object[]{
                            ((Object[]) typedArrayPoolSizeField.get(origTypedArrayPool)).length
                    });
            typedArrayPoolField.set(resources, newTypedArrayPool);
        } catch (Throwable ignore) {
            Log.e("ContentValues", "clearPreloadTypedArrayIssue failed, ignore error: " + ignore);
        }
    }

    /**
     * Reads ActivityThread.mAllApplications, skipping null entries and apps without
     * ApplicationInfo. Any failure silently returns whatever was collected so far.
     */
    public List<Application> getApplicationsWithoutStandalone() {
        List<Application> applications = new ArrayList<Application>();
        try {
            Object mActivityRetObj = ActivityThreadHelper.currentActivityThread();
            Field mAllApplicationsField =
                    FieldUtils.getField(mActivityRetObj.getClass(), "mAllApplications");
            List<Application> allApplications = (List<Application>) mAllApplicationsField.get(mActivityRetObj);
            if (allApplications != null && allApplications.size() > 0) {
                for (Application application : allApplications) {
                    if (application == null) {
                        continue;
                    }
                    ApplicationInfo applicationInfo = application.getApplicationInfo();
                    if (applicationInfo == null) {
                        continue;
                    }
                    // The host is matched by comparing package names with the app context's
                    // package name.
                    if (TextUtils.equals(applicationInfo.packageName, PluginApplication.getAppContext().getPackageName())) {
                        ///Add host packageName
                        applications.add(application);
                    } else if (!PluginPackageManager.isStandalone(applicationInfo.packageName) &&
                            PluginPackageManager.shareResources(applicationInfo.packageName)) {
                        ///Add share resource packageName
                        applications.add(application);
                    }
                }
            }
        } catch (Throwable e) {
        }
        return applications;
    }

    /**
     * Walks ActivityThread.mPackages, whose values are references to LoadedApk objects. A cleared
     * reference adds null, and any failure returns the list collected so far.
     */
    public List<Object> getLoadedApkWithoutStandalone() {
        List<Object> loadedApks = new ArrayList<Object>();

        try {
            Object mActivityRetObj = ActivityThreadHelper.currentActivityThread();

            Map loadedApkMap = (Map) FieldUtils.readField(mActivityRetObj, "mPackages");
            Set<String> packageNames = loadedApkMap.keySet();
            for (String packageName : packageNames) {
                if (PluginPackageManager.isStandalone(packageName)) {
                    //独立插件忽略
                    continue;
                }

                // Assumes every value is a Reference; a different type throws, which ends the walk
                // with a partial list.
                Object loadedApk = ((Reference) loadedApkMap.get(packageName)).get();
                loadedApks.add(loadedApk);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return loadedApks;

    }

    /**
     * API 18 and below read ActivityThread.mActiveResources (a HashMap), API 19 to 23 read
     * ResourcesManager.mActiveResources (an ArrayMap), and API 24 and above read
     * ResourcesManager.mResourceReferences.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private List<Resources> getActivityThreadResources() {
        List<Resources> resourcesList = new ArrayList<Resources>();
        Object currentActivityThread = ActivityThreadHelper.currentActivityThread();

        try {
            Collection resKeys = null;
            if (Build.VERSION.SDK_INT <= 18) {
                HashMap map = (HashMap) FieldUtils.readField(currentActivityThread, "mActiveResources");
                if (map != null) {
                    resKeys = map.values();
                }
            } else {
                Class clazz = Class.forName("android.app.ResourcesManager");
                //getInstance
                MethodUtils.invokeStaticMethod(clazz, "getInstance");
                // Only this second getInstance result is used.
                Object resourcesManager = MethodUtils.invokeStaticMethod(clazz, "getInstance");

                if (Build.VERSION.SDK_INT < 24) {
                    ArrayMap map =
                            (ArrayMap) FieldUtils.readField(resourcesManager, "mActiveResources");
                    if (map != null) {
                        resKeys = map.values();
                    }
                } else {
                    //mResourceReferences
                    resKeys = (Collection) FieldUtils.readField(resourcesManager, "mResourceReferences");
                }
            }

            // Each element is treated as a WeakReference<Resources>; cleared ones add null, which
            // callers skip.
            if (resKeys != null && resKeys.size() > 0) {
                for (Object resKey : resKeys) {
                    WeakReference<Resources> resWeak = (WeakReference<Resources>) resKey;
                    Resources weakRes = resWeak.get();
                    resourcesList.add(weakRes);
                }
            }
        } catch (Throwable e) {
            MiraLogger.e("getActivityThreadResources failed: " + e.getMessage());
            e.printStackTrace();
        }

        // Asset paths are logged only for non-null entries, so cleared references do not break the
        // debug output.
        if (MiraLogger.isDebug()) {
            MiraLogger.d("ActivityThread / ResourcesManger get resources size: " + resourcesList.size());
            for (Resources item : resourcesList) {
                if (item != null) {
                    MiraLogger.d("Weak Resources: " + ResUtil.getAssetPathsStr(item.getAssets()));
                }
            }
        }

        return resourcesList;
    }
}
