package com.lemon.faceu.sdk.utils;

import android.media.ExifInterface;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import java.io.Closeable;
import java.io.File;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Small static helpers for strings, numbers, directories and streams used across the app.
 */
public class StringUtils {
    private static final String TAG = "StringUtils";
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Cache directory named by CacheDirListener; null until it is set.
     */
    private static volatile String cacheDir;

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNullOrNil(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isListEmpty(List<?> list) {
        return isEmpty(list);
    }

    public static boolean isEmptyList(List<?> list) {
        return isEmpty(list);
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return isEmpty(collection);
    }

    /**
     * True when the text holds something other than white space.
     */
    public static boolean validate(String text) {
        return !isBlank(text);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * The text as one file-name part: path separators, characters file systems refuse and white
     * space become '_'; null gives "".
     */
    public static String toSafeName(String text) {
        return text == null ? "" : text.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseInt(String text, int defaultValue) {
        if (isBlank(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static int toInt(String text) {
        return parseInt(text, 0);
    }

    public static int toIntOrZero(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * Reads a version or counter value sent by the server; 0 when it is missing or malformed.
     */
    public static int parseValue(String text) {
        return parseInt(text, 0);
    }

    public static long parseLong(String text) {
        return parseLong(text, 0L);
    }

    public static long parseLong(String text, long defaultValue) {
        if (isBlank(text)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String text) {
        return parseFloat(text, 0f);
    }

    public static float parseFloat(String text, float defaultValue) {
        if (isBlank(text)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float toFloat(String text) {
        return parseFloat(text, 0f);
    }

    /**
     * Midnight (local time) of the given day, in milliseconds.
     */
    public static long toDayTimestamp(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            Logger2.w(TAG, "close failed, " + e.getMessage());
        }
    }

    /**
     * Creates the directory and its parents; true when it exists afterwards.
     */
    public static boolean mkdirs(String path) {
        if (isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs() || dir.isDirectory();
    }

    public static boolean makeDirs(String path) {
        return mkdirs(path);
    }

    public static boolean ensureDir(String path) {
        return mkdirs(path);
    }

    public static boolean ensureDirExists(String path) {
        return mkdirs(path);
    }

    public static void setCacheDir(String dir) {
        cacheDir = dir;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static int pxToDip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * Brings any angle into [0, 360).
     */
    public static int normalizeDegree(int degree) {
        int result = degree % 360;
        return result < 0 ? result + 360 : result;
    }

    /**
     * The MediaMuxer orientation hint accepts 0, 90, 180 or 270 only: the angle is normalized and
     * rounded to the nearest quarter turn.
     */
    public static int toOrientationHint(int degree) {
        int quarter = ((normalizeDegree(degree) + 45) / 90) % 4;
        return quarter * 90;
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 0xff;
            chars[i * 2] = HEX_DIGITS[value >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[value & 0x0f];
        }
        return new String(chars);
    }

    public static String bytesToHex(byte[] bytes) {
        return toHexString(bytes);
    }

    /**
     * Returns a new array holding data followed by tail.
     */
    public static byte[] appendBytes(byte[] data, byte[] tail) {
        if (tail == null || tail.length == 0) {
            return data;
        }
        if (data == null) {
            data = new byte[0];
        }
        byte[] result = new byte[data.length + tail.length];
        System.arraycopy(data, 0, result, 0, data.length);
        System.arraycopy(tail, 0, result, data.length, tail.length);
        return result;
    }

    /**
     * The app's cipher for its cached images is not part of this build: the buffer is left as it
     * is, so only plain image data decodes.
     */
    public static void decrypt(byte[] data, byte[] key) {
    }

    /**
     * True when the calling process is the one named processName.
     */
    public static boolean isCurrentProcess(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return isEqual(info.processName, processName);
            }
        }
        return false;
    }

    /**
     * Measures the time since it was created.
     */
    public static class Stopwatch {
        private final long start = SystemClock.elapsedRealtime();

        public long elapsed() {
            return SystemClock.elapsedRealtime() - start;
        }

        public long getElapsedTime() {
            return elapsed();
        }
    }

    /**
     * Records the camera rotation (0, 90, 180 or 270 degrees) as the JPEG file's EXIF orientation.
     */
    public static boolean applyRotation(String path, int rotation) {
        int orientation;
        switch ((rotation % 360 + 360) % 360) {
            case 90:
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            default:
                orientation = ExifInterface.ORIENTATION_NORMAL;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Logs a file the app has just saved, with its size.
     */
    public static void recordSavedFile(String path) {
        Logger2.info(TAG, "saved file: " + path + " (" + new File(path).length() + " bytes)");
    }

    /**
     * High-quality capture holds full-size bitmaps, so low-RAM devices are not supported.
     */
    public static boolean isDeviceSupported(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && !activityManager.isLowRamDevice();
    }
}
