/*
 * Collects device, SIM, network, CPU, memory and battery details, each returned on its own through
 * a static getter. Identifier reads go through the HardwareUtils$_lancet wrappers, so each one is
 * logged and checked before the platform is queried. Most getters catch failures and return null,
 * 0, -1, "" or "N/A" instead of throwing. CPU and memory details come from /proc and /sys files or
 * a cat child process, parsed with private helpers such as readFile. getCpuFrequency chains
 * getCpuMaxFrequency, convertSize and getCpuCore into one display string.
 */
package com.ss.android.deviceregister.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.base.log.SecurityLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class HardwareUtils {

    /**
     * Used only for the SecurityLog messages in getBluetoothMacAddress.
     */
    private static final String TAG = "hwinfo";

    @SuppressLint("HardwareIds")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    @SuppressLint("HardwareIds")
    public static String[] getSimSerialNumbers(Context ctx) {
        // Stays null for a null context, a null or empty subscription list, or an exception thrown
        // before the array is created.
        String[] result = null;
	if (ctx == null) {
	    return result;
        }
        try {
            // From LOLLIPOP_MR1 on, the array holds one ICCID per active subscription, in list
            // order. For example, two active SIMs give a two-element array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(ctx);
                List<SubscriptionInfo> list = HardwareUtils$_lancet.getActiveSubscriptionInfoList(subscriptionManager);
                if (list != null && !list.isEmpty()) {
                    result = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        result[i] = list.get(i).getIccId();
                    }
                }
            } else {
                // Older releases always get a one-element array, even when the serial read returns
                // null.
                result = new String[1];
                TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                result[0] = HardwareUtils$_lancet.getSimSerialNumber(manager);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    @SuppressLint("HardwareIds")
    public static String getSecureAndroidId(Context ctx) {
        try {
            // A null context raises NullPointerException here; it is caught and turned into null.
            return Settings.Secure.getString(ctx.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context ctx) {
      // The debug line is written before the lookup, whether or not the lookup succeeds.
      Log.d("getDeviceId","CHINA DEVICEID");
        try {
            TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // An Exception from the wrapper or the service lookup gives null; an Error is not
            // caught.
            return HardwareUtils$_lancet.getDeviceId(manager);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<ScanResult> getWifiInformation(Context ctx) {
        if (ctx == null) {
            return null;
        }
        List<ScanResult> result = null;
        try {
            WifiManager manager = (WifiManager) ctx.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // Any Exception, including one from the wrapper's check, leaves the result null.
            result = HardwareUtils$_lancet.getScanResults(manager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JSONArray getCellInformation(Context ctx) {
        if (ctx == null) {
            return null;
        }
        JSONArray result = null;
        try {
            // Exceptions from CellInfoCompat are swallowed and null is returned.
            result = CellInfoCompat.getCellInformation(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static WifiInfo getWifiInfo(Context ctx) {
        if (ctx == null) {
            return null;
        }
        try {
            WifiManager manager = (WifiManager) ctx.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo result = manager.getConnectionInfo();
            // Returns the WifiInfo only while the Wi-Fi network state is CONNECTED and the SSID is
            // non-null. If getNetworkInfo returns null, the NullPointerException is caught and
            // null is returned.
            ConnectivityManager connectManager = (ConnectivityManager) ctx.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only report the connection info while Wi-Fi is actually connected
            if (connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED
                    && HardwareUtils$_lancet.getSSID(result) != null) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getConnectedWifiMacAddress(Context ctx) {
        String result = null;
        try {
            // Going through getWifiInfo restricts the BSSID to a currently connected network;
            // otherwise the result is null.
            WifiInfo wiFiInfo = getWifiInfo(ctx);
            if (wiFiInfo == null) {
                return null;
            }
            result = HardwareUtils$_lancet.getBSSID(wiFiInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        String mac = null;
        // The MAC is first taken from the connected WifiInfo. When Wi-Fi is not connected, mac
        // stays null and the interface scan below runs.
        WifiInfo info = getWifiInfo(context);
        if (info != null) {
            mac = HardwareUtils$_lancet.getMacAddress(info);
        }
        // A placeholder or empty MAC triggers the fallback of scanning network interfaces for the
        // Wi-Fi interface's hardware address.
        if (DEFAULT_MAC_ADDRESS.equals(mac) || TextUtils.isEmpty(mac)) {
            try {
                Enumeration<NetworkInterface> e = HardwareUtils$_lancet.getNetworkInterfaces();
                // The interface name is read once, before the loop; when the property lookup
                // fails, it is "wlan0".
                String interfaceName = getNetworkInterfaceName();
                while (e.hasMoreElements()) {
                    NetworkInterface networkInterface = e.nextElement();
                    byte[] address = networkInterface.getHardwareAddress();
                    if (address != null && address.length != 0) {
                        StringBuilder buf = new StringBuilder();
                        for (byte b : address) {
                            // With %02X a Byte prints as two unsigned hex digits. For example,
                            // bytes 0x0A and 0xAB give "0A:AB:", and the trailing colon is then
                            // removed to leave "0A:AB".
                            buf.append(String.format("%02X:", b));
                        }
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        String temp = buf.toString();
                        // Only an interface whose name matches is returned. If none matches, mac
                        // keeps its earlier value: null, empty or the placeholder.
                        if (networkInterface.getName().equals(interfaceName)) {
                            mac = temp;
                            return mac;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mac;
    }

    @SuppressLint("HardwareIds")
    public static String getIMSI(Context ctx) {
        // The result is null for a null context, a missing TelephonyManager or any Exception from
        // the wrapper.
        String imsi = null;
        if (ctx == null) {
            return null;
        }
        try {
            TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                imsi = HardwareUtils$_lancet.getSubscriberId(manager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    public static String getCpuModel() {
        String result = null;
        FileReader reader = null;
        BufferedReader in = null;
        try {
            // Scans /proc/cpuinfo line by line and stops at the first line whose key contains
            // "Hardware" or "model name".
            reader = new FileReader("/proc/cpuinfo");
            in = new BufferedReader(reader);
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                } else if (line.contains(":")) {
                    String[] strs = line.split(":");
                    if (strs[0].contains("Hardware") || strs[0].contains("model name")) {
                        // Keeps the text after the first colon without trimming, so "Hardware\t:
                        // abc" yields " abc".
                        result = strs[1];
                        break;
                    }
                }
            }
            // Closing happens only on the success path here; the catch blocks below repeat it for
            // the failure paths.
            try {
                reader.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            try {
                if (reader != null) {
                    reader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return result;
            }
        } catch (Throwable th) {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Precise rethrow lets this compile without a throws clause, because only unchecked
            // throwables can reach this branch.
            throw th;
        }
        return result;
    }

    @SuppressLint("HardwareIds")
    public static String getBluetoothMacAddress(Context ctx) {
        if (ctx == null) {
            return null;
        }
        String mac = null;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // A null default adapter means the device has no Bluetooth; the method logs that in
            // debug builds and returns null.
            if (bluetoothAdapter == null) {
                if (SecurityLog.debug()) {
                    SecurityLog.d(TAG, "没有蓝牙设备");
                }
            } else if (HardwareUtils$_lancet.isEnabled(bluetoothAdapter)) {
                mac = HardwareUtils$_lancet.getBluetoothAdapterAddress(bluetoothAdapter);
                // When the adapter reports the placeholder address, the "bluetooth_address" secure
                // setting is read instead.
                if (DEFAULT_MAC_ADDRESS.equals(mac)) {
                    mac = Settings.Secure.getString(ctx.getContentResolver(), "bluetooth_address");
                }
            } else if (SecurityLog.debug()) {
                SecurityLog.d(TAG, "蓝牙未开启");
            }
        } catch (Exception e) {
            // Any Exception gives null, even if an address was already read.
            e.printStackTrace();
            return null;
        }
        return mac;
    }

    public static String getConnectedWifiName(Context ctx) {
        String result = null;
        WifiInfo wiFiInfo = getWifiInfo(ctx);
        if (wiFiInfo == null) {
            return null;
        }
        // The SSID is read through the wrapper a second time, after getWifiInfo has already
        // checked it once.
        result = HardwareUtils$_lancet.getSSID(wiFiInfo);
        return result;
    }

    public static long getMemorySize() {
        // Stays -1 when no MemTotal line is found or reading fails.
        long mem_size = -1;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                if (!TextUtils.isEmpty(line) && line.contains("MemTotal")) {
                    // MemTotal is reported in kB
                    mem_size = 1024 * Long.parseLong(Pattern.compile("[^0-9]").matcher(line).replaceAll("").trim());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both readers are closed in finally on every path; closing the FileReader first is
            // harmless because BufferedReader.close closes it again.
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mem_size;
    }

    public static String getMinCpuFreq() {
        String result = "";
        InputStream is = null;
        try {
            // Reads cpu0's minimum frequency by starting cat as a child process and reading its
            // stdout.
            String[] cmd = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            is = new ProcessBuilder(cmd).start().getInputStream();
            // The whole 24-byte buffer is decoded on every read. For example, "300000\n" leaves 17
            // NUL characters after it, and the final trim strips them along with the newline,
            // since trim removes every character at or below U+0020.
            byte[] buffer = new byte[24];
            while (is.read(buffer) != -1) {
                result = result + new String(buffer);
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // Any IOException makes the result "N/A".
            result = "N/A";
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
        return result.trim();
    }

    public static String getMaxCpuFreq() {
        String result = "";
        InputStream is = null;
        try {
            // Same procedure as getMinCpuFreq, but it reads cpuinfo_max_freq, and an IOException
            // also gives "N/A".
            String[] cmd = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            is = new ProcessBuilder(cmd).start().getInputStream();
            byte[] buffer = new byte[24];
            while (is.read(buffer) != -1) {
                result = result + new String(buffer);
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
        return result.trim();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getMobileVersion() {
        return Build.DISPLAY;
    }

    public static String getCPUABI() {
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 all supported ABIs are joined with commas, for example
            // "arm64-v8a,armeabi-v7a"; older releases report only Build.CPU_ABI.
            return TextUtils.join(",", Build.SUPPORTED_ABIS);
        }
        return Build.CPU_ABI;
    }

    public static String getCPUManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getCurrentProcessName(Context ctx) {
        if (ctx == null) {
            return null;
        }
        // The result is empty when no running process matches this pid, and null when the context
        // is null or an exception occurs.
        String processName = "";
        try {
            int pID = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) ctx.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pID) {
                    processName = appProcess.processName;
                    break;
                }
            }
            return processName;
        } catch (Exception e) {
            return null;
        }
    }

    
    public static int getSIMState(Context ctx) {
        if (ctx == null) {
            // 0 equals TelephonyManager.SIM_STATE_UNKNOWN. This read does not go through the
            // wrapper class.
            return 0;
        }
        TelephonyManager manager = (TelephonyManager) ctx.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return 0;
        }
        return manager.getSimState();
    }

    private static String getNetworkInterfaceName() {
        String interfaceName = "wlan0";
        try {
            // Calls the hidden static SystemProperties.get(key, default) by reflection. The Class
            // object passed as receiver is ignored for a static method, and any failure falls back
            // to "wlan0".
            Class<?> classSystemProperty = Class.forName("android.os.SystemProperties");
            return (String) classSystemProperty.getMethod("get", new Class[]{String.class, String.class}
                    ).invoke(classSystemProperty, new Object[]{"wifi.interface", "wlan0"});
        } catch (Exception e) {
            e.printStackTrace();
            return interfaceName;
        }
    }

    public static String getVoiceMailNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().
                getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager or an Exception from the wrapper gives null.
        if (tm == null) {
            return null;
        }
        try {
            return HardwareUtils$_lancet.getVoiceMailNumber(tm);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCpuFrequency() {
        // Takes the highest per-core frequency in kHz and converts it to a label. For example,
        // 1800000 gives "1.8G", and eight cores turn that into "1.8G 八核".
        String result = convertSize(getCpuMaxFrequency());
        String model = Build.MODEL;
        // For the two listed Samsung models, a fixed label is appended and the core count is not
        // consulted.
        if (Build.BRAND.equalsIgnoreCase("samsung") &&
                (model.equalsIgnoreCase("sch-i959") || model.equalsIgnoreCase("gt-i9500"))) {
            result = result + " 四核+四核";
        } else {
            // Core counts other than 1, 2, 4, 6 or 8 add no suffix, so only the frequency label is
            // returned.
            switch (getCpuCore()) {
                case 1:
                    result = result + " 单核";
                    break;
                case 2:
                    result = result + " 双核";
                    break;
                case 4:
                    result = result + " 四核";
                    break;
                case 6:
                    result = result + " 六核";
                    break;
                case 8:
                    result = result + " 八核";
                    break;
            }
        }
        return result.trim();
    }

    public static int getCpuCore() {
        try {
            // Counts entries named cpu0 through cpu99. For example, cpu0 to cpu7 plus cpufreq and
            // cpuidle give 8. A null listing throws inside the try and gives 0.
            return new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                public boolean accept(File pathname) {
                    return Pattern.matches("cpu[0-9]{1,2}", pathname.getName());
                }
            }).length;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getCpuMaxFrequency() {
        File cpuRoot = new File("/sys/devices/system/cpu");
        if (cpuRoot.exists()) {
            File[] cores = cpuRoot.listFiles(new FileFilter() {
                public boolean accept(File pathname) {
                    // This pattern allows a single digit only, so cores numbered 10 and above are
                    // not checked here, unlike getCpuCore.
                    return Pattern.matches("cpu[0-9]", pathname.getName());
                }
            });
            if (cores != null && cores.length > 0) {
                List<Integer> freqList = new ArrayList();
                for (File core : cores) {
                    String curCpuPath = core.getAbsolutePath();
                    try {
                        // Each core's value is the largest of its max, current and min readings.
                        // Example: 1804800, 998400 and 300000 give 1804800. A missing file makes
                        // readFile return "", parseInt throws, and that core is skipped entirely.
                        int freq = Integer.parseInt(readFile(curCpuPath + CPU_FREQ_CPU_INFO_MAX_FREQ));
                        freq = Math.max(freq, Integer.parseInt(readFile(curCpuPath + CPU_FREQ_SCALING_CUR_FREQ)));
                        freq = Math.max(freq, Integer.parseInt(readFile(curCpuPath + CPU_FREQ_CPU_INFO_MIN_FREQ)));
                        if (freq > 0) {
                            freqList.add(freq);
                        }
                    } catch (Throwable th) {
                    }
                }
                if (freqList.isEmpty()) {
                    return 0;
                }
                // After sorting ascending, the last element is the highest frequency across all
                // cores.
                Collections.sort(freqList);
                return freqList.get(freqList.size() - 1).intValue();
            }
        }
        return 0;
    }

    public static String convertSize(int size) {
        // The input is in kHz, and integer division gives MHz. Values inside a band snap to a
        // round label: 820000 becomes 820, which gives "800M". Values outside every band are
        // formatted directly: 450000 gives "450M" and 1500000 gives "1.5G".
        int mhz = size / 1000;
        if (mhz > 360 && mhz < 440) {
            return "400M";
        }
        if (mhz > 460 && mhz < 540) {
            return "500M";
        }
        if (mhz > 560 && mhz < 640) {
            return "600M";
        }
        if (mhz > 660 && mhz < 740) {
            return "700M";
        }
        if (mhz > 760 && mhz < 840) {
            return "800M";
        }
        if (mhz > 860 && mhz < 940) {
            return "900M";
        }
        if (mhz > 960 && mhz < 1040) {
            return "1G";
        }
        try {
            if (mhz < 1000) {
                return String.format(Locale.getDefault(), "%dM", new Object[]{Integer.valueOf(mhz)});
            }
            // The default locale sets the decimal separator, so some locales produce "1,5G".
            return String.format(Locale.getDefault(), "%.1fG", new Object[]{Float.valueOf(((float) mhz) / 1000.0f)});
        } catch (Exception e) {
            return "0M";
        }
    }

    private static String readFile(String path) {
        FileInputStream in = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String result = "";
        File file = new File(path);
        // A missing file yields "" rather than an exception, which callers that parse numbers rely
        // on failing on.
        if (!file.exists()) {
            return result;
        }
        try {
            in = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(in));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                // Lines are joined with no separator, so line breaks are lost.
                sb.append(line);
            }
            result = sb.toString();
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // As in getCpuModel, precise rethrow allows this without a throws clause.
            throw th;
        }
        return result;
    }

    public static boolean checkMultiTouch(Context ctx) {
        boolean isSupportMultiTouch = false;
        try {
            // A null context or a PackageManager failure is caught and gives false.
            isSupportMultiTouch = ctx.getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSupportMultiTouch;
    }

    public static String getBatteryTemp(Context ctx) {
        if (ctx == null) {
            return null;
        }
        // Passing a null receiver returns the current sticky BATTERY_CHANGED intent without
        // registering anything.
        Intent batteryInfoIntent = ctx.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        if (batteryInfoIntent == null) {
            return null;
        }
        // The extra is in tenths of a degree Celsius. For example, 312 becomes 31.2, which gives
        // "31.2°C". Zero, a negative value or a missing extra gives null.
        int temp = batteryInfoIntent.getIntExtra("temperature", -1);
        if (temp > 0) {
            return tempToStr(((float) temp) / 10.0f, 1);
        }
        return null;
    }

    private static String tempToStr(float temp, int type) {
        if (temp <= 0.0f) {
            return "";
        }
        // Only type 1 is passed within this class. Type 2 computes (t*9+160)/5, the same as
        // t*9/5+32, so 31.2 gives 88.16, shown as "88.2°F".
        if (type == 2) {
            return String.format(Locale.getDefault(), "%.1f°F", new Object[]{Float.valueOf((temp * 9.0f + 160.0f) / 5.0f)});
        }
        return String.format(Locale.getDefault(), "%.1f°C", new Object[]{Float.valueOf(temp)});
    }

    public static boolean hasGPSDevice(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        List<String> providers = locationManager.getAllProviders();
        if (providers == null) {
            return false;
        }
        // True only when the provider list includes "gps"; a missing service or a null list gives
        // false.
        return providers.contains("gps");
    }

    public static String getBatteryVolt(Context ctx) {
        if (ctx == null) {
            return null;
        }
        Intent batteryInfoIntent = ctx.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        if (batteryInfoIntent == null) {
            return null;
        }
        int volt = batteryInfoIntent.getIntExtra("voltage", -1);
        // The raw integer is returned as text; zero, a negative value or a missing extra gives
        // null.
        if (volt > 0) {
            return String.valueOf(volt);
        }
        return null;
    }

    public static String getKernelVersion() {
        // Returns /proc/version with its lines joined, or "" when the file is absent.
        return readFile("/proc/version");
    }

    public static String getGaid(Context ctx) {
        // Returns "" whatever context is passed.
        return "";
    }

    /**
     * These three suffixes are appended to each core directory path in getCpuMaxFrequency.
     */
    private static final String CPU_FREQ_SCALING_CUR_FREQ= "/cpufreq/scaling_cur_freq";
    private static final String CPU_FREQ_CPU_INFO_MAX_FREQ= "/cpufreq/cpuinfo_max_freq";
    private static final String CPU_FREQ_CPU_INFO_MIN_FREQ= "/cpufreq/cpuinfo_min_freq";
    /**
     * Compared in getMacAddress and getBluetoothMacAddress; a match sends each of them to its
     * fallback source.
     */
    private static final String DEFAULT_MAC_ADDRESS= "02:00:00:00:00:00";
    private static String sGaid;

}
