/*
 * Client-side stub of IPluginPackageManager that turns every call into a transaction sent through
 * an ICourier. Each method obtains a request Parcel and a reply Parcel, writes its arguments in a
 * fixed order, and calls execTransact with a transaction code inherited from the interface. It
 * then calls readException before reading the typed result. Parcels are read strictly in sequence,
 * so the argument order and the reply type for each code must match what the handler for that code
 * reads and writes. The only shared state is the courier. Booleans travel as ints, and lists are
 * rebuilt from parcelable or string arrays.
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
import android.os.Parcelable;

import com.bytedance.frameworks.plugin.core.ICourier;
import com.bytedance.frameworks.plugin.dependency.BaseAttribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Callers can hold this wherever an IPluginPackageManager is expected. Each method reads the reply
 * right after execTransact returns, so it relies on the courier having filled the reply by then.
 */
public class PluginPackageManagerProxy implements IPluginPackageManager {

    /**
     * The single channel for every transaction, set once in the constructor and never
     * null-checked, so a null courier fails with a NullPointerException on the first call.
     */
    private ICourier mRemote;

    public PluginPackageManagerProxy(ICourier remote) {
        this.mRemote = remote;
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, int flags) {
        // A new pair of parcels is used per call, so no data from one transaction leaks into
        // another. The handler must read the package name first and then the flags, in the same
        // order as they are written.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PackageInfo _result = null;
        _data.writeString(packageName);
        _data.writeInt(flags);
        mRemote.execTransact(GET_PACKAGEINFO_TRANSACTION, _data, _reply);
        // Parcel.readException reads the exception header at the start of the reply and rethrows
        // it in this process if one was written. Otherwise it moves past the header so that the
        // payload read below lines up.
        _reply.readException();
        // Passing this class's loader lets the parceled class be instantiated. readParcelable
        // returns null when null was written, so callers must handle a null PackageInfo.
        _result = (PackageInfo) _reply.readParcelable(this.getClass().getClassLoader());
        return _result;
    }

