/*
 * Each method stands in for one system API call. Lancet weaves it in at call sites that match its
 * @TargetClass and @Proxy, and its body runs in place of that call. A method first offers the call
 * to Robust's PatchProxy, then logs under TAG, runs checkThrowException, and only then reaches the
 * original through Origin. The hooks share no state beyond the static changeQuickRedirect and TAG,
 * and each returns what the original returns, cast to its own return type.
 */
package com.lemon.yoka.login.legal;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.media.MediaSyncEvent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.WorkSource;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.SubscriptionInfo;

import com.lemon.faceu.common.legal.LegalDialogManager;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Lancet hooks that log calls to privacy-sensitive system APIs and run the legal check
 * before passing on to the original call.
 */
public class SensitiveMonitor {
    /**
     * One static field serves every method in the class, static and instance alike. Every
     * PatchProxy call reads this same field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every hook and by the static checkThrowException, so all their log lines can be
     * filtered under one tag.
     */
    private static final String TAG = "SensitiveMonitor";


    /**
     * The provider goes into the patch array only. Origin.call() hands the original the call's own
     * argument, so the hook changes neither the argument nor the result, and a null location comes
     * back as null.
     */
    @Proxy("getLastKnownLocation")
    @TargetClass("android.location.LocationManager")
    public Location getLastKnownLocation(String provider) {
        // When isSupport finds a patch for this method, accessDispatch runs instead and the body
        // below is skipped, including the log and the legal check. Both calls must get the same
        // argument array, number, static flag, parameter classes and return class.
        if (PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, false, 7756, new Class[]{String.class}, Location.class)) {
            return (Location) PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, false, 7756, new Class[]{String.class}, Location.class);
        }
        // Every hook keeps this order: log, then check, then the original call. The log line is
        // therefore written even when the check stops the call.
        Logger2.d(TAG, "getLastKnownLocation");
        checkThrowException();
        // The result is cast to the hooked method's return type. A value of any other type throws
        // ClassCastException here, not in the caller.
        return (Location) Origin.call();
    }

    /**
     * Unlike most hooks here, this targets a java.util class, so every woven Locale.getCountry()
     * call site passes through the log line and the legal check.
     */
    @Proxy("getCountry")
    @TargetClass("java.util.Locale")
    public String getCountry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7757, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7757, new Class[0], String.class);
        }
        Logger2.d(TAG, "getCountry");
        checkThrowException();
        return (String) Origin.call();
    }

    /**
     * With no arguments, both patch arrays are the empty new Object[0] and new Class[0]. They must
     * stay empty to match this no-argument signature.
     */
    @Proxy("getCellLocation")
    @TargetClass("android.telephony.TelephonyManager")
    public CellLocation getCellLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7758, new Class[0], CellLocation.class)) {
            return (CellLocation) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7758, new Class[0], CellLocation.class);
        }
        Logger2.d(TAG, "getCellLocation");
        checkThrowException();
        return (CellLocation) Origin.call();
    }

    /**
     * maxNum and flags are boxed only for the patch check. The original receives the caller's own
     * values through callThrowOne, and the raw List cast leaves the element type unchecked.
     */
    @Proxy("getRecentTasks")
    @TargetClass("android.app.ActivityManager")
    public List<ActivityManager.RecentTaskInfo> getRecentTasks(int maxNum, int flags) throws Throwable {
        // Primitive arguments are boxed to fit the Object array. Integer.TYPE in the class array
        // keeps the int signature, so the patch matches getRecentTasks(int, int) and not (Integer,
        // Integer).
        if (PatchProxy.isSupport(new Object[]{new Integer(maxNum), new Integer(flags)}, this, changeQuickRedirect, false, 7759, new Class[]{Integer.TYPE, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(maxNum), new Integer(flags)}, this, changeQuickRedirect, false, 7759, new Class[]{Integer.TYPE, Integer.TYPE}, List.class);
        }
        Logger2.d(TAG, "getRecentTasks");
        checkThrowException();
        // Uses Origin.callThrowOne() rather than call(), like getNetworkInterfaces. Both hooks declare throws
        // Throwable, so callers must handle a checked Throwable.
        return (List) Origin.callThrowOne();
    }

    /**
     * The array from Origin.call() is returned without being copied, so the caller holds the same
     * object the original produced.
     */
    @Proxy("getAccounts")
    @TargetClass("android.accounts.AccountManager")
    public Account[] getAccounts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7760, new Class[0], Account[].class)) {
            return (Account[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7760, new Class[0], Account[].class);
        }
        Logger2.d(TAG, "getAccounts");
        checkThrowException();
        return (Account[]) Origin.call();
    }

    /**
     * Same flow as getAccounts, keyed by account type. The type string is listed once in the patch
     * arrays and passed on untouched.
     */
    @Proxy("getAccountsByType")
    @TargetClass("android.accounts.AccountManager")
    public Account[] getAccountsByType(String accountType) {
        if (PatchProxy.isSupport(new Object[]{accountType}, this, changeQuickRedirect, false, 7761, new Class[]{String.class}, Account[].class)) {
            return (Account[]) PatchProxy.accessDispatch(new Object[]{accountType}, this, changeQuickRedirect, false, 7761, new Class[]{String.class}, Account[].class);
        }
        Logger2.d(TAG, "getAccountsByType");
        checkThrowException();
        return (Account[]) Origin.call();
    }

    /**
     * Four arguments give four array entries in matching order. The raw AccountManagerFuture cast
     * drops the Account[] type argument, which the declared return type restores unchecked.
     */
    @Proxy("getAccountsByTypeAndFeatures")
    @TargetClass("android.accounts.AccountManager")
    public AccountManagerFuture<Account[]> getAccountsByTypeAndFeatures(String type, String[] features, AccountManagerCallback<Account[]> callback, Handler handler) {
        if (PatchProxy.isSupport(new Object[]{type, features, callback, handler}, this, changeQuickRedirect, false, 7762, new Class[]{String.class, String[].class, AccountManagerCallback.class, Handler.class}, AccountManagerFuture.class)) {
            return (AccountManagerFuture) PatchProxy.accessDispatch(new Object[]{type, features, callback, handler}, this, changeQuickRedirect, false, 7762, new Class[]{String.class, String[].class, AccountManagerCallback.class, Handler.class}, AccountManagerFuture.class);
        }
        Logger2.d(TAG, "getAccountsByTypeAndFeatures");
        checkThrowException();
        return (AccountManagerFuture) Origin.call();
    }

    /**
     * A throw from checkThrowException propagates out of startRecording. The AudioRecord is then
     * never started, and the caller sees that exception.
     */
    @Proxy("startRecording")
    @TargetClass("android.media.AudioRecord")
    public void startRecording() throws Throwable {
        // Void hooks pass Void.TYPE as the return class and return straight after accessDispatch.
        // The dispatch result is dropped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7763, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7763, new Class[0], Void.TYPE);
            return;
        }
        Logger2.d(TAG, "startRecording");
        checkThrowException();
        // Uses Origin.callVoidThrowOne(), as both openCamera hooks do. All three declare throws Throwable, unlike
        // the void hooks that use Origin.callVoid().
        Origin.callVoidThrowOne();
    }

    /**
     * The MediaSyncEvent overload. The event only fills the patch array and reaches the original
     * through callVoidThrowOne, and the log text is the same as the plain overload's.
     */
    @Proxy("startRecording")
    @TargetClass("android.media.AudioRecord")
    public void startRecording(MediaSyncEvent event) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7764, new Class[]{MediaSyncEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7764, new Class[]{MediaSyncEvent.class}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "startRecording");
        checkThrowException();
        Origin.callVoidThrowOne();
    }

    /**
     * The handler form of camera2's openCamera. If the check throws, the original is never
     * reached, so the state callback gets nothing from this call.
     */
    @Proxy("openCamera")
    @TargetClass("android.hardware.camera2.CameraManager")
    public void openCamera(@NonNull String str, @NonNull CameraDevice.StateCallback stateCallback, @Nullable Handler handler) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{str, stateCallback, handler}, this, changeQuickRedirect, false, 7765, new Class[]{String.class, CameraDevice.StateCallback.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, stateCallback, handler}, this, changeQuickRedirect, false, 7765, new Class[]{String.class, CameraDevice.StateCallback.class, Handler.class}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "openCamera");
        checkThrowException();
        Origin.callVoidThrowOne();
    }

    /**
     * The Executor overload takes cameraId, executor, callback in that order, unlike the handler
     * form, and both patch arrays follow that order.
     */
    @Proxy("openCamera")
    @TargetClass("android.hardware.camera2.CameraManager")
    public void openCamera(@NonNull String cameraId, @NonNull Executor executor, @NonNull CameraDevice.StateCallback callback) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{cameraId, executor, callback}, this, changeQuickRedirect, false, 7766, new Class[]{String.class, Executor.class, CameraDevice.StateCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cameraId, executor, callback}, this, changeQuickRedirect, false, 7766, new Class[]{String.class, Executor.class, CameraDevice.StateCallback.class}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "openCamera");
        checkThrowException();
        Origin.callVoidThrowOne();
    }

    /**
     * The hooked Camera.open is static, so this hook is static as well.
     */
    @Proxy("open")
    @TargetClass("android.hardware.Camera")
    public static Camera open() {
        // A static hook passes null instead of this and true as the static flag.
        // checkThrowException and getNetworkInterfaces do the same.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7767, new Class[0], Camera.class)) {
            return (Camera) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7767, new Class[0], Camera.class);
        }
        // The no-id Camera.open. A throw from the check reaches the caller in place of a Camera,
        // so this call opens no camera.
        Logger2.d(TAG, "open");
        checkThrowException();
        return (Camera) Origin.call();
    }

    @Proxy("open")
    @TargetClass("android.hardware.Camera")
    public static Camera open(int cameraId) {
        // The int camera id is boxed only for PatchProxy and is not read anywhere in this body.
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraId)}, null, changeQuickRedirect, true, 7768, new Class[]{Integer.TYPE}, Camera.class)) {
            return (Camera) PatchProxy.accessDispatch(new Object[]{new Integer(cameraId)}, null, changeQuickRedirect, true, 7768, new Class[]{Integer.TYPE}, Camera.class);
        }
        // Both Camera.open hooks log the same text "open", and the id is not logged.
        Logger2.d(TAG, "open");
        checkThrowException();
        return (Camera) Origin.call();
    }


    /**
     * 手机识别码
     */
    @Proxy("getDeviceId")
    @TargetClass("android.telephony.TelephonyManager")
    public String getDeviceId() {
        // Every identifier hook from here to getSimSerialNumberForSlot repeats this shape: a
        // no-argument form followed by an int-slot form, each with its own patch number.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7769, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7769, new Class[0], String.class);
        }
        Logger2.d(TAG, "getDeviceId");
        checkThrowException();
        // The identifier is returned as Origin.call() gives it. It is not cached or changed here, so
        // callers get whatever the original returns, null included.
        return (String) Origin.call();
    }


    /**
     * 手机识别码
     */
    @Proxy("getDeviceId")
    @TargetClass("android.telephony.TelephonyManager")
    public String getDeviceId(int slotIndex) {
        // The slot overload keeps its own patch number and logs the same text as the no-argument
        // one. The log line alone does not show which was called.
        if (PatchProxy.isSupport(new Object[]{new Integer(slotIndex)}, this, changeQuickRedirect, false, 7770, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(slotIndex)}, this, changeQuickRedirect, false, 7770, new Class[]{Integer.TYPE}, String.class);
        }
        Logger2.d(TAG, "getDeviceId");
        checkThrowException();
        return (String) Origin.call();
    }


    /**
     * 手机识别码
     */
    @Proxy("getImei")
    @TargetClass("android.telephony.TelephonyManager")
    public String getImei() {
        // The IMEI string is returned as the original gives it. Only a throw from the check stops
        // it, and no value is ever substituted.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7771, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7771, new Class[0], String.class);
        }
        Logger2.d(TAG, "getImei");
        checkThrowException();
        return (String) Origin.call();
    }


    /**
     * 手机识别码
     */
    @Proxy("getImei")
    @TargetClass("android.telephony.TelephonyManager")
    public String getImei(int slotIndex) {
        // slotIndex is boxed only for the patch arrays. Origin.call() passes the caller's own slot
        // to the original.
        if (PatchProxy.isSupport(new Object[]{new Integer(slotIndex)}, this, changeQuickRedirect, false, 7772, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(slotIndex)}, this, changeQuickRedirect, false, 7772, new Class[]{Integer.TYPE}, String.class);
        }
        Logger2.d(TAG, "getImei");
        checkThrowException();
        return (String) Origin.call();
    }


    /**
     * 手机识别码
     */
    @Proxy("getMeid")
    @TargetClass("android.telephony.TelephonyManager")
    public String getMeid() {
        // Same flow as getImei, here for the MEID. Nothing in the body depends on which identifier
        // is being read.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7773, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7773, new Class[0], String.class);
        }
        Logger2.d(TAG, "getMeid");
        checkThrowException();
        return (String) Origin.call();
    }


    /**
     * 手机识别码
     */
    @Proxy("getMeid")
    @TargetClass("android.telephony.TelephonyManager")
    public String getMeid(int slotIndex) {
        // Apart from the boxed slot and its own patch number, this body is the same as getMeid()
        // and logs the same text.
        if (PatchProxy.isSupport(new Object[]{new Integer(slotIndex)}, this, changeQuickRedirect, false, 7774, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(slotIndex)}, this, changeQuickRedirect, false, 7774, new Class[]{Integer.TYPE}, String.class);
        }
        Logger2.d(TAG, "getMeid");
        checkThrowException();
        return (String) Origin.call();
    }


    /**
     * 手机识别码
     */
    @Proxy("getSubscriberId")
    @TargetClass("android.telephony.TelephonyManager")
    public String getSubscriberId() {
        // The subscriber id is returned unchanged, null included.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7775, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7775, new Class[0], String.class);
        }
        Logger2.d(TAG, "getSubscriberId");
        checkThrowException();
        return (String) Origin.call();
    }


    /**
     * 手机识别码
     */
    @Proxy("getSubscriberId")
    @TargetClass("android.telephony.TelephonyManager")
    public String getSubscriberIdForSlot(int slotIndex) {
        // The Java name ends in ForSlot, but @Proxy targets getSubscriberId and the int parameter
        // picks the slot overload. The log uses the proxied name, unlike
        // getBluetoothAdapterAddress.
        if (PatchProxy.isSupport(new Object[]{new Integer(slotIndex)}, this, changeQuickRedirect, false, 7776, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(slotIndex)}, this, changeQuickRedirect, false, 7776, new Class[]{Integer.TYPE}, String.class);
        }
        Logger2.d(TAG, "getSubscriberId");
        checkThrowException();
        return (String) Origin.call();
    }


    /**
     * The line-1 number is returned from the original without change.
     */
    @Proxy("getLine1Number")
    @TargetClass("android.telephony.TelephonyManager")
    public String getLine1Number() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7777, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7777, new Class[0], String.class);
        }
        Logger2.d(TAG, "getLine1Number");
        checkThrowException();
        return (String) Origin.call();
    }


    /**
     * Named like getSubscriberIdForSlot: the proxied name is getLine1Number, and the int slot
     * tells the two overloads apart.
     */
    @Proxy("getLine1Number")
    @TargetClass("android.telephony.TelephonyManager")
    public String getLine1NumberForSlot(int slotIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(slotIndex)}, this, changeQuickRedirect, false, 7778, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(slotIndex)}, this, changeQuickRedirect, false, 7778, new Class[]{Integer.TYPE}, String.class);
        }
        Logger2.d(TAG, "getLine1Number");
        checkThrowException();
        return (String) Origin.call();
    }

    /**
     * 手机识别码
     */
    @Proxy("getSimSerialNumber")
    @TargetClass("android.telephony.TelephonyManager")
    public String getSimSerialNumber() {
        // A null serial from the original is passed back as is, since casting null to String does
        // not throw.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7779, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7779, new Class[0], String.class);
        }
        Logger2.d(TAG, "getSimSerialNumber");
        checkThrowException();
        return (String) Origin.call();
    }


    /**
     * 手机识别码
     */
    @Proxy("getSimSerialNumber")
    @TargetClass("android.telephony.TelephonyManager")
    public String getSimSerialNumberForSlot(int slotIndex) {
        // The last slot form. The slot reaches the original through Origin.call(), and the body
        // itself never reads it.
        if (PatchProxy.isSupport(new Object[]{new Integer(slotIndex)}, this, changeQuickRedirect, false, 7780, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(slotIndex)}, this, changeQuickRedirect, false, 7780, new Class[]{Integer.TYPE}, String.class);
        }
        Logger2.d(TAG, "getSimSerialNumber");
        checkThrowException();
        return (String) Origin.call();
    }


    /**
     * Seven arguments, mirrored in order in both patch arrays. The body only places them in the
     * array, so it puts no rule on null values such as activity or handler.
     */
    @Proxy("addAccount")
    @TargetClass("android.accounts.AccountManager")
    public AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures, Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        if (PatchProxy.isSupport(new Object[]{accountType, authTokenType, requiredFeatures, options, activity, callback, handler}, this, changeQuickRedirect, false, 7781, new Class[]{String.class, String.class, String[].class, Bundle.class, Activity.class, AccountManagerCallback.class, Handler.class}, AccountManagerFuture.class)) {
            return (AccountManagerFuture) PatchProxy.accessDispatch(new Object[]{accountType, authTokenType, requiredFeatures, options, activity, callback, handler}, this, changeQuickRedirect, false, 7781, new Class[]{String.class, String.class, String[].class, Bundle.class, Activity.class, AccountManagerCallback.class, Handler.class}, AccountManagerFuture.class);
        }
        Logger2.d(TAG, "addAccount");
        checkThrowException();
        return (AccountManagerFuture) Origin.call();
    }

    /**
     * The three-argument form. A false result from the original is returned as false.
     */
    @Proxy("addAccountExplicitly")
    @TargetClass("android.accounts.AccountManager")
    public boolean addAccountExplicitly(Account account, String password, Bundle userdata) {
        if (PatchProxy.isSupport(new Object[]{account, password, userdata}, this, changeQuickRedirect, false, 7782, new Class[]{Account.class, String.class, Bundle.class}, Boolean.TYPE)) {
            // Boolean.TYPE marks a primitive return, so the dispatch result is unboxed here. A
            // null result would throw NullPointerException.
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{account, password, userdata}, this, changeQuickRedirect, false, 7782, new Class[]{Account.class, String.class, Bundle.class}, Boolean.TYPE)).booleanValue();
        }
        Logger2.d(TAG, "addAccountExplicitly");
        checkThrowException();
        // Unboxing means a null from Origin.call() throws NullPointerException here rather than
        // returning false.
        return ((Boolean) Origin.call()).booleanValue();
    }


    /**
     * The overload with a visibility map. Map.class in the class array matches the raw parameter
     * type, since generics are erased.
     */
    @Proxy("addAccountExplicitly")
    @TargetClass("android.accounts.AccountManager")
    public boolean addAccountExplicitly(Account account, String password, Bundle extras, Map<String, Integer> visibility) {
        if (PatchProxy.isSupport(new Object[]{account, password, extras, visibility}, this, changeQuickRedirect, false, 7783, new Class[]{Account.class, String.class, Bundle.class, Map.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{account, password, extras, visibility}, this, changeQuickRedirect, false, 7783, new Class[]{Account.class, String.class, Bundle.class, Map.class}, Boolean.TYPE)).booleanValue();
        }
        Logger2.d(TAG, "addAccountExplicitly");
        checkThrowException();
        return ((Boolean) Origin.call()).booleanValue();
    }


    /**
     * The Wi-Fi IPv4 address comes back as an int. Integer.TYPE as the return class marks the
     * dispatch result for unboxing with intValue.
     */
    @Proxy("getIpAddress")
    @TargetClass("android.net.wifi.WifiInfo")
    public int getIpAddress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7784, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7784, new Class[0], Integer.TYPE)).intValue();
        }
        Logger2.d(TAG, "getIpAddress");
        checkThrowException();
        // A null from Origin.call() throws NullPointerException here, as in the boolean hooks.
        return ((Integer) Origin.call()).intValue();
    }

    /**
     * The Wi-Fi MAC address string is returned from the original without change.
     */
    @Proxy("getMacAddress")
    @TargetClass("android.net.wifi.WifiInfo")
    public String getMacAddress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7785, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7785, new Class[0], String.class);
        }
        Logger2.d(TAG, "getMacAddress");
        checkThrowException();
        return (String) Origin.call();
    }


    /**
     * The SSID comes back exactly as the original returns it. The hook adds no quoting and strips
     * none.
     */
    @Proxy("getSSID")
    @TargetClass("android.net.wifi.WifiInfo")
    public String getSSID() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7786, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7786, new Class[0], String.class);
        }
        Logger2.d(TAG, "getSSID");
        checkThrowException();
        return (String) Origin.call();
    }

    /**
     * Hooks the per-device hardware address. Here the Java name is the same as the proxied name.
     */
    @Proxy("getAddress")
    @TargetClass("android.bluetooth.BluetoothDevice")
    public String getAddress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7787, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7787, new Class[0], String.class);
        }
        Logger2.d(TAG, "getAddress");
        checkThrowException();
        return (String) Origin.call();
    }

    /**
     * Targets BluetoothAdapter.getAddress; the Java name only avoids a clash with the
     * BluetoothDevice hook above.
     */
    @Proxy("getAddress")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    public String getBluetoothAdapterAddress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7788, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7788, new Class[0], String.class);
        }
        // The log uses the Java name, not the proxied name getAddress. That keeps adapter calls
        // apart from device calls, which log plain "getAddress".
        Logger2.d(TAG, "getBluetoothAdapterAddress");
        checkThrowException();
        return (String) Origin.call();
    }

    /**
     * Only Inet4Address is named as the target. No hook here names InetAddress or Inet6Address.
     */
    @Proxy("getHostAddress")
    @TargetClass("java.net.Inet4Address")
    public String getHostAddress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7789, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7789, new Class[0], String.class);
        }
        Logger2.d(TAG, "getHostAddress");
        checkThrowException();
        return (String) Origin.call();
    }

    /**
     * type, triggerAtMillis, intervalMillis and operation reach the original unchanged. Only a
     * throw from the check keeps the alarm from being set.
     */
    @Proxy("setRepeating")
    @TargetClass("android.app.AlarmManager")
    public void setRepeating(int type, long triggerAtMillis, long intervalMillis, PendingIntent operation) {
        // Two long arguments are boxed as Long, and Long.TYPE in the class array keeps the
        // primitive signature.
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Long(triggerAtMillis), new Long(intervalMillis), operation}, this, changeQuickRedirect, false, 7790, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Long(triggerAtMillis), new Long(intervalMillis), operation}, this, changeQuickRedirect, false, 7790, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, PendingIntent.class}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "setRepeating");
        checkThrowException();
        // AlarmManager hooks, like the clipboard, SslErrorHandler, requestSingleUpdate and
        // stopLeScan hooks, use Origin.callVoid(). None of them declare a checked exception, so callVoid()
        // cannot throw one here.
        Origin.callVoid();
    }


    /**
     * The Java name setAlarm avoids clashing with the set hooks below that share the target name
     * "set". The parameter lists keep the three setAlarm overloads apart.
     */
    @Proxy("set")
    @TargetClass("android.app.AlarmManager")
    public void setAlarm(int type, long triggerAtMillis, long windowMillis, long intervalMillis, AlarmManager.OnAlarmListener listener, Handler targetHandler, WorkSource workSource) {
        // The listener overload with a window, an interval and a WorkSource. listener, handler and
        // workSource go into the arrays as they are, nulls included.
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Long(triggerAtMillis), new Long(windowMillis), new Long(intervalMillis), listener, targetHandler, workSource}, this, changeQuickRedirect, false, 7791, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, AlarmManager.OnAlarmListener.class, Handler.class, WorkSource.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Long(triggerAtMillis), new Long(windowMillis), new Long(intervalMillis), listener, targetHandler, workSource}, this, changeQuickRedirect, false, 7791, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, AlarmManager.OnAlarmListener.class, Handler.class, WorkSource.class}, Void.TYPE);
            return;
        }
        // Every AlarmManager.set overload logs the same text "set", so the log does not show which
        // overload ran. The patch numbers do differ per overload.
        Logger2.d(TAG, "set");
        checkThrowException();
        Origin.callVoid();
    }

    /**
     * The same shape with a PendingIntent in place of listener and handler, six arguments in all.
     */
    @Proxy("set")
    @TargetClass("android.app.AlarmManager")
    public void setAlarm(int type, long triggerAtMillis, long windowMillis, long intervalMillis, PendingIntent operation, WorkSource workSource) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Long(triggerAtMillis), new Long(windowMillis), new Long(intervalMillis), operation, workSource}, this, changeQuickRedirect, false, 7792, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, PendingIntent.class, WorkSource.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Long(triggerAtMillis), new Long(windowMillis), new Long(intervalMillis), operation, workSource}, this, changeQuickRedirect, false, 7792, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, PendingIntent.class, WorkSource.class}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "set");
        checkThrowException();
        Origin.callVoid();
    }

    /**
     * The longest overload, with a String tag. Its eight-entry Object array and class array must
     * stay in step.
     */
    @Proxy("set")
    @TargetClass("android.app.AlarmManager")
    public void setAlarm(int type, long triggerAtMillis, long windowMillis, long intervalMillis, String tag, AlarmManager.OnAlarmListener listener, Handler targetHandler, WorkSource workSource) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Long(triggerAtMillis), new Long(windowMillis), new Long(intervalMillis), tag, listener, targetHandler, workSource}, this, changeQuickRedirect, false, 7793, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, String.class, AlarmManager.OnAlarmListener.class, Handler.class, WorkSource.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Long(triggerAtMillis), new Long(windowMillis), new Long(intervalMillis), tag, listener, targetHandler, workSource}, this, changeQuickRedirect, false, 7793, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, String.class, AlarmManager.OnAlarmListener.class, Handler.class, WorkSource.class}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "set");
        checkThrowException();
        // The tag goes to the original through Origin.callVoid(). The hook neither logs it nor
        // reads it.
        Origin.callVoid();
    }

    /**
     * The plain three-argument set. Its Java name is the proxied name, unlike the setAlarm
     * overloads.
     */
    @Proxy("set")
    @TargetClass("android.app.AlarmManager")
    public void set(int type, long triggerAtMillis, PendingIntent operation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Long(triggerAtMillis), operation}, this, changeQuickRedirect, false, 7794, new Class[]{Integer.TYPE, Long.TYPE, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Long(triggerAtMillis), operation}, this, changeQuickRedirect, false, 7794, new Class[]{Integer.TYPE, Long.TYPE, PendingIntent.class}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "set");
        checkThrowException();
        Origin.callVoid();
    }


    /**
     * Two-time-argument form with a listener and handler; the tag comes before the listener, as in
     * the class array.
     */
    @Proxy("set")
    @TargetClass("android.app.AlarmManager")
    public void set(int type, long triggerAtMillis, String tag, AlarmManager.OnAlarmListener listener, Handler targetHandler) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Long(triggerAtMillis), tag, listener, targetHandler}, this, changeQuickRedirect, false, 7795, new Class[]{Integer.TYPE, Long.TYPE, String.class, AlarmManager.OnAlarmListener.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Long(triggerAtMillis), tag, listener, targetHandler}, this, changeQuickRedirect, false, 7795, new Class[]{Integer.TYPE, Long.TYPE, String.class, AlarmManager.OnAlarmListener.class, Handler.class}, Void.TYPE);
            return;
        }
        // As in the other set hooks, the check runs before the alarm reaches the original, so a
        // throw means no alarm is set by this call.
        Logger2.d(TAG, "set");
        checkThrowException();
        Origin.callVoid();
    }


    /**
     * Guards writes to the clipboard. The ClipData object is passed through without being
     * inspected.
     */
    @Proxy("setPrimaryClip")
    @TargetClass("android.content.ClipboardManager")
    public void setPrimaryClip(@NonNull ClipData clip) {
        if (PatchProxy.isSupport(new Object[]{clip}, this, changeQuickRedirect, false, 7796, new Class[]{ClipData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clip}, this, changeQuickRedirect, false, 7796, new Class[]{ClipData.class}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "setPrimaryClip");
        checkThrowException();
        Origin.callVoid();
    }

    /**
     * Scope.ALL applies this hook to SslErrorHandler subclasses as well. A throw from the check
     * means the handler's own proceed() does not run.
     */
    @Proxy("proceed")
    @TargetClass(scope = Scope.ALL, value = "android.webkit.SslErrorHandler")
    public void proceed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7797, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7797, new Class[0], Void.TYPE);
            return;
        }
        Logger2.d(TAG, "proceed");
        checkThrowException();
        Origin.callVoid();
    }


    /**
     * Static target. The hook passes null and true to PatchProxy and, like getRecentTasks, uses
     * Origin.callThrowOne() with throws Throwable.
     */
    @Proxy("getNetworkInterfaces")
    @TargetClass("java.net.NetworkInterface")
    public static Enumeration<NetworkInterface> getNetworkInterfaces() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7798, new Class[0], Enumeration.class)) {
            return (Enumeration) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7798, new Class[0], Enumeration.class);
        }
        Logger2.d(TAG, "getNetworkInterfaces");
        checkThrowException();
        // The Enumeration is returned uncopied, so callers see exactly what the original gives.
        return (Enumeration) Origin.callThrowOne();
    }

    /**
     * The original list of Wi-Fi scan results is returned. The raw List cast leaves the ScanResult
     * elements unchecked until they are read.
     */
    @Proxy("getScanResults")
    @TargetClass("android.net.wifi.WifiManager")
    public List<ScanResult> getScanResults() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7799, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7799, new Class[0], List.class);
        }
        Logger2.d(TAG, "getScanResults");
        checkThrowException();
        return (List) Origin.call();
    }


    /**
     * Takes no arguments. The list of installed accessibility services is passed back as the
     * original gives it.
     */
    @Proxy("getInstalledAccessibilityServiceList")
    @TargetClass("android.view.accessibility.AccessibilityManager")
    public List<AccessibilityServiceInfo> getInstalledAccessibilityServiceList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7800, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7800, new Class[0], List.class);
        }
        Logger2.d(TAG, "getInstalledAccessibilityServiceList");
        checkThrowException();
        return (List) Origin.call();
    }


    /**
     * feedbackTypeFlags only fills the patch array. The original filters by the caller's own
     * flags.
     */
    @Proxy("getEnabledAccessibilityServiceList")
    @TargetClass("android.view.accessibility.AccessibilityManager")
    public List<AccessibilityServiceInfo> getEnabledAccessibilityServiceList(int feedbackTypeFlags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(feedbackTypeFlags)}, this, changeQuickRedirect, false, 7801, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(feedbackTypeFlags)}, this, changeQuickRedirect, false, 7801, new Class[]{Integer.TYPE}, List.class);
        }
        Logger2.d(TAG, "getEnabledAccessibilityServiceList");
        checkThrowException();
        return (List) Origin.call();
    }


    /**
     * The only hook on a cell identity class. The tracking area code comes back as an unboxed int.
     */
    @Proxy("getTac")
    @TargetClass("android.telephony.CellIdentityLte")
    public int getTac() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7802, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7802, new Class[0], Integer.TYPE)).intValue();
        }
        Logger2.d(TAG, "getTac");
        checkThrowException();
        return ((Integer) Origin.call()).intValue();
    }

    /**
     * flags pass to the original unchanged, so the list keeps whatever detail the caller asked
     * for.
     */
    @Proxy("getInstalledPackages")
    @TargetClass(scope = Scope.ALL, value = "android.content.pm.PackageManager")
    public List<PackageInfo> getInstalledPackages(int flags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 7803, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 7803, new Class[]{Integer.TYPE}, List.class);
        }
        Logger2.d(TAG, "getInstalledPackages");
        checkThrowException();
        return (List) Origin.call();
    }

    /**
     * Works like getInstalledPackages but returns ApplicationInfo. Three hooks use Scope.ALL: this
     * one, getInstalledPackages and SslErrorHandler.proceed.
     */
    @Proxy("getInstalledApplications")
    @TargetClass(scope = Scope.ALL, value = "android.content.pm.PackageManager")
    public List<ApplicationInfo> getInstalledApplications(int flags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 7804, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 7804, new Class[]{Integer.TYPE}, List.class);
        }
        Logger2.d(TAG, "getInstalledApplications");
        checkThrowException();
        return (List) Origin.call();
    }

    /**
     * The first of four requestSingleUpdate overloads. Each takes a provider or a Criteria, paired
     * with either a listener and looper or a PendingIntent, and each has its own patch number. All
     * four log the same text.
     */
    @Proxy("requestSingleUpdate")
    @TargetClass("android.location.LocationManager")
    public void requestSingleUpdate(String provider, LocationListener listener, Looper looper) {
        if (PatchProxy.isSupport(new Object[]{provider, listener, looper}, this, changeQuickRedirect, false, 7805, new Class[]{String.class, LocationListener.class, Looper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provider, listener, looper}, this, changeQuickRedirect, false, 7805, new Class[]{String.class, LocationListener.class, Looper.class}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "requestSingleUpdate");
        checkThrowException();
        Origin.callVoid();
    }


    /**
     * Criteria with listener and looper. A null looper is put in the array and passed on as given.
     */
    @Proxy("requestSingleUpdate")
    @TargetClass("android.location.LocationManager")
    public void requestSingleUpdate(Criteria criteria, LocationListener listener, Looper looper) {
        if (PatchProxy.isSupport(new Object[]{criteria, listener, looper}, this, changeQuickRedirect, false, 7806, new Class[]{Criteria.class, LocationListener.class, Looper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{criteria, listener, looper}, this, changeQuickRedirect, false, 7806, new Class[]{Criteria.class, LocationListener.class, Looper.class}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "requestSingleUpdate");
        checkThrowException();
        Origin.callVoid();
    }


    /**
     * A provider with a PendingIntent. The intent reaches the original only if the check lets the
     * call through.
     */
    @Proxy("requestSingleUpdate")
    @TargetClass("android.location.LocationManager")
    public void requestSingleUpdate(String provider, PendingIntent intent) {
        if (PatchProxy.isSupport(new Object[]{provider, intent}, this, changeQuickRedirect, false, 7807, new Class[]{String.class, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provider, intent}, this, changeQuickRedirect, false, 7807, new Class[]{String.class, PendingIntent.class}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "requestSingleUpdate");
        checkThrowException();
        Origin.callVoid();
    }

    /**
     * Criteria with a PendingIntent, the last requestSingleUpdate form. Its class array lists
     * Criteria before PendingIntent, as the parameters do.
     */
    @Proxy("requestSingleUpdate")
    @TargetClass("android.location.LocationManager")
    public void requestSingleUpdate(Criteria criteria, PendingIntent intent) {
        if (PatchProxy.isSupport(new Object[]{criteria, intent}, this, changeQuickRedirect, false, 7808, new Class[]{Criteria.class, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{criteria, intent}, this, changeQuickRedirect, false, 7808, new Class[]{Criteria.class, PendingIntent.class}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "requestSingleUpdate");
        checkThrowException();
        Origin.callVoid();
    }

    @Proxy("getActiveSubscriptionInfo")
    @TargetClass("android.telephony.SubscriptionManager")
    @RequiresApi(api = 22)
    public SubscriptionInfo getActiveSubscriptionInfo(int subId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(subId)}, this, changeQuickRedirect, false, 7809, new Class[]{Integer.TYPE}, SubscriptionInfo.class)) {
            return (SubscriptionInfo) PatchProxy.accessDispatch(new Object[]{new Integer(subId)}, this, changeQuickRedirect, false, 7809, new Class[]{Integer.TYPE}, SubscriptionInfo.class);
        }
        Logger2.d(TAG, "getActiveSubscriptionInfo");
        checkThrowException();
        return (SubscriptionInfo) Origin.call();
    }


    /**
     * The list of active subscriptions is returned from the original as is, null included.
     */
    @Proxy("getActiveSubscriptionInfoList")
    @TargetClass("android.telephony.SubscriptionManager")
    public List<SubscriptionInfo> getActiveSubscriptionInfoList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7810, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7810, new Class[0], List.class);
        }
        Logger2.d(TAG, "getActiveSubscriptionInfoList");
        checkThrowException();
        return (List) Origin.call();
    }


    @Proxy("getVoiceMailNumber")
    @TargetClass("android.telephony.TelephonyManager")
    public String getVoiceMailNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7811, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7811, new Class[0], String.class);
        }
        // From here on, log text names the full target as class#method. Earlier hooks log the bare
        // method name.
        Logger2.d(TAG, "android.telephony.TelephonyManager#getVoiceMailNumber");
        checkThrowException();
        return (String) Origin.call();
    }

    /**
     * The list of all cell info comes back as the original gives it, logged in the class#method
     * form.
     */
    @Proxy("getAllCellInfo")
    @TargetClass("android.telephony.TelephonyManager")
    public List<CellInfo> getAllCellInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7812, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7812, new Class[0], List.class);
        }
        Logger2.d(TAG, "android.telephony.TelephonyManager#getAllCellInfo");
        checkThrowException();
        return (List) Origin.call();
    }

    /**
     * Returns whether Bluetooth is on. Even this boolean query runs the legal check first, so a
     * throw from the check reaches this caller too.
     */
    @Proxy("isEnabled")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7813, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7813, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Logger2.d(TAG, "android.bluetooth.BluetoothAdapter#isEnabled");
        checkThrowException();
        return ((Boolean) Origin.call()).booleanValue();
    }

    /**
     * The adapter state int is returned unchanged.
     */
    @Proxy("getState")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    public int getState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7814, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7814, new Class[0], Integer.TYPE)).intValue();
        }
        Logger2.d(TAG, "android.bluetooth.BluetoothAdapter#getState");
        checkThrowException();
        return ((Integer) Origin.call()).intValue();
    }

    /**
     * The raw Set cast leaves the BluetoothDevice elements unchecked. The returned set is the same
     * object the original produced.
     */
    @Proxy("getBondedDevices")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    public Set<BluetoothDevice> getBondedDevices() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7815, new Class[0], Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7815, new Class[0], Set.class);
        }
        Logger2.d(TAG, "android.bluetooth.BluetoothAdapter#getBondedDevices");
        checkThrowException();
        return (Set) Origin.call();
    }

    /**
     * profile is boxed for the patch arrays. Both the argument and the return are int, so both use
     * Integer.TYPE.
     */
    @Proxy("getProfileConnectionState")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    public int getProfileConnectionState(int profile) {
        if (PatchProxy.isSupport(new Object[]{new Integer(profile)}, this, changeQuickRedirect, false, 7816, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(profile)}, this, changeQuickRedirect, false, 7816, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        Logger2.d(TAG, "android.bluetooth.BluetoothAdapter#getProfileConnectionState");
        checkThrowException();
        return ((Integer) Origin.call()).intValue();
    }

    /**
     * The UUID filter array and the callback pass to the original unchanged. The boolean comes
     * from the original's scan start.
     */
    @Proxy("startLeScan")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    public boolean startLeScan(UUID[] serviceUuids, BluetoothAdapter.LeScanCallback callback) {
        if (PatchProxy.isSupport(new Object[]{serviceUuids, callback}, this, changeQuickRedirect, false, 7817, new Class[]{UUID[].class, BluetoothAdapter.LeScanCallback.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{serviceUuids, callback}, this, changeQuickRedirect, false, 7817, new Class[]{UUID[].class, BluetoothAdapter.LeScanCallback.class}, Boolean.TYPE)).booleanValue();
        }
        Logger2.d(TAG, "android.bluetooth.BluetoothAdapter#startLeScan");
        checkThrowException();
        return ((Boolean) Origin.call()).booleanValue();
    }

    /**
     * The unfiltered overload. It logs the same text as the UUID form.
     */
    @Proxy("startLeScan")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    public boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 7818, new Class[]{BluetoothAdapter.LeScanCallback.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 7818, new Class[]{BluetoothAdapter.LeScanCallback.class}, Boolean.TYPE)).booleanValue();
        }
        Logger2.d(TAG, "android.bluetooth.BluetoothAdapter#startLeScan");
        checkThrowException();
        return ((Boolean) Origin.call()).booleanValue();
    }

    /**
     * Stopping a scan also passes through the check, so if the check throws, a scan started
     * earlier is not stopped by this call.
     */
    @Proxy("stopLeScan")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    public void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 7819, new Class[]{BluetoothAdapter.LeScanCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 7819, new Class[]{BluetoothAdapter.LeScanCallback.class}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "android.bluetooth.BluetoothAdapter#stopLeScan");
        checkThrowException();
        Origin.callVoid();
    }

    /**
     * The remote device name is returned unchanged. Of the two Bluetooth classes, only
     * BluetoothDevice is hooked for getName.
     */
    @Proxy("getName")
    @TargetClass("android.bluetooth.BluetoothDevice")
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7820, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7820, new Class[0], String.class);
        }
        Logger2.d(TAG, "android.bluetooth.BluetoothDevice#getName");
        checkThrowException();
        return (String) Origin.call();
    }

    /**
     * Returns the device's BluetoothClass object as the original gives it.
     */
    @Proxy("getBluetoothClass")
    @TargetClass("android.bluetooth.BluetoothDevice")
    public BluetoothClass getBluetoothClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7821, new Class[0], BluetoothClass.class)) {
            return (BluetoothClass) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7821, new Class[0], BluetoothClass.class);
        }
        Logger2.d(TAG, "android.bluetooth.BluetoothDevice#getBluetoothClass");
        checkThrowException();
        return (BluetoothClass) Origin.call();
    }

    /**
     * The access point's BSSID, the last hook before checkThrowException, in the same class#method
     * log form.
     */
    @Proxy("getBSSID")
    @TargetClass("android.net.wifi.WifiInfo")
    public String getBSSID() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7822, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7822, new Class[0], String.class);
        }
        Logger2.d(TAG, "android.net.wifi.WifiInfo#getBSSID");
        checkThrowException();
        return (String) Origin.call();
    }

    /**
     * Runs before every hooked system call: each hook calls it after its log line and before Origin,
     * so if this throws, the original call below it never runs. It is static so the static hooks
     * (Camera.open and getNetworkInterfaces) can use it too.
     */
    public static void checkThrowException() {
        // Like every hook, a patch found by isSupport replaces this whole body. In that case
        // neither the log line nor the legal check runs for any hooked call.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7823, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7823, new Class[0], Void.TYPE);
            return;
        }
        // This line follows the hook's own, so each guarded call writes two lines under TAG: first
        // the hook's name, then checkThrowException.
        Logger2.d(TAG, "checkThrowException");
        // The boolean returned here is not read, so nothing in this class branches on it. Only
        // what shouldShowLegalDialog does by itself reaches the hooks.
        LegalDialogManager.INSTANCE.shouldShowLegalDialog();
    }


}
