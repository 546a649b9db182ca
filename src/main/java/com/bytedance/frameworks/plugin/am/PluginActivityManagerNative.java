/*
 * Server-side base class and client-side factory for the plugin activity manager. getDefault
 * lazily builds a proxy from a content URI derived from the app package, through CourierProxy and
 * asInterface. Incoming calls arrive in onTransact, which switches on the transaction code. A
 * private handler unpacks that code's arguments from the Parcel, calls the abstract interface
 * method a subclass implements, then writes the no-exception header and any result. Each handler
 * must read arguments in the same order the proxy writes them.
 */
package com.bytedance.frameworks.plugin.am;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.core.Courier;
import com.bytedance.frameworks.plugin.core.CourierProxy;
import com.bytedance.frameworks.plugin.core.ICourier;
import com.bytedance.frameworks.plugin.util.Singleton;

import java.util.ArrayList;

/**
 * Stays abstract because the IPluginActivityManager methods it dispatches to are left for a
 * concrete subclass.
 */
public abstract class PluginActivityManagerNative extends Courier implements IPluginActivityManager {

    /**
     * A null courier gives a null interface. Callers of getDefault must then cope with null;
     * PluginActivityManager does so by catching the resulting exception.
     */
    public static IPluginActivityManager asInterface(ICourier courier) {
        if (courier == null) {
            return null;
        }
        return new PluginActivityManagerProxy(courier);
    }

    /**
     * Builds the shared client instance on first access through the Singleton wrapper.
     */
    private static final Singleton<IPluginActivityManager> gDefault = new Singleton<IPluginActivityManager>() {
        @Override
        protected IPluginActivityManager create() {

            if (TextUtils.isEmpty(CONTENT_URI)) {
                CONTENT_URI = String.format("content://%s.am.PAMP/call", PluginApplication.getAppContext().getPackageName());
            }

            ICourier courier = CourierProxy.proxy(CONTENT_URI);
            return asInterface(courier);
        }
    };

    public static IPluginActivityManager getDefault() {
        return gDefault.get();
    }

    /**
     * Public and mutable. Whatever value it holds when create() runs is the address the proxy is
     * built for.
     */
    public static String CONTENT_URI;

    @Override
    protected void onTransact(int code, Parcel data, Parcel reply) throws Exception {
        switch (code) {

            case SELECT_STUB_ACTIVITY_TRANSACTION:
                onSelectStubActivity(data, reply);
                break;

            case SELECT_STUB_RECEIVER_TRANSACTION:
                onSelectStubReceiver(data, reply);
                break;

            case SELECT_STUB_SERVICE_TRANSACTION:
                onSelectStubService(data, reply);
                break;

            case SELECT_STUB_PROVIDER_TRANSACTION:
                onSelectStubProvider(data, reply);
                break;

            case APPLICATION_CREATED_TRANSACTION:
                onApplicationCreated(data, reply);
                break;

            case ACTIVITY_CREATED_TRANSACTION:
                onActivityCreated(data, reply);
                break;

            case ACTIVITY_ON_NEW_INTENT_TRANSACTION:
                onActivityOnNewIntent(data, reply);
                break;

            case ACTIVITY_DESTORY_TRANSACTION:
                onActivityDestory(data, reply);
                break;

            case SERVICE_CREATED_TRANSACTION:
                onServiceCreated(data, reply);
                break;

            case SERVICE_DESTORY_TRANSACTION:
                onServiceDestory(data, reply);
                break;

            case RECEIVER_FINISHED_TRANSACTION:
                onReceiverFinished(data, reply);
                break;

            case PROVIDER_CREATED_TRANSACTION:
                onProviderCreated(data, reply);
                break;

            case IS_STUB_ACTIVITY_TRANSACTION:
                onIsStubActivity(data, reply);
                break;

            case IS_STUB_SERVICE_TRANSACTION:
                onIsStubService(data, reply);
                break;

            case IS_STUB_RECEIVER_TRANSACTION:
                onIsStubReceiver(data, reply);
                break;

            case IS_STUB_PROVIDER_TRANSACTION:
                onIsStubProvider(data, reply);
                break;

            case RUN_IN_STUB_PROCESS_TRANSACTION:
                onRunInStubProcess(data, reply);
                break;

            case SHARE_STUB_PROCESS_TRANSACTION:
                onShareStubProcess(data, reply);
                break;

            case GET_TARGET_SERVICE_TRANSACTION:
                onGetTargetService(data, reply);
                break;

            default:
                break;
        }
    }

    private void onSelectStubActivity(Parcel data, Parcel reply) {
        // Parcelables are read with this class's own class loader, so the types must be resolvable
        // from it.
        ActivityInfo targetInfo = data.readParcelable(getClass().getClassLoader());

        ActivityInfo info = selectStubActivity(targetInfo);
        // The no-exception header is written first. When no stub is selected, nothing follows it
        // in the reply.
        reply.writeNoException();
        if (info != null) {
            reply.writeParcelable(info, 0);
        }
    }

    private void onSelectStubReceiver(Parcel data, Parcel reply) {
        ActivityInfo targetInfo = data.readParcelable(getClass().getClassLoader());

        ActivityInfo info = selectStubReceiver(targetInfo);
        reply.writeNoException();
        if (info != null) {
            reply.writeParcelable(info, 0);
        }
    }

    private void onSelectStubService(Parcel data, Parcel reply) {
        ServiceInfo targetInfo = data.readParcelable(getClass().getClassLoader());

        ServiceInfo info = selectStubService(targetInfo);
        reply.writeNoException();
        if (info != null) {
            reply.writeParcelable(info, 0);
        }
    }

