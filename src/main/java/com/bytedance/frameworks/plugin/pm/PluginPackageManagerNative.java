/*
 * Serves the plugin package manager interface on the receiving side of a Courier channel and hands
 * out a client stub for it. Callers get the client from getDefault, which builds a content URI
 * from the host app's package name, wraps the courier that CourierProxy gives for it in a
 * PluginPackageManagerProxy, and keeps the result in a Singleton. On the serving side, onTransact
 * takes a transaction code, reads that call's arguments from the data parcel in a fixed order, and
 * runs the matching interface method, which a concrete subclass implements. It then writes a
 * no-exception header and any result to the reply parcel. Parcels carry no field names, so the
 * order of reads here must match the order in which the calling side wrote the arguments.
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
import android.os.Parcel;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.core.Courier;
import com.bytedance.frameworks.plugin.core.CourierProxy;
import com.bytedance.frameworks.plugin.core.ICourier;
import com.bytedance.frameworks.plugin.dependency.BaseAttribute;
import com.bytedance.frameworks.plugin.util.Singleton;

import java.util.List;

/**
 * Abstract because the lookup, install and status methods of IPluginPackageManager are left to a
 * subclass; this class only supplies transaction dispatch and the client factory.
 */
public abstract class PluginPackageManagerNative extends Courier implements IPluginPackageManager {

    /**
     * Authority URI for the Courier channel; it is only filled in from the package name when it is
     * empty at the moment create runs, so a different URI must be assigned before the Singleton
     * first builds its value.
     */
    public static String CONTENT_URI;

    /**
     * Holds the client stub returned by getDefault; create derives CONTENT_URI if needed and then
     * asks CourierProxy for a courier bound to it.
     */
    private static final Singleton<IPluginPackageManager> gDefault = new Singleton<IPluginPackageManager>() {
        @Override
        protected IPluginPackageManager create() {
            if (TextUtils.isEmpty(CONTENT_URI)) {
                CONTENT_URI = String.format("content://%s.pm.PPMP/call", PluginApplication.getAppContext().getPackageName());
            }
            // If CourierProxy.proxy returns null, asInterface passes the null through, so create
            // returns null instead of a proxy.
            return asInterface(CourierProxy.proxy(CONTENT_URI));
        }
    };

    /**
     * Turns a courier into the client-side proxy that sends interface calls as transactions; each
     * call makes a new proxy, and a null courier gives null.
     */
    public static IPluginPackageManager asInterface(ICourier courier) {
        if (courier == null) {
            return null;
        }
        return new PluginPackageManagerProxy(courier);
    }

    /**
     * Returns the instance held by gDefault, so callers share it rather than building their own
     * proxy with asInterface.
     */
    public static IPluginPackageManager getDefault() {
        return gDefault.get();
    }

