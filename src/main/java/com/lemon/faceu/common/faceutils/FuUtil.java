/*
 * Static helpers for an Android app: screen and display metrics, dp-to-pixel conversion, time and
 * duration formatting, MD5 hashing, phone-number and "@"-suffix parsing, color blending, media
 * inspection, device state queries, and a small preference-backed cache of GPU info strings. Most
 * public methods open with a PatchProxy guard: when PatchProxy.isSupport reports a replacement for
 * that method, accessDispatch runs with the same arguments and the body below it is skipped.
 * Screen width and height are cached in static fields, with -1 meaning "not read yet"; the getters
 * fill them lazily through initScreenSize, and reset clears them. Many helpers reach the
 * application Context through FuCore, so FuCore must be set up before they are called.
 */
package com.lemon.faceu.common.faceutils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * All members are static, so the cached sizes, flags and times below are process-wide and shared
 * by every caller.
 */
public class FuUtil {
    static final String TAG = "FuUtil";
    /**
     * Filled by initScreenSize; the getters treat -1 as "not read yet" and read the display before
     * returning.
     */
    static int screenWidth = -1;
    static int screenHeight = -1;
    /**
     * Written only by initNavigationBarHeight; reset leaves it as it is.
     */
    static int navigationBarHeight = -1;

    public static int frameWidth, frameHeight;
    public static float scaleFactor;

    public static long defaultSyncTime = -413;
    /**
     * Starts equal to defaultSyncTime and changes only through setSyncTime.
     */
    private static long syncTime = -413;
    public static long startTime;
    public static int msPerSecond = 1000;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Computed once during class initialization from msPerSecond, giving 60000; assigning
     * msPerSecond later does not update it.
     */
    public static int msPerMinute = msPerSecond * 60;

    /**
     * Stored by setDeviceFlag and returned by getDeviceFlag; false until set.
     */
    static boolean deviceFlag = false;

    public static int rotationOffset = 0;

    /**
     * Callback used by anyMatch to decide whether one collection item matches the operand passed
     * with it.
     */
    public interface ItemMatcher<T, M> {
        boolean matches(T lhs, M rhs);
    }

    /**
     * Clears only the cached width and height, so the next getScreenWidth or getScreenHeight call
     * re-reads the display metrics.
     */
    public static void reset() {
        screenWidth = -1;
        screenHeight = -1;
    }