    @Override
    public boolean isPluginPackage(String packageName) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result = false;
        _data.writeString(packageName);
        mRemote.execTransact(IS_PLUGIN_PACKAGE_TRANSACTION, _data, _reply);
        _reply.readException();
        // Booleans come back as ints and only an exact 1 counts as true. For example, 0 gives
        // false and so would 2.
        int result = _reply.readInt();
        _result = (result == 1);
        return _result;
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName component, int flags) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ActivityInfo _result = null;
        // writeParcelable writes the class name and then the contents. A flag of 0 sets no write
        // flags, in particular not PARCELABLE_WRITE_RETURN_VALUE.
        _data.writeParcelable(component, 0);
        _data.writeInt(flags);
        mRemote.execTransact(GET_ACTIVITY_INFO_TRANSACTION, _data, _reply);
        _reply.readException();
        _result = (ActivityInfo) _reply.readParcelable(this.getClass().getClassLoader());
        return _result;
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName component, int flags) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ActivityInfo _result = null;
        _data.writeParcelable(component, 0);
        _data.writeInt(flags);
        mRemote.execTransact(GET_RECEIVER_INFO_TRANSACTION, _data, _reply);
        _reply.readException();
        _result = (ActivityInfo) _reply.readParcelable(this.getClass().getClassLoader());
        return _result;
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName component, int flags) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ServiceInfo _result = null;
        _data.writeParcelable(component, 0);
        _data.writeInt(flags);
        mRemote.execTransact(GET_SERVICE_INFO_TRANSACTION, _data, _reply);
        _reply.readException();
        _result = (ServiceInfo) _reply.readParcelable(this.getClass().getClassLoader());
        return _result;
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName component, int flags) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ProviderInfo _result = null;
        _data.writeParcelable(component, 0);
        _data.writeInt(flags);
        mRemote.execTransact(GET_PROVIDER_INFO_TRANSACTION,
              _data,
              _reply);
        _reply.readException();
        _result = (ProviderInfo) _reply.readParcelable(this.getClass().getClassLoader());
        return _result;
    }

    @Override
    public ResolveInfo resolveIntent(Intent intent, String resolvedType, int flags) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ResolveInfo _result = null;
        _data.writeParcelable(intent, 0);
        // Parcel.writeString accepts null, so a null resolvedType is sent as a null string rather
        // than failing.
        _data.writeString(resolvedType);
        _data.writeInt(flags);
        mRemote.execTransact(RESOLVE_INTENT_TRANSACTION, _data, _reply);
        _reply.readException();
        _result = (ResolveInfo) _reply.readParcelable(this.getClass().getClassLoader());
        return _result;
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, int flags) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // The list is built before the call, so a null or empty reply array yields an empty,
        // mutable ArrayList rather than null.
        List<ResolveInfo> _result_list = new ArrayList<ResolveInfo>();
        _data.writeParcelable(intent, 0);
        _data.writeString(resolvedType);
        _data.writeInt(flags);
        mRemote.execTransact(QUERY_INTENT_ACTIVITIES_TRANSACTION,
              _data,
              _reply);
        _reply.readException();
        // readParcelableArray returns null when a null array was written. Every element is cast to
        // ResolveInfo, and an element of another type raises ClassCastException while the list is
        // being filled.
        Parcelable[] _result = _reply.readParcelableArray(this.getClass().getClassLoader());
        if (_result != null && _result.length > 0) {
              for (Parcelable _p : _result) {
                  _result_list.add((ResolveInfo) _p);
              }
        }
        return _result_list;
    }

    @Override
    public List<ResolveInfo> queryIntentReceivers(Intent intent, String resolvedType, int flags) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<ResolveInfo> _result_list = new ArrayList<ResolveInfo>();
        _data.writeParcelable(intent, 0);
        _data.writeString(resolvedType);
        _data.writeInt(flags);
        mRemote.execTransact(QUERY_INTENT_RECEIVERS_TRANSACTION,
              _data,
              _reply);
        _reply.readException();
        Parcelable[] _result = _reply.readParcelableArray(this.getClass().getClassLoader());
        if (_result != null && _result.length > 0) {
              for (Parcelable _p : _result) {
                  _result_list.add((ResolveInfo) _p);
              }
        }
        return _result_list;
    }

    @Override
    public ResolveInfo resolveService(Intent intent, String resolvedType, int flags) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ResolveInfo _result = null;
        _data.writeParcelable(intent, 0);
        _data.writeString(resolvedType);
        _data.writeInt(flags);
        mRemote.execTransact(RESOLVE_SERVICE_TRANSACTION, _data, _reply);
        _reply.readException();
        _result = (ResolveInfo) _reply.readParcelable(this.getClass().getClassLoader());
        return _result;
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<ResolveInfo> _result_list = new ArrayList<ResolveInfo>();
        _data.writeParcelable(intent, 0);
        _data.writeString(resolvedType);
        _data.writeInt(flags);
        mRemote.execTransact(QUERY_INTENT_SERVICES_TRANSACTION,
              _data,
              _reply);
        _reply.readException();
        Parcelable[] _result = _reply.readParcelableArray(this.getClass().getClassLoader());
        if (_result != null && _result.length > 0) {
            for (Parcelable _p : _result) {
                _result_list.add((ResolveInfo) _p);
            }
        }
        return _result_list;
    }

    @Override
    public List<ResolveInfo> queryIntentProviders(Intent intent, String resolvedType, int flags) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<ResolveInfo> _result_list = new ArrayList<ResolveInfo>();
        _data.writeParcelable(intent, 0);
        _data.writeString(resolvedType);
        _data.writeInt(flags);
        mRemote.execTransact(QUERY_INTENT_PROVIDERS_TRANSACTION, _data, _reply);
        _reply.readException();
        Parcelable[] _result = _reply.readParcelableArray(this.getClass().getClassLoader());
        if (_result != null && _result.length > 0) {
            for (Parcelable _p : _result) {
                _result_list.add((ResolveInfo) _p);
            }
        }
        return _result_list;
    }

    @Override
    public ProviderInfo resolveContentProvider(String authority, int flags) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ProviderInfo _result = null;
        _data.writeString(authority);
        _data.writeInt(flags);
        mRemote.execTransact(RESOLVE_CONTENT_PROVIDER_TRANSACTION, _data, _reply);
        _reply.readException();
        _result = (ProviderInfo) _reply.readParcelable(this.getClass().getClassLoader());
        return _result;
    }

    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ApplicationInfo _result = null;
        _data.writeString(packageName);
        _data.writeInt(flags);
        mRemote.execTransact(GET_APPLICATION_INFO_TRANSACTION, _data, _reply);
        _reply.readException();
        _result = (ApplicationInfo) _reply.readParcelable(this.getClass().getClassLoader());
        return _result;
    }

    @Override
    public int installPackage(String filePath, boolean dexOpt, int flags) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result = 0;
        _data.writeString(filePath);
        // The boolean is sent as 1 or 0, the same int encoding used for boolean replies, so the
        // handler must read it as an int.
        _data.writeInt(dexOpt ? 1 : 0);
        _data.writeInt(flags);
        mRemote.execTransact(INSTALL_PACKAGE_TRANSACTION, _data, _reply);
        _reply.readException();
        // The int result is passed through unchanged; its meaning is defined by whatever the
        // handler writes for this code.
        _result = _reply.readInt();
        return _result;
    }

    @Override
    public int deletePackage(String packageName, int flags) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result = 0;
        _data.writeString(packageName);
        _data.writeInt(flags);
        mRemote.execTransact(DELETE_PACKAGE_TRANSACTION, _data, _reply);
        _reply.readException();
        _result = _reply.readInt();
        return _result;
    }

    @Override
    public boolean checkPluginInstalled(String packageName) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result = false;
        _data.writeString(packageName);
        // The reply is decoded the same way as isPluginPackage: true only for an exact 1.
        mRemote.execTransact(CHECK_PLUGIN_INSTALLED_TRANSACTION, _data, _reply);
        _reply.readException();
        int result = _reply.readInt();
        _result = (result == 1);
        return _result;
    }

    @Override
    public List<ProviderInfo> getProviders(String processName, String name, int flags) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<ProviderInfo> _result_list = new ArrayList<ProviderInfo>();
        // Two strings are written before the flags, process name first. Swapping them would make
        // the handler read each value as the other.
        _data.writeString(processName);
        _data.writeString(name);
        _data.writeInt(flags);
        mRemote.execTransact(GET_PROVIDERS_TRANSACTION, _data, _reply);
        _reply.readException();
        // ProviderInfo elements are copied into a fresh ArrayList. A null or empty array leaves it
        // empty.
        Parcelable[] _result = _reply.readParcelableArray(this.getClass().getClassLoader());
        if (_result != null && _result.length > 0) {
            for (Parcelable _p : _result) {
                _result_list.add((ProviderInfo) _p);
            }
        }
        return _result_list;
    }

    @Override
    public int getInstalledPluginVersion(String packageName) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result = 0;
        _data.writeString(packageName);
        // Only the package name is sent. The version int is returned as written, with no special
        // case for a missing plugin.
        mRemote.execTransact(GET_INSTALLED_PLUGIN_VERSION_TRANSACTION, _data, _reply);
        _reply.readException();
        _result = _reply.readInt();
        return _result;
    }

    @Override
    public List<String> getInstalledPackageNames() {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // The default is the shared immutable empty list, and Arrays.asList gives a fixed-size
        // list backed by the array. Callers can add to neither, unlike the ArrayList results of
        // the query methods. For example, a reply of two names gives a list of size 2 on which add
        // throws UnsupportedOperationException.
        List<String> _result_list = Collections.emptyList();
        mRemote.execTransact(GET_INSTALLED_PACKAGENAMES_TRANSACTION, _data, _reply);
        _reply.readException();
        // createStringArray reads a length followed by that many strings, and returns null when a
        // negative length (a null array) was written.
        String[] _result = _reply.createStringArray();
        if (_result != null && _result.length > 0) {
            _result_list = Arrays.asList(_result);
        }
        return _result_list;
    }

    @Override
    public boolean shareResources(String name) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result = false;
        _data.writeString(name);
        // The name is sent alone, and the int reply becomes true only for 1.
        mRemote.execTransact(SHARE__RESOURCES_TRANSACTION, _data, _reply);
        _reply.readException();
        int result = _reply.readInt();
        _result = (result == 1);
        return _result;
    }

    @Override
    public boolean isReady() {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean isReady = false;
        // No arguments are written, but the empty request parcel is still passed so the courier
        // always receives two parcels.
        mRemote.execTransact(IS_READY_TRANSACTION, _data, _reply);
        _reply.readException();
        int result = _reply.readInt();
        isReady = (result == 1);
        return isReady;
    }

    @Override
    public void waitForReady() {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // Nothing is read after the exception header. Any waiting happens inside execTransact, and
        // this method's only visible effect is rethrowing an exception carried in the reply.
        mRemote.execTransact(WAIT_FOR_READY_TRANSACTION, _data, _reply);
        _reply.readException();
    }

    @Override
    public boolean tryLoad(String pluginName) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean isLoad = false;
        _data.writeString(pluginName);
        // The plugin name is sent and the int reply is mapped to a boolean, with 1 as the only
        // true value.
        mRemote.execTransact(TRY_LOAD_TRANSACTION, _data, _reply);
        _reply.readException();
        int result = _reply.readInt();
        isLoad = (result == 1);
        return isLoad;
    }

    @Override
    public List<String> getExistedPluginPackageNames() {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<String> _result_list = Collections.emptyList();
        // Decoded like getInstalledPackageNames, so the returned list is fixed-size or the
        // immutable empty list.
        mRemote.execTransact(GET_EXISTED_PLUGIN_PACKAGE_NAMES_TRANSACTION, _data, _reply);
        _reply.readException();
        String[] _result = _reply.createStringArray();
        if (_result != null && _result.length > 0) {
            _result_list = Arrays.asList(_result);
        }
        return _result_list;
    }

    @Override
    public BaseAttribute getPluginBaseAttribute(String pluginName) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        BaseAttribute baseAttribute = null;
        _data.writeString(pluginName);
        mRemote.execTransact(GET_PLUGIN_BASE_ATTRIBUTE_TRANSACTION, _data, _reply);
        _reply.readException();
        // BaseAttribute must be Parcelable and loadable by this class's loader. A null reply gives
        // a null attribute.
        baseAttribute = (BaseAttribute) _reply.readParcelable(this.getClass().getClassLoader());
        return baseAttribute;
    }

    @Override
    public List<BaseAttribute> getAllPluginBaseAttribute() {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<BaseAttribute> _result_list = new ArrayList<BaseAttribute>();
        mRemote.execTransact(GET_ALL_PLUGIN_BASE_ATTRIBUTE_TRANSACTION, _data, _reply);
        _reply.readException();
        // Elements are cast to BaseAttribute one by one. A null or empty array yields an empty
        // mutable list.
        Parcelable[] _result = _reply.readParcelableArray(this.getClass().getClassLoader());
        if (_result != null && _result.length > 0) {
              for (Parcelable _p : _result) {
                  _result_list.add((BaseAttribute) _p);
              }
        }
        return _result_list;
    }

    @Override
    public void activate(String packageName) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeString(packageName);
        // Nothing is returned, so the call only completes or rethrows an exception from the reply.
        mRemote.execTransact(ACTIVATE_TRANSACTION, _data, _reply);
        _reply.readException();
    }

    @Override
    public String getKingPluginPackageName() {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        mRemote.execTransact(GET_KING_PLUGIN_PACKAGENAME_TRANSACTION, _data, _reply);
        _reply.readException();
        // Parcel.readString may return null, so the caller must be ready for a null package name.
        _result = _reply.readString();
        return _result;
    }

    @Override
    public String generateContextPackageName(String hostPackageName) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        _data.writeString(hostPackageName);
        // The host package name is sent and a single string is read back, possibly null.
        mRemote.execTransact(GENERATE_CONTEXT_PACKAGE_NAME_TRANSACTION, _data, _reply);
        _reply.readException();
        _result = _reply.readString();
        return _result;
    }

    @Override
    public boolean isStandalone(String pluginName) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result = false;
        _data.writeString(pluginName);
        // Same boolean decoding as the other checks: an int of exactly 1 means true.
        mRemote.execTransact(IS_STANDALONE_TRANSACTION, _data, _reply);
        _reply.readException();
        int result = _reply.readInt();
        _result = (result == 1);
        return _result;
    }

    @Override
    public int getPluginStatus(String pluginName) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result = 0;
        _data.writeString(pluginName);
        // Uses the GET_PLUGIN_STATUS constant as its transaction code. The status int is returned
        // unchanged.
        mRemote.execTransact(GET_PLUGIN_STATUS, _data, _reply);
        _reply.readException();
        _result = _reply.readInt();
        return _result;
    }

    @Override
    public List<String> getStandalonePackageNames() {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<String> _result_list = Collections.emptyList();
        // Decoded like the other string-list calls, giving either the immutable empty list or a
        // fixed-size list over the received array.
        mRemote.execTransact(GET_STANDALONE_PACKAGE_NAMES, _data, _reply);
        _reply.readException();
        String[] _result = _reply.createStringArray();
        if (_result != null && _result.length > 0) {
            _result_list = Arrays.asList(_result);
        }
        return _result_list;
    }
}