    /**
     * Every case writes the no-exception header before its result. The switch has no default
     * branch, so an unknown code leaves the reply untouched. An exception thrown by the subclass
     * method leaves this method before the header is written.
     */
    @Override
    protected void onTransact(int code, Parcel data, Parcel reply) throws Exception {
        switch (code) {
            case GET_PACKAGEINFO_TRANSACTION: {
                PackageInfo packageInfo;
                // Java evaluates arguments left to right, so the package name string is read
                // before the flags int, the same order the caller must write them in.
                packageInfo = getPackageInfo(data.readString(), data.readInt());
                // For a null result the reply holds only the header, so the reading side has to
                // treat a reply with nothing after the header as null.
                reply.writeNoException();
                if (packageInfo != null) {
                    reply.writeParcelable(packageInfo, 0);
                }
                break;
            }
            case IS_PLUGIN_PACKAGE_TRANSACTION: {
                boolean result;
                result = isPluginPackage(data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                break;
            }
            case GET_ACTIVITY_INFO_TRANSACTION: {
                ActivityInfo activityInfo;
                // Parcelable arguments are unmarshalled with the class loader of the concrete
                // subclass, the same loader used for every ComponentName and Intent read in this
                // method.
                activityInfo = getActivityInfo(data.<ComponentName>readParcelable(getClass().getClassLoader()), data.readInt());
                reply.writeNoException();
                if (activityInfo != null) {
                    reply.writeParcelable(activityInfo, 0);
                }
                break;
            }
            case GET_RECEIVER_INFO_TRANSACTION: {
                ActivityInfo receiverInfos;
                receiverInfos = getReceiverInfo(data.<ComponentName>readParcelable(getClass().getClassLoader()), data.readInt());
                reply.writeNoException();
                if (receiverInfos != null) {
                    reply.writeParcelable(receiverInfos, 0);
                }
                break;
            }
            case GET_SERVICE_INFO_TRANSACTION: {
                ServiceInfo serviceInfo;
                serviceInfo = getServiceInfo(data.<ComponentName>readParcelable(getClass().getClassLoader()), data.readInt());
                reply.writeNoException();
                if (serviceInfo != null) {
                    reply.writeParcelable(serviceInfo, 0);
                }
                break;
            }
            case GET_PROVIDER_INFO_TRANSACTION: {
                ProviderInfo providerInfo;
                providerInfo = getProviderInfo(data.<ComponentName>readParcelable(getClass().getClassLoader()), data.readInt());
                reply.writeNoException();
                if (providerInfo != null) {
                    reply.writeParcelable(providerInfo, 0);
                }
                break;
            }
            case RESOLVE_INTENT_TRANSACTION: {
                ResolveInfo resolveInfo;
                // Three arguments are read in order: the Intent, a string, then the int flags; the
                // four query cases below use the same layout.
                resolveInfo = resolveIntent(
                        data.<Intent>readParcelable(getClass().getClassLoader()),
                        data.readString(),
                        data.readInt()
                );
                reply.writeNoException();
                if (resolveInfo != null) {
                    reply.writeParcelable(resolveInfo, 0);
                }
                break;
            }
            case QUERY_INTENT_ACTIVITIES_TRANSACTION: {
                List<ResolveInfo> resolveInfos;
                resolveInfos = queryIntentActivities(
                        data.<Intent>readParcelable(getClass().getClassLoader()),
                        data.readString(),
                        data.readInt()
                );
                reply.writeNoException();
                // A null list and an empty list both produce a header-only reply, so the reader
                // cannot tell them apart and gets no entries either way.
                if (resolveInfos != null && !resolveInfos.isEmpty()) {
                    // The list is copied into a typed array because writeParcelableArray takes an
                    // array; it writes the length and then each element with its class name.
                    ResolveInfo[] resolveInfoArray = new ResolveInfo[resolveInfos.size()];
                    resolveInfos.toArray(resolveInfoArray);
                    reply.writeParcelableArray(resolveInfoArray, 0);
                }
                break;
            }
            case QUERY_INTENT_RECEIVERS_TRANSACTION: {
                List<ResolveInfo> resolveInfos;
                resolveInfos = queryIntentReceivers(
                        data.<Intent>readParcelable(getClass().getClassLoader()),
                        data.readString(),
                        data.readInt()
                );
                reply.writeNoException();
                if (resolveInfos != null && !resolveInfos.isEmpty()) {
                    ResolveInfo[] resolveInfoArray = new ResolveInfo[resolveInfos.size()];
                    resolveInfos.toArray(resolveInfoArray);
                    reply.writeParcelableArray(resolveInfoArray, 0);
                }
                break;
            }
            case RESOLVE_SERVICE_TRANSACTION: {
                ResolveInfo resolveInfo;
                resolveInfo = resolveService(
                        data.<Intent>readParcelable(getClass().getClassLoader()),
                        data.readString(),
                        data.readInt()
                );
                reply.writeNoException();
                if (resolveInfo != null) {
                    reply.writeParcelable(resolveInfo, 0);
                }
                break;
            }
            case QUERY_INTENT_SERVICES_TRANSACTION: {
                List<ResolveInfo> resolveInfos;
                resolveInfos = queryIntentServices(
                        data.<Intent>readParcelable(getClass().getClassLoader()),
                        data.readString(),
                        data.readInt()
                );
                reply.writeNoException();
                if (resolveInfos != null && !resolveInfos.isEmpty()) {
                    ResolveInfo[] resolveInfoArray = new ResolveInfo[resolveInfos.size()];
                    resolveInfos.toArray(resolveInfoArray);
                    reply.writeParcelableArray(resolveInfoArray, 0);
                }
                break;
            }
            case QUERY_INTENT_PROVIDERS_TRANSACTION: {
                List<ResolveInfo> resolveInfos;
                resolveInfos = queryIntentProviders(
                        data.<Intent>readParcelable(getClass().getClassLoader()),
                        data.readString(),
                        data.readInt()
                );
                reply.writeNoException();
                if (resolveInfos != null && !resolveInfos.isEmpty()) {
                    ResolveInfo[] resolveInfoArray = new ResolveInfo[resolveInfos.size()];
                    resolveInfos.toArray(resolveInfoArray);
                    reply.writeParcelableArray(resolveInfoArray, 0);
                }
                break;
            }
            case RESOLVE_CONTENT_PROVIDER_TRANSACTION: {
                ProviderInfo providerInfo;
                // Unlike the ComponentName lookups above, this one is keyed by a plain string
                // followed by the int flags.
                providerInfo = resolveContentProvider(data.readString(), data.readInt());
                reply.writeNoException();
                if (providerInfo != null) {
                    reply.writeParcelable(providerInfo, 0);
                }
                break;
            }
            case GET_APPLICATION_INFO_TRANSACTION: {
                ApplicationInfo applicationInfo;
                applicationInfo = getApplicationInfo(data.readString(), data.readInt());
                reply.writeNoException();
                if (applicationInfo != null) {
                    reply.writeParcelable(applicationInfo, 0);
                }
                break;
            }
            case INSTALL_PACKAGE_TRANSACTION: {
                int status;
                // The boolean travels as an int and only exactly 1 reads as true, so 0, 2 or -1
                // all give false; the second int is read after it. Example: the ints 1, 5 become
                // true and 5.
                status = installPackage(data.readString(), data.readInt() == 1, data.readInt());
                reply.writeNoException();
                reply.writeInt(status);
                break;
            }
            case DELETE_PACKAGE_TRANSACTION: {
                int status;
                status = deletePackage(data.readString(), data.readInt());
                reply.writeNoException();
                reply.writeInt(status);
                break;
            }
            case CHECK_PLUGIN_INSTALLED_TRANSACTION: {
                boolean installed;
                installed = checkPluginInstalled(data.readString());
                reply.writeNoException();
                reply.writeInt(installed ? 1 : 0);
                break;
            }
            case GET_PROVIDERS_TRANSACTION: {
                List<ProviderInfo> providerInfos;
                // Two strings are read and then an int, in that order, before getProviders runs.
                providerInfos = getProviders(data.readString(), data.readString(), data.readInt());
                reply.writeNoException();
                if (providerInfos != null && !providerInfos.isEmpty()) {
                    ProviderInfo[] providerInfoArray = new ProviderInfo[providerInfos.size()];
                    providerInfos.toArray(providerInfoArray);
                    reply.writeParcelableArray(providerInfoArray, 0);
                }
                break;
            }
            case GET_INSTALLED_PLUGIN_VERSION_TRANSACTION: {
                int version;
                // The version is written as a bare int with no null marker, so every value the
                // subclass returns, negative ones included, reaches the caller unchanged.
                version = getInstalledPluginVersion(data.readString());
                reply.writeNoException();
                reply.writeInt(version);
                break;
            }
            case GET_INSTALLED_PACKAGENAMES_TRANSACTION: {
                List<String> pkgs;
                pkgs = getInstalledPackageNames();
                reply.writeNoException();
                // writeStringList is only called for a list with at least one name, so null and
                // empty both leave a header-only reply.
                if (pkgs != null && pkgs.size() > 0) {
                    reply.writeStringList(pkgs);
                }
                break;
            }
            case SHARE__RESOURCES_TRANSACTION: {
                boolean shared;
                shared = shareResources(data.readString());
                reply.writeNoException();
                reply.writeInt(shared ? 1 : 0);
                break;
            }
            case IS_READY_TRANSACTION: {
                boolean ready;
                ready = isReady();
                reply.writeNoException();
                reply.writeInt(ready ? 1 : 0);
                break;
            }
            case WAIT_FOR_READY_TRANSACTION: {
                // Runs on the thread that called onTransact and returns only when waitForReady
                // returns; the reply then holds only the header.
                waitForReady();
                reply.writeNoException();
                break;
            }
            case TRY_LOAD_TRANSACTION: {
                // tryLoad returns nothing, so the reply only confirms that the call finished
                // without throwing.
                tryLoad(data.readString());
                reply.writeNoException();
                break;
            }
            case GET_EXISTED_PLUGIN_PACKAGE_NAMES_TRANSACTION: {
                List<String> pkgs;
                pkgs = getExistedPluginPackageNames();
                reply.writeNoException();
                if (pkgs != null && pkgs.size() > 0) {
                    reply.writeStringList(pkgs);
                }
                break;
            }
            case GET_PLUGIN_BASE_ATTRIBUTE_TRANSACTION: {
                BaseAttribute baseInfo;
                baseInfo = getPluginBaseAttribute(data.readString());
                reply.writeNoException();
                if (baseInfo != null) {
                    reply.writeParcelable(baseInfo, 0);
                }
                break;
            }
            case GET_ALL_PLUGIN_BASE_ATTRIBUTE_TRANSACTION: {
                List<BaseAttribute> baseInfos;
                baseInfos = getAllPluginBaseAttribute();
                reply.writeNoException();
                if (baseInfos != null && !baseInfos.isEmpty()) {
                    // The same list-to-array copy as the ResolveInfo cases, here with
                    // BaseAttribute elements.
                    BaseAttribute[] baseInfoArray = new BaseAttribute[baseInfos.size()];
                    baseInfos.toArray(baseInfoArray);
                    reply.writeParcelableArray(baseInfoArray, 0);
                }
                break;
            }
            case ACTIVATE_TRANSACTION: {
                // Like tryLoad, activate gives no result, and only the header is written.
                activate(data.readString());
                reply.writeNoException();
                break;
            }
            case GET_KING_PLUGIN_PACKAGENAME_TRANSACTION: {
                String king;
                king = getKingPluginPackageName();
                reply.writeNoException();
                // TextUtils.isEmpty treats an empty string like null, so an empty name is not sent
                // and the reader sees a header-only reply.
                if (!TextUtils.isEmpty(king)) {
                    reply.writeString(king);
                }
                break;
            }
            case GENERATE_CONTEXT_PACKAGE_NAME_TRANSACTION: {
                String packageName;
                packageName = generateContextPackageName(data.readString());
                reply.writeNoException();
                // An empty generated name is dropped the same way as an empty king name above.
                if (!TextUtils.isEmpty(packageName)) {
                    reply.writeString(packageName);
                }
                break;
            }
            case IS_STANDALONE_TRANSACTION: {
                boolean isStandalone;
                isStandalone = isStandalone(data.readString());
                reply.writeNoException();
                // Booleans are encoded as the int 1 for true and 0 for false, as in the other
                // yes/no cases.
                reply.writeInt(isStandalone?1:0);
                break;
            }
            case GET_PLUGIN_STATUS: {
                int status;
                // The status is whatever int the subclass returns, written after the header with
                // no extra marker.
                status = getPluginStatus(data.readString());
                reply.writeNoException();
                reply.writeInt(status);
                break;
            }
            case GET_STANDALONE_PACKAGE_NAMES: {
                List<String> pkgs;
                pkgs = getStandalonePackageNames();
                reply.writeNoException();
                if (pkgs != null && pkgs.size() > 0) {
                    // As with the other name lists, an empty or null result writes nothing after
                    // the header.
                    reply.writeStringList(pkgs);
                }
                break;
            }
        }
    }
}
