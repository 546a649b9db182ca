/*
 * Wraps sensitive Android and Java platform calls: telephony identifiers, Bluetooth state and
 * address, Wi-Fi scan and connection details, SIM subscriptions and network interfaces. Every
 * wrapper has the same three-step shape. First, PatchProxy may divert the call and supply the
 * result. Otherwise the call name is logged under the "SensitiveMonitor" tag and
 * SensitiveMonitor.checkThrowException runs. Only then is the real platform method invoked.
 * HardwareUtils calls these wrappers directly rather than the platform methods, so every
 * identifier it reads passes through this log-and-check step.
 */
package com.ss.android.deviceregister.utils;

import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.login.legal.SensitiveMonitor;
import com.meituan.robust.PatchProxy;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

// Proxies that log and check each sensitive system API call before forwarding it
public class HardwareUtils$_lancet
{
    /**
     * The class holds only static wrappers, so the private constructor keeps it from being
     * instantiated.
     */
    private HardwareUtils$_lancet()
    {
    }

    @Proxy("getDeviceId")
    @TargetClass("android.telephony."
            + "TelephonyManager")
    static String getDeviceId(TelephonyManager telephonyManager)
    {
        // When PatchProxy.isSupport returns true, the value comes from PatchProxy.accessDispatch
        // and the log, the check and the real call are all skipped. Both calls pass the same
        // argument list, so a change to one must be made to the other.
        if (PatchProxy.isSupport(new Object[0], telephonyManager, SensitiveMonitor.changeQuickRedirect, false, 7769, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], telephonyManager, SensitiveMonitor.changeQuickRedirect, false, 7769, new Class[0], String.class);
        }
        // Logging comes before the check, so the attempt is recorded even when the check throws.
        Logger2.d("SensitiveMonitor", "getDeviceId");
        // If this throws, the TelephonyManager call below never runs and the exception reaches the
        // caller; HardwareUtils.getDeviceId turns an Exception into a null result.
        SensitiveMonitor.checkThrowException();
        return telephonyManager.getDeviceId();
    }

    @Proxy("getVoiceMailNumber")
    @TargetClass("android.telephony."
            + "TelephonyManager")
    static String getVoiceMailNumber(TelephonyManager telephonyManager)
    {
        if (PatchProxy.isSupport(new Object[0], telephonyManager, SensitiveMonitor.changeQuickRedirect, false, 7811, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], telephonyManager, SensitiveMonitor.changeQuickRedirect, false, 7811, new Class[0], String.class);
        }
        // This log message uses the qualified Class#method form, while most other wrappers log
        // only the bare method name.
        Logger2.d("SensitiveMonitor", "android.telephony.TelephonyManager#getVoiceMailNumber");
        SensitiveMonitor.checkThrowException();
        return telephonyManager.getVoiceMailNumber();
    }

    @Proxy("getSimSerialNumber")
    @TargetClass("android.telephony."
            + "TelephonyManager")
    static String getSimSerialNumber(TelephonyManager telephonyManager)
    {
        // HardwareUtils.getSimSerialNumbers reaches this wrapper only on releases older than
        // LOLLIPOP_MR1.
        if (PatchProxy.isSupport(new Object[0], telephonyManager, SensitiveMonitor.changeQuickRedirect, false, 7779, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], telephonyManager, SensitiveMonitor.changeQuickRedirect, false, 7779, new Class[0], String.class);
        }
        Logger2.d("SensitiveMonitor", "getSimSerialNumber");
        SensitiveMonitor.checkThrowException();
        return telephonyManager.getSimSerialNumber();
    }

    @Proxy("getSubscriberId")
    @TargetClass("android.telephony."
            + "TelephonyManager")
    static String getSubscriberId(TelephonyManager telephonyManager)
    {
        if (PatchProxy.isSupport(new Object[0], telephonyManager, SensitiveMonitor.changeQuickRedirect, false, 7775, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], telephonyManager, SensitiveMonitor.changeQuickRedirect, false, 7775, new Class[0], String.class);
        }
        // HardwareUtils.getIMSI is the caller, and it maps any Exception thrown here to a null
        // IMSI.
        Logger2.d("SensitiveMonitor", "getSubscriberId");
        SensitiveMonitor.checkThrowException();
        return telephonyManager.getSubscriberId();
    }

    @Proxy("isEnabled")
    @TargetClass("android.bluetooth."
            + "BluetoothAdapter")
    static boolean isEnabled(BluetoothAdapter bluetoothAdapter)
    {
        // The dispatched result is cast to Boolean and unboxed, so a null dispatch result would
        // throw NullPointerException rather than return false.
        if (PatchProxy.isSupport(new Object[0], bluetoothAdapter, SensitiveMonitor.changeQuickRedirect, false, 7813, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], bluetoothAdapter, SensitiveMonitor.changeQuickRedirect, false, 7813, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Logger2.d("SensitiveMonitor", "android.bluetooth.BluetoothAdapter#isEnabled");
        SensitiveMonitor.checkThrowException();
        return bluetoothAdapter.isEnabled();
    }

    /**
     * The Java name differs from the proxied getAddress; the annotation value is what links it to
     * BluetoothAdapter.getAddress.
     */
    @Proxy("getAddress")
    @TargetClass("android.bluetooth."
            + "BluetoothAdapter")
    static String getBluetoothAdapterAddress(BluetoothAdapter bluetoothAdapter)
    {
        if (PatchProxy.isSupport(new Object[0], bluetoothAdapter, SensitiveMonitor.changeQuickRedirect, false, 7788, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], bluetoothAdapter, SensitiveMonitor.changeQuickRedirect, false, 7788, new Class[0], String.class);
        }
        Logger2.d("SensitiveMonitor", "getBluetoothAdapterAddress");
        SensitiveMonitor.checkThrowException();
        return bluetoothAdapter.getAddress();
    }

    @Proxy("getScanResults")
    @TargetClass("android.net.wifi."
            + "WifiManager")
    static List getScanResults(WifiManager wifiManager)
    {
        // The list is returned raw; HardwareUtils.getWifiInformation assigns it to a
        // List<ScanResult> without checking it.
        if (PatchProxy.isSupport(new Object[0], wifiManager, SensitiveMonitor.changeQuickRedirect, false, 7799, new Class[0], List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[0], wifiManager, SensitiveMonitor.changeQuickRedirect, false, 7799, new Class[0], List.class);
        }
        Logger2.d("SensitiveMonitor", "getScanResults");
        SensitiveMonitor.checkThrowException();
        return wifiManager.getScanResults();
    }

    @Proxy("getSSID")
    @TargetClass("android.net.wifi."
            + "WifiInfo")
    static String getSSID(WifiInfo wifiInfo)
    {
        if (PatchProxy.isSupport(new Object[0], wifiInfo, SensitiveMonitor.changeQuickRedirect, false, 7786, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], wifiInfo, SensitiveMonitor.changeQuickRedirect, false, 7786, new Class[0], String.class);
        }
        // HardwareUtils.getWifiInfo calls this as part of its connected test, and
        // getConnectedWifiName calls it again, so one name lookup can log twice.
        Logger2.d("SensitiveMonitor", "getSSID");
        SensitiveMonitor.checkThrowException();
        return wifiInfo.getSSID();
    }

    @Proxy("getMacAddress")
    @TargetClass("android.net.wifi."
            + "WifiInfo")
    static String getMacAddress(WifiInfo wifiInfo)
    {
        if (PatchProxy.isSupport(new Object[0], wifiInfo, SensitiveMonitor.changeQuickRedirect, false, 7785, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], wifiInfo, SensitiveMonitor.changeQuickRedirect, false, 7785, new Class[0], String.class);
        }
        // HardwareUtils.getMacAddress calls this first and falls back to the interface scan when
        // the result is empty or the default placeholder.
        Logger2.d("SensitiveMonitor", "getMacAddress");
        SensitiveMonitor.checkThrowException();
        return wifiInfo.getMacAddress();
    }

    @Proxy("getActiveSubscriptionInfoList")
    @TargetClass("android.telephony."
            + "SubscriptionManager")
    static List getActiveSubscriptionInfoList(SubscriptionManager subscriptionManager)
    {
        // HardwareUtils.getSimSerialNumbers calls this on LOLLIPOP_MR1 and later to collect one
        // ICCID per active subscription.
        if (PatchProxy.isSupport(new Object[0], subscriptionManager, SensitiveMonitor.changeQuickRedirect, false, 7810, new Class[0], List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[0], subscriptionManager, SensitiveMonitor.changeQuickRedirect, false, 7810, new Class[0], List.class);
        }
        Logger2.d("SensitiveMonitor", "getActiveSubscriptionInfoList");
        SensitiveMonitor.checkThrowException();
        return subscriptionManager.getActiveSubscriptionInfoList();
    }

    @Proxy("getBSSID")
    @TargetClass("android.net.wifi."
            + "WifiInfo")
    static String getBSSID(WifiInfo wifiInfo)
    {
        if (PatchProxy.isSupport(new Object[0], wifiInfo, SensitiveMonitor.changeQuickRedirect, false, 7822, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], wifiInfo, SensitiveMonitor.changeQuickRedirect, false, 7822, new Class[0], String.class);
        }
        // Only HardwareUtils.getConnectedWifiMacAddress reaches this, and only after getWifiInfo
        // has confirmed a connection.
        Logger2.d("SensitiveMonitor", "android.net.wifi.WifiInfo#getBSSID");
        SensitiveMonitor.checkThrowException();
        return wifiInfo.getBSSID();
    }

    /**
     * The target is a static method, so the wrapper takes no receiver parameter.
     */
    @Proxy("getNetworkInterfaces")
    @TargetClass("java.net."
            + "NetworkInterface")
    static Enumeration getNetworkInterfaces() throws SocketException
    {
        // Here the target argument is null and the boolean flag is true, whereas the instance
        // wrappers pass their receiver and false.
        if (PatchProxy.isSupport(new Object[0], null, SensitiveMonitor.changeQuickRedirect, true, 7798, new Class[0], Enumeration.class)) {
            return (Enumeration)PatchProxy.accessDispatch(new Object[0], null, SensitiveMonitor.changeQuickRedirect, true, 7798, new Class[0], Enumeration.class);
        }
        Logger2.d("SensitiveMonitor", "getNetworkInterfaces");
        SensitiveMonitor.checkThrowException();
        // A SocketException from the platform call propagates, which is why the wrapper declares
        // it.
        return NetworkInterface.getNetworkInterfaces();
    }
}