    private void onSelectStubProvider(Parcel data, Parcel reply) {
        // Follows the same read, call, header, optional result sequence as onSelectStubActivity.
        ProviderInfo targetInfo = data.readParcelable(getClass().getClassLoader());

        ProviderInfo info = selectStubProvider(targetInfo);
        reply.writeNoException();
        if (info != null) {
            reply.writeParcelable(info, 0);
        }
    }

    private void onApplicationCreated(Parcel data, Parcel reply) {
        ApplicationInfo applicationInfo = data.readParcelable(getClass().getClassLoader());
        // Reads follow the write order: application info, process name, pid, then the binder.
        // Reordering either side corrupts every later field.
        String processName = data.readString();
        int pid = data.readInt();
        IApplicationThread appThread = null;
        IBinder proxyAppThreadBinder = data.readStrongBinder();
        // A missing binder leaves appThread null, and applicationCreated is still called.
        if (proxyAppThreadBinder != null) {
            appThread = IApplicationThread.Stub.asInterface(proxyAppThreadBinder);
        }

        applicationCreated(applicationInfo, processName, pid, appThread);
        // Notification handlers write only the header, after the call has returned. If the call
        // throws, the exception leaves onTransact before any header is written.
        reply.writeNoException();
    }

    private void onActivityCreated(Parcel data, Parcel reply) {
        ActivityInfo stubInfo = data.readParcelable(getClass().getClassLoader());
        ActivityInfo activityInfo = data.readParcelable(getClass().getClassLoader());

        activityCreated(stubInfo, activityInfo);
        reply.writeNoException();
    }

    private void onActivityOnNewIntent(Parcel data, Parcel reply) {
        ActivityInfo stubInfo = data.readParcelable(getClass().getClassLoader());
        ActivityInfo activityInfo = data.readParcelable(getClass().getClassLoader());
        // The intent is read last, after both ActivityInfos, so the proxy must write it third.
        Intent intent = data.readParcelable(getClass().getClassLoader());

        activtyOnNewIntent(stubInfo, activityInfo, intent);
        reply.writeNoException();
    }

    private void onActivityDestory(Parcel data, Parcel reply) {
        ActivityInfo stubInfo = data.readParcelable(getClass().getClassLoader());
        ActivityInfo activityInfo = data.readParcelable(getClass().getClassLoader());

        activityDestory(stubInfo, activityInfo);
        reply.writeNoException();
    }

    private void onServiceCreated(Parcel data, Parcel reply) {
        ServiceInfo stubInfo = data.readParcelable(getClass().getClassLoader());
        ServiceInfo serviceInfo = data.readParcelable(getClass().getClassLoader());

        serviceCreated(stubInfo, serviceInfo);
        reply.writeNoException();
    }

    private void onServiceDestory(Parcel data, Parcel reply) {
        ServiceInfo stubInfo = data.readParcelable(getClass().getClassLoader());
        ServiceInfo serviceInfo = data.readParcelable(getClass().getClassLoader());

        serviceDestory(stubInfo, serviceInfo);
        reply.writeNoException();
    }

    private void onProviderCreated(Parcel data, Parcel reply) {
        // The stub info always comes first and the real component info second; the other paired
        // lifecycle handlers keep the same order.
        ProviderInfo stubInfo = data.readParcelable(getClass().getClassLoader());
        ProviderInfo providerInfo = data.readParcelable(getClass().getClassLoader());

        providerCreated(stubInfo, providerInfo);
        reply.writeNoException();
    }

    private void onReceiverFinished(Parcel data, Parcel reply) {
        ActivityInfo stubInfo = data.readParcelable(getClass().getClassLoader());
        ActivityInfo receiverInfo = data.readParcelable(getClass().getClassLoader());

        receiverFinished(stubInfo, receiverInfo);
        reply.writeNoException();
    }

    private void onIsStubActivity(Parcel data, Parcel reply) {
        ActivityInfo activityInfo = data.readParcelable(getClass().getClassLoader());

        boolean result = isStubActivity(activityInfo);
        reply.writeNoException();
        // The boolean is encoded as an int, 1 for true and 0 for false, after the header.
        reply.writeInt(result ? 1 : 0);
    }

    private void onIsStubService(Parcel data, Parcel reply) {
        // The local name says activity, but the value is read and forwarded as a ServiceInfo.
        ServiceInfo activityInfo = data.readParcelable(getClass().getClassLoader());

        boolean result = isStubService(activityInfo);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
    }

    private void onIsStubReceiver(Parcel data, Parcel reply) {
        ActivityInfo activityInfo = data.readParcelable(getClass().getClassLoader());

        boolean result = isStubReceiver(activityInfo);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
    }

    private void onIsStubProvider(Parcel data, Parcel reply) {
        ProviderInfo providerInfo = data.readParcelable(getClass().getClassLoader());

        boolean result = isStubProvider(providerInfo);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
    }

    private void onRunInStubProcess(Parcel data, Parcel reply) {
        // Two strings are read in order: package name, then process name.
        String packageName = data.readString();
        String processName = data.readString();

        runInStubProcess(packageName, processName);
        reply.writeNoException();
    }

    private void onShareStubProcess(Parcel data, Parcel reply) {
        // readStringList fills the list passed in, so a fresh empty ArrayList is supplied.
        ArrayList<String> packages = new ArrayList<>();
        data.readStringList(packages);

        shareStubProcess(packages);
        reply.writeNoException();
    }

    private void onGetTargetService(Parcel data, Parcel reply) {
        ServiceInfo serviceInfo = data.readParcelable(getClass().getClassLoader());

        ServiceInfo info = getTargetService(serviceInfo);
        reply.writeNoException();
        // As with stub selection, a null target writes nothing after the header.
        if (info != null) {
            reply.writeParcelable(info, 0);
        }
    }
}