    public static int getScreenWidth() {
        // The PatchProxy pair follows the pattern used across the class: if a replacement exists
        // for this method, its boxed Integer result is returned and the cached lookup below never
        // runs.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 754, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 754, new Class[0], Integer.TYPE)).intValue();
        }
        // initScreenSize sets width and height together, so the first call to either getter fills
        // both caches.
        if (-1 == screenWidth) {
            initScreenSize();
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 755, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 755, new Class[0], Integer.TYPE)).intValue();
        }
        if (-1 == screenHeight) {
            initScreenSize();
        }
        return screenHeight;
    }

    public static void setRotationOffset(int rotationOffset2) {
        rotationOffset = rotationOffset2;
    }

    public static int getRotationOffset() {
        return rotationOffset;
    }

    /**
     * Returns the full display height in pixels, using the application Context from FuCore when
     * context is null.
     */
    public static int getRealHeightByContext(Context context) {
        Context context2;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 756, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 756, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        if (context != null) {
            context2 = context;
        } else {
            context2 = FuCore.getInstance().getContext();
        }
        WindowManager windowManager = (WindowManager) context2.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics display_metrics = new DisplayMetrics();
            // getRealMetrics exists from API 17 and reports the whole display, including system
            // decoration areas; older releases only offer getMetrics, which can report a smaller
            // height.
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(display_metrics);
            } else {
                display.getMetrics(display_metrics);
            }
            return display_metrics.heightPixels;
        }
        // Without a WindowManager, the cached height from initScreenSize is returned instead.
        return getScreenHeight();
    }

    static void initScreenSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 757, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 757, new Class[0], Void.TYPE);
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) FuCore.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getRealHeightByActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 758, new Class[]{Activity.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 758, new Class[]{Activity.class}, Integer.TYPE)).intValue();
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metricsControl = new DisplayMetrics();
        try {
            // Calls getRealMetrics through reflection; if the method is absent or the call fails,
            // the catch below returns the cached height instead.
            Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class}).invoke(display, new Object[]{metricsControl});
            return metricsControl.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return getScreenHeight();
        }
    }

    public static int dipToPx(float dipValue) {
        if (PatchProxy.isSupport(new Object[]{new Float(dipValue)}, null, changeQuickRedirect, true, 759, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(dipValue)}, null, changeQuickRedirect, true, 759, new Class[]{Float.TYPE}, Integer.TYPE)).intValue();
        }
        // Adding 0.5 before the int cast rounds positive values half up: density 3.0 and 4.5 dp
        // gives 13.5 + 0.5 = 14 px. Negative inputs truncate toward zero instead, so -1 dp at
        // density 2.0 gives -1.5, which casts to -1.
        return (int) ((FuCore.getInstance().getContext().getResources().getDisplayMetrics().density * dipValue) + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dipValue)}, null, changeQuickRedirect, true, 760, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dipValue)}, null, changeQuickRedirect, true, 760, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        }
        // Same rounding as dipToPx, but it uses the density of the given Context instead of the
        // application one, so context must be non-null.
        return (int) ((context.getResources().getDisplayMetrics().density * dipValue) + 0.5f);
    }

    public static long getCurrentMillis() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 761, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 761, new Class[0], Long.TYPE)).longValue();
        }
        return System.currentTimeMillis();
    }

    public static int getCurrentSeconds() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 762, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 762, new Class[0], Integer.TYPE)).intValue();
        }
        // Whole seconds since the epoch, truncated by the long division before the narrowing int
        // cast.
        return (int) (System.currentTimeMillis() / ((long) msPerSecond));
    }

    public static String formatDateTime(long timeseconds) {
        if (PatchProxy.isSupport(new Object[]{new Long(timeseconds)}, null, changeQuickRedirect, true, 763, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(timeseconds)}, null, changeQuickRedirect, true, 763, new Class[]{Long.TYPE}, String.class);
        }
        // Takes seconds, not milliseconds: the value is widened to long and multiplied by 1000
        // before the Date is built, and the text uses the device's default time zone. A new
        // formatter is created on each call, so no formatter instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(((long) msPerSecond) * timeseconds));
    }

    public static String formatShortDate(long timeseconds) {
        if (PatchProxy.isSupport(new Object[]{new Long(timeseconds)}, null, changeQuickRedirect, true, 764, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(timeseconds)}, null, changeQuickRedirect, true, 764, new Class[]{Long.TYPE}, String.class);
        }
        // Same seconds-to-Date conversion as formatDateTime, printed with a two-digit year and
        // without seconds.
        return new SimpleDateFormat("yy/MM/dd HH:mm", Locale.US).format(new Date(((long) msPerSecond) * timeseconds));
    }


    public static void hideSoftInput(Context ctx) {
        if (!PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 765, new Class[]{Context.class}, Void.TYPE)) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            // ctx must be an Activity because of this cast; when no view holds focus there is no
            // window token, and the keyboard is left as it is.
            View currentFocus = ((Activity) ctx).getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 765, new Class[]{Context.class}, Void.TYPE);
        }
    }

    @NonNull
    public static String md5(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, 766, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, 766, new Class[]{String.class}, String.class);
        }
        try {
            // Hashes the UTF-8 bytes of s, so s must be non-null.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
            for (byte b : messageDigest) {
                // Masking with 255 turns the signed byte into 0..255. Values under 16 get a
                // leading "0", so every byte yields exactly two lowercase hex digits (0x0A becomes
                // "0a") and the result is always 32 characters.
                int digest_byte = b & 255;
                if (digest_byte < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(digest_byte));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e2) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e2);
        }
    }

    public static String getVersion(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 767, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 767, new Class[]{Context.class}, String.class);
        }
        return DeviceInfo.getVersionName();
    }

    public static boolean isEnabled(Context context) {
        return true;
    }

    public static int getVersionCode(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 768, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 768, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        return DeviceInfo.getVersionCode();
    }

    /**
     * Vibrates for millis milliseconds through the Activity's Vibrator service.
     */
    public static void vibrate2(Activity act, long millis) {
        if (!PatchProxy.isSupport(new Object[]{act, new Long(millis)}, null, changeQuickRedirect, true, 769, new Class[]{Activity.class, Long.TYPE}, Void.TYPE)) {
            ((Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(millis);
        } else {
            PatchProxy.accessDispatch(new Object[]{act, new Long(millis)}, null, changeQuickRedirect, true, 769, new Class[]{Activity.class, Long.TYPE}, Void.TYPE);
        }
    }

    public static int countNonSpaceChars(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, 770, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, 770, new Class[]{String.class}, Integer.TYPE)).intValue();
        } else if (s == null || s.length() == 0) {
            return 0;
        } else {
            int count2 = 0;
            for (int i = 0; i < s.length(); i++) {
                // Only the ASCII space is skipped; tabs, newlines and other whitespace still
                // count, so "a b\t" gives 3.
                count2 = (' ' == s.charAt(i) ? 0 : 1) + count2;
            }
            return count2;
        }
    }

    public static String md5WithSalt(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, true, 771, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, true, 771, new Class[]{String.class}, String.class);
        }
        // Prefixes a fixed string to content and hashes twice, with the inner 32-character hex
        // digest itself hashed. md5 already emits lowercase hex, so toLowerCase leaves the text
        // unchanged.
        return md5(md5("acme" + content)).toLowerCase();
    }

    public static String normalizePhoneNumber(String sUnreg) {
        if (PatchProxy.isSupport(new Object[]{sUnreg}, null, changeQuickRedirect, true, 772, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{sUnreg}, null, changeQuickRedirect, true, 772, new Class[]{String.class}, String.class);
        }
        // replace removes every occurrence of "+86", not just a leading one, and spaces and dashes
        // are removed next; sUnreg must be non-null.
        String sUnreg2 = sUnreg.replace("+86", "");
        String sUnreg3 = sUnreg2.replace(" ", "");
        String sUnreg4 = sUnreg3.replace("-", "");
        try {
            // Any remaining non-digit character is dropped, so "+86 123-45(67)" becomes "1234567";
            // because only digits survive, trim has nothing left to remove.
            return Pattern.compile("[^0-9]").matcher(sUnreg4).replaceAll("").trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAtSuffix(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, null, changeQuickRedirect, true, 773, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{id}, null, changeQuickRedirect, true, 773, new Class[]{String.class}, String.class);
        }
        // 64 is the char code of '@', so this finds the last '@' in id.
        int atPos = id.lastIndexOf(64);
        if (-1 == atPos) {
            return "";
        }
        // The '@' itself is kept: "a@b@mass" gives "@mass", and an id without '@' gives "".
        return id.substring(atPos);
    }

    public static int getChatTypeFromSuffix(String username) {
        if (PatchProxy.isSupport(new Object[]{username}, null, changeQuickRedirect, true, 774, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{username}, null, changeQuickRedirect, true, 774, new Class[]{String.class}, Integer.TYPE)).intValue();
        } else if (StringUtils.isEmpty(username)) {
            return -1;
        } else {
            // Matching is exact and case-sensitive: "x@user" maps to 0, "x@mass" to 1, and
            // anything else, including "x@USER", to -1.
            if (getAtSuffix(username).equals("@user")) {
                return 0;
            }
            if (getAtSuffix(username).equals("@mass")) {
                return 1;
            }
            return -1;
        }
    }

    public static void setSyncTime(long syncTime2) {
        syncTime = syncTime2;
    }

    public static long getSyncTime() {
        return syncTime;
    }

    public static boolean isAirplaneModeOn() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 775, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 775, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Reads the system setting as an int with 0 as the default, so a missing setting counts as
        // off.
        return Settings.System.getInt(FuCore.getInstance().getContext().getContentResolver(), "airplane_mode_on", 0) != 0;
    }

    public static <T, M> boolean anyMatch(Collection<T> collection, M op, ItemMatcher<T, M> matcher) {
        if (PatchProxy.isSupport(new Object[]{collection, op, matcher}, null, changeQuickRedirect, true, 776, new Class[]{Collection.class, Object.class, ItemMatcher.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{collection, op, matcher}, null, changeQuickRedirect, true, 776, new Class[]{Collection.class, Object.class, ItemMatcher.class}, Boolean.TYPE)).booleanValue();
        }
        boolean result = false;
        for (T item : collection) {
            // The non-short-circuit | runs matcher on every item, even after a match is found; an
            // empty collection returns false.
            result = matcher.matches(item, op) | result;
        }
        return result;
    }

    public static String describeBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 777, new Class[]{Bitmap.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 777, new Class[]{Bitmap.class}, String.class);
        } else if (bitmap == null) {
            return null;
        } else {
            // Produces text such as "[100x200, ARGB_8888]"; a null config prints as "null".
            return "[" + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + bitmap.getConfig() + "]";
        }
    }

    // true when the ringer mode is anything other than normal (silent or vibrate)
    public static boolean isRingerOn() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 778, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 778, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return ((AudioManager) FuCore.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    public static boolean isInCall() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 779, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 779, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Any call state other than idle, meaning ringing or off-hook, counts as being in a call.
        return ((TelephonyManager) FuCore.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    public static boolean isWifiConnected(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 780, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 780, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            ConnectivityManager mCM = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mCM == null) {
                return false;
            }
            // A connection still being set up also counts as connected.
            NetworkInfo networkInfo = mCM.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
    }

    public static boolean isSameDay(long timestamp1, long timestamp2) {
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp1), new Long(timestamp2)}, null, changeQuickRedirect, true, 781, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(timestamp1), new Long(timestamp2)}, null, changeQuickRedirect, true, 781, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date(timestamp1));
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date(timestamp2));
        // Both timestamps are milliseconds read in the default time zone; fields 1 and 6 are
        // Calendar.YEAR and Calendar.DAY_OF_YEAR, so both the year and the day within it must
        // match.
        if (calendar1.get(1) != calendar2.get(1) || calendar1.get(6) != calendar2.get(6)) {
            return false;
        }
        return true;
    }

    public static String getDurationRange(long duration) {
        // duration is in milliseconds, and the integer division truncates, so 119999 ms is 1
        // minute and lands in "0~1min"; negative durations also fall into that first bucket.
        long durationMin = duration / ((long) msPerMinute);
        if (durationMin <= 1) {
            return "0~1min";
        }
        // Each bucket includes its upper bound: exactly 3 minutes gives "1~3min", exactly 60 gives
        // "30~60min" because that test comes first, and 61 gives "1h以上".
        if (durationMin > 1 && durationMin <= 3) {
            return "1~3min";
        }
        if (durationMin > 3 && durationMin <= 5) {
            return "3~5min";
        }
        if (durationMin > 5 && durationMin <= 10) {
            return "5~10min";
        }
        if (durationMin > 10 && durationMin <= 20) {
            return "10~20min";
        }
        if (durationMin > 20 && durationMin <= 30) {
            return "20~30min";
        }
        if (durationMin > 30 && durationMin <= 60) {
            return "30~60min";
        }
        if (durationMin >= 60) {
            return "1h以上";
        }
        return "0";
    }

    public static String getShortDurationRange(long duration) {
        long durationMin = duration / ((long) msPerMinute);
        // Under one whole minute, seconds decide the bucket and are truncated too: 5999 ms is 5 s
        // and returns "5s以下", while 20001 to 59999 ms ends in "20s~1min".
        if (durationMin < 1) {
            long durationSec = duration / ((long) msPerSecond);
            if (durationSec <= 5) {
                return "5s以下";
            }
            if (durationSec > 5 && durationSec <= 10) {
                return "5s~10s";
            }
            if (durationSec > 10 && durationSec <= 15) {
                return "10s~15s";
            }
            if (durationSec > 15 && durationSec <= 20) {
                return "15s~20s";
            }
            return "20s~1min";
        } else if (durationMin >= 1 && durationMin <= 3) {
            return "1min~3min";
        } else {
            if (durationMin > 3 && durationMin <= 5) {
                return "3~5min";
            }
            if (durationMin > 5 && durationMin <= 10) {
                return "5~10min";
            }
            if (durationMin > 10) {
                return "10min以上";
            }
        }
        return "0";
    }

    public static int blendColor(int color1, int color2, float ratio) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color1), new Integer(color2), new Float(ratio)}, null, changeQuickRedirect, true, 782, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(color1), new Integer(color2), new Float(ratio)}, null, changeQuickRedirect, true, 782, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Integer.TYPE)).intValue();
        }
        int r1 = Color.red(color1);
        int b1 = Color.blue(color1);
        int g1 = Color.green(color1);
        int a1 = Color.alpha(color1);
        int r2 = Color.red(color2);
        int b2 = Color.blue(color2);
        int g2 = Color.green(color2);
        int a2 = Color.alpha(color2);
        // Each channel is start + (end - start) * ratio, rounded by adding 0.5 before the int
        // cast. Opaque black blended with opaque white at 0.5 gives 0 + 127.5 + 0.5 = 128 per
        // color channel, so 0xFF808080. ratio should stay within 0..1, because Color.argb combines
        // the shifted values without clamping, and an out-of-range channel would spill into its
        // neighbours.
        return Color.argb((int) (((double) a1) + (((double) ((a2 - a1) * ratio)) + 0.5d)), (int) (((double) r1) + (((double) ((r2 - r1) * ratio)) + 0.5d)), (int) (((double) g1) + (((double) ((g2 - g1) * ratio)) + 0.5d)), (int) (((double) b1) + (((double) ((b2 - b1) * ratio)) + 0.5d)));
    }

    public static String toHttps(String logo_url) {
        if (PatchProxy.isSupport(new Object[]{logo_url}, null, changeQuickRedirect, true, 783, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{logo_url}, null, changeQuickRedirect, true, 783, new Class[]{String.class}, String.class);
        } else if (StringUtils.isEmpty(logo_url)) {
            return logo_url;
        } else {
            if (logo_url.startsWith("http://")) {
                return "https://" + logo_url.substring("http://".length());
            }
            return logo_url;
        }
    }

    public static float getVideoDuration(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 784, new Class[]{String.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 784, new Class[]{String.class}, Float.TYPE)).floatValue();
        } else if (StringUtils.isEmpty(filePath)) {
            return 0.0f;
        } else {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(filePath);
                    // Key 9 is METADATA_KEY_DURATION, a millisecond count as text, so the result
                    // is in milliseconds; a null or non-numeric value throws, and the catch
                    // returns 0.
                    String extractMetadata = retriever.extractMetadata(9);
                    return Float.valueOf(extractMetadata).floatValue();
                } finally {
                    // release runs on success and on failure, so the retriever's native resources
                    // are freed before the method returns or falls into the catch.
                    retriever.release();
                }
            } catch (Exception e) {
                Logger2.error(TAG, "get video length failed");
                return 0.0f;
            }
        }
    }

    public static void initNavigationBarHeight(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 785, new Class[]{Context.class}, Void.TYPE)) {
            Resources resource = context.getResources();
            // Looks up the framework dimension "navigation_bar_height" by name in the "android"
            // package and caches its size in pixels.
            navigationBarHeight = resource.getDimensionPixelSize(resource.getIdentifier("navigation_bar_height", "dimen", "android"));
            Logger2.info(TAG, "navigation bar height:%d", Integer.valueOf(navigationBarHeight));
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 785, new Class[]{Context.class}, Void.TYPE);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, null, changeQuickRedirect, true, 786, new Class[]{Drawable.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{drawable}, null, changeQuickRedirect, true, 786, new Class[]{Drawable.class}, Bitmap.class);
        }
        // Opacity -1 is PixelFormat.OPAQUE, so only fully opaque drawables get 16-bit RGB_565, and
        // all others keep alpha with ARGB_8888. The drawable needs a positive intrinsic width and
        // height, since createBitmap rejects sizes of zero or less.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable's own bounds, and they stay set after this method
        // returns.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Integer interpolateColor(float fraction, int startValue, int endValue) {
        if (PatchProxy.isSupport(new Object[]{new Float(fraction), new Integer(startValue), new Integer(endValue)}, null, changeQuickRedirect, true, 787, new Class[]{Float.TYPE, Integer.TYPE, Integer.TYPE}, Integer.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Float(fraction), new Integer(startValue), new Integer(endValue)}, null, changeQuickRedirect, true, 787, new Class[]{Float.TYPE, Integer.TYPE, Integer.TYPE}, Integer.class);
        }
        // Each byte of the packed ARGB int is isolated by shifting and masking, so every start
        // channel lies in 0..255.
        int startA = (startValue >> 24) & 255;
        int startR = (startValue >> 16) & 255;
        int startG = (startValue >> 8) & 255;
        int startB = startValue & 255;
        // Unlike blendColor, each channel delta is truncated toward zero instead of rounded: from
        // 0xFF000000 to 0xFFFFFFFF at 0.5, each color channel becomes 0 + (int) 127.5 = 127,
        // giving 0xFF7F7F7F.
        return Integer.valueOf(((startA + ((int) (((float) (((endValue >> 24) & 255) - startA)) * fraction))) << 24) | ((startR + ((int) (((float) (((endValue >> 16) & 255) - startR)) * fraction))) << 16) | ((startG + ((int) (((float) (((endValue >> 8) & 255) - startG)) * fraction))) << 8) | (startB + ((int) (fraction * ((float) ((endValue & 255) - startB))))));
    }

    public static void setDeviceFlag(boolean deviceFlag2) {
        deviceFlag = deviceFlag2;
    }

    public static boolean getDeviceFlag() {
        return deviceFlag;
    }

    public static boolean isVideoAspectMatch(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 788, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 788, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                Bitmap bitmap = retriever.getFrameAtTime();
                // Compares the first frame's width-to-height ratio with the cached screen ratio,
                // within 0.05. A 1080x1920 frame on a 720x1280 screen gives 0.5625 against 0.5625
                // and matches, while a 1080x1080 frame does not. If no frame is returned, the null
                // bitmap throws inside the try and the method returns false.
                if (Math.abs((((float) bitmap.getWidth()) / ((float) bitmap.getHeight())) - ((((float) getScreenWidth()) * 1.0f) / ((float) getScreenHeight()))) < 0.05f) {
                    return true;
                }
            } finally {
                retriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String[] getGpuInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 789, new Class[0], String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 789, new Class[0], String[].class);
        }
        // saveGpuInfo stores the values as one string under "sys.cache.gpuinfo"; null is returned
        // while nothing is stored there.
        String ss = FuCore.getInstance().getCommonPrefs().getString("sys.cache.gpuinfo", null);
        if (StringUtils.isEmpty(ss)) {
            return null;
        }
        // Each piece was URI-encoded on save, so an '&' inside an element was written as "%26",
        // and only the separators split here.
        String[] ss2 = ss.split("&");
        for (int i = 0; i < ss2.length; i++) {
            ss2[i] = Uri.decode(ss2[i]);
        }
        return ss2;
    }

    public static void saveGpuInfo(String[] ss) {
        if (PatchProxy.isSupport(new Object[]{ss}, null, changeQuickRedirect, true, 790, new Class[]{String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ss}, null, changeQuickRedirect, true, 790, new Class[]{String[].class}, Void.TYPE);
        } else if (ss != null && ss.length > 0) {
            StringBuffer strBuilder = new StringBuffer();
            int i = 0;
            // Writes every element but the last followed by "&", then the last one with no
            // separator; for example {"a&b", "c"} is stored as "a%26b&c".
            while (i < ss.length - 1) {
                strBuilder.append(Uri.encode(ss[i]) + "&");
                i++;
            }
            strBuilder.append(Uri.encode(ss[ss.length - 1]));
            FuCore.getInstance().getCommonPrefs().setString("sys.cache.gpuinfo", strBuilder.toString());
        }
    }

    /**
     * Maps display rotation codes to degrees: 0 gives -90, 2 gives -270, 3 gives -180, and 1 or
     * any other value gives 0.
     */
    public static int rotationToDegrees(int displayRotation) {
        switch (displayRotation) {
            case 0:
                return -90;
            case 1:
            default:
                return 0;
            case 2:
                return -270;
            case 3:
                return -180;
        }
    }

    /**
     * When the app was first installed on this device, in milliseconds; now when it cannot be read.
     */
    public static long getFirstInstallTime() {
        try {
            Context context = FuCore.getInstance().getContext();
            // firstInstallTime is in milliseconds since the epoch; if the package lookup throws,
            // the catch returns the current time instead.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }
}
