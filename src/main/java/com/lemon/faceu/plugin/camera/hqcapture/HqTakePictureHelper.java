/*
 * Tracks how long successful high-quality captures take and, when the persisted 2X mode keeps
 * producing slow captures, moves the persisted mode to the X type and asks the camera session for
 * a 1920 picture size. capturePicture is the entry point after each capture: it logs, keeps a
 * static count of consecutive captures slower than hqPicDurationMax, and reads and writes mode
 * flags in FuCore's user config, where each mode is an int key that counts as on only when it
 * equals 1. init stores the bitmap size that appears only in log lines. Every method first asks
 * PatchProxy whether the call is redirected through changeQuickRedirect and, if so, returns
 * without running its own body.
 */
package com.lemon.faceu.plugin.camera.hqcapture;

import android.text.TextUtils;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lm.fucamera.legacy.CameraSession;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class HqTakePictureHelper {

    /**
     * Source-retained, so the compiler discards it and it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface CaptureMode {
    }

    private static String TAG = "HqCaptureHelper";
    /**
     * PatchProxy checks this static hook at the top of every method here; a method runs its own
     * code only when PatchProxy reports no redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Costs strictly greater than this count as slow, in the same unit as costTime; a cost of
     * exactly 2500 is fast and resets the streak.
     */
    private static long hqPicDurationMax = 2500L;
    private static int elapsedTimeCountMax = 2;
    /**
     * Number of consecutive slow successful captures in 2X mode that triggers the switch to the X
     * type.
     */
    private static int elapsedTimeThreshold = 2;

    /**
     * Lives in memory for the process only and is shared by all callers; the mode flags it drives
     * are persisted, but the streak itself is not.
     */
    private static int elapsedTimeCounter = 0;
    /**
     * Used only in log lines, so they print 0*0 until init has run.
     */
    private static int bitmapW = 0, bitmapH = 0;
    /**
     * captureType1X (3) is logged whenever the X type is on and captureType2X (2) while 2X is on;
     * logHqCaptureType maps the codes back to the names "1X", "2X" and "3X".
     */
    private static final int captureType3X = 1, captureType2X = 2, captureType1X = 3;

    /**
     * Stores the sizes as given, with no range check.
     */
    public static void init(int bitmapW, int bitmapH) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bitmapW), new Integer(bitmapH)}, null, changeQuickRedirect, true, 2889, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(bitmapW), new Integer(bitmapH)}, null, changeQuickRedirect, true, 2889, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        HqTakePictureHelper.bitmapW = bitmapW;
        HqTakePictureHelper.bitmapH = bitmapH;
        Logger2.info(TAG, "sBitmapW: " + HqTakePictureHelper.bitmapW +
                "   sBitmapH: " + HqTakePictureHelper.bitmapH);
    }

    // After repeated slow 2X captures, switches to the X type and lowers the picture size.
    public static void capturePicture(boolean isSucess, long costTime, CameraSession cameraSession) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSucess ? (byte) 1 : (byte) 0), new Long(costTime), cameraSession}, null, changeQuickRedirect, true, 2890, new Class[]{Boolean.TYPE, Long.TYPE, CameraSession.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSucess ? (byte) 1 : (byte) 0), new Long(costTime), cameraSession}, null, changeQuickRedirect, true, 2890, new Class[]{Boolean.TYPE, Long.TYPE, CameraSession.class}, Void.TYPE);
            return;
        }

        // A failed capture is only logged and leaves the counter alone, so it does not break a
        // streak: slow, failed, slow gives counts 1, 1, 2.
        if (!isSucess) {
            logCapture(isSucess, costTime);
            return;
        }

        // Once the X type is on there is no further step down; the counter is reset so that a
        // later return to 2X starts a fresh streak.
        if (isHqCaptureWithXType()) {
            logHqCaptureType(isSucess, costTime, captureType1X);
            elapsedTimeCounter = 0;
            return;
        }

        boolean isWith2X = isHqCaptureWith2XType();

        // The counter moves even when 2X is off, so a streak built while no mode flag is on
        // carries over if 2X is turned on afterwards.
        if (costTime > hqPicDurationMax) {
            elapsedTimeCounter++;
        } else {
            elapsedTimeCounter = 0;
        }

        if (isWith2X) {
            // With the defaults of 2500 and 2, costs 3000 then 2600 give counts 1 and 2, so the
            // second capture switches; costs 3000, 2400, 3000 give 1, 0, 1 and do not switch.
            if (elapsedTimeCounter >= elapsedTimeThreshold) {
                // Turning X on and clearing 2X sends the next successful capture into the early
                // return above; the session is used only on this path, so it must be non-null
                // here.
                enableCaptureTypeX();
                setPictureSize(cameraSession, 1920);
            }
            // Logs as 2X even on the capture that has just triggered the switch.
            logHqCaptureType(isSucess, costTime, captureType2X);
        }
        Logger2.debug(TAG, "isHqCaptureWith2XType: " + isWith2X + "  sElapsedTimeCount: " + elapsedTimeCounter);

    }

    // Reads space-separated overrides for the duration limit and count from the local config file.
    private static void readLocalConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2891, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2891, new Class[0], Void.TYPE);
            return;
        }
        try {

            // A missing directory or file returns quietly and leaves the built-in defaults in
            // place.
            File configFile = new File("/sdcard/Faceu");

            if (!configFile.exists()) {
                return;
            }

            File localConfigFile = new File(configFile, "local.config");
            if (!localConfigFile.exists()) {
                return;
            }

            // The finally block below closes the file on every path, including the early returns
            // for an empty line or no tokens.
            RandomAccessFile accessFile = new RandomAccessFile(localConfigFile, "rw");
            try {

            // Only the first line is read; an empty file yields null, which TextUtils.isEmpty also
            // treats as empty.
            String textLine = accessFile.readLine();

            if (TextUtils.isEmpty(textLine)) {
                return;
            }

            // Splits on single spaces: "3000 3" sets the limit to 3000 and the threshold to 3,
            // "3000" alone changes only the limit, and extra tokens are ignored.
            String[] param = textLine.split("\\ ");

            if (param == null || param.length == 0) {
                return;
            }

            int length = param.length;

            if (length > 0) {
                // A token that is not a number throws NumberFormatException, which the outer catch
                // logs; a value already assigned from an earlier token stays in effect.
                hqPicDurationMax = Long.parseLong(param[0]);
            }

            if (length > 1) {
                elapsedTimeThreshold = Integer.parseInt(param[1]);
            }

            Logger2.debug(TAG, "HQ_PIC_DURATION_MAX: " + hqPicDurationMax +
                    "  ELAPSED_TIME_COUNT: " + elapsedTimeThreshold);

            } finally {
                accessFile.close();
            }
        } catch (Exception e) {
            Logger2.errorWithTrace(TAG, "readLocalConfig", e);
        }

    }

    public static boolean isHqCaptureWithXType() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2892, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2892, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Reads 0 when the key is unset; any stored value other than 1, such as 2, also reads as
        // off.
        return FuCore.getInstance().getAccountInfoStorage().getUserConfig().getInt("user_high_quality_with_x_type", 0) == 1;
    }

    public static boolean isHqCaptureWith2XType() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2893, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2893, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Same equals-1 rule as the X check, for the 2X key.
        return FuCore.getInstance().getAccountInfoStorage().getUserConfig().getInt("user_high_quality_with_2x_type", 0) == 1;
    }

    public static boolean isHqCaptureWithVideoType() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2894, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2894, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Same equals-1 rule, for the video key.
        return FuCore.getInstance().getAccountInfoStorage().getUserConfig().getInt("user_high_quality_with_video_type", 0) == 1;
    }

    public static void setHqCaptureWithXType(int flag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flag)}, null, changeQuickRedirect, true, 2895, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(flag)}, null, changeQuickRedirect, true, 2895, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Stores the flag as given and leaves the other mode keys alone; only the enable methods
        // make one mode exclusive.
        FuCore.getInstance().getAccountInfoStorage().getUserConfig().setInt("user_high_quality_with_x_type", flag);
    }

    public static void setHqCaptureWith2XType(int flag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flag)}, null, changeQuickRedirect, true, 2896, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(flag)}, null, changeQuickRedirect, true, 2896, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        FuCore.getInstance().getAccountInfoStorage().getUserConfig().setInt("user_high_quality_with_2x_type", flag);
    }

    public static void setHqCaptureWithVideoType(int flag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flag)}, null, changeQuickRedirect, true, 2897, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(flag)}, null, changeQuickRedirect, true, 2897, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        FuCore.getInstance().getAccountInfoStorage().getUserConfig().setInt("user_high_quality_with_video_type", flag);
    }

    /**
     * Passes the size straight to the session under the "fu_camera_picture_size" key; a null
     * session throws NullPointerException.
     */
    public static void setPictureSize(CameraSession cameraSession, int size) {
        if (PatchProxy.isSupport(new Object[]{cameraSession, new Integer(size)}, null, changeQuickRedirect, true, 2898, new Class[]{CameraSession.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cameraSession, new Integer(size)}, null, changeQuickRedirect, true, 2898, new Class[]{CameraSession.class, Integer.TYPE}, Void.TYPE);
        } else {
            cameraSession.setIntParameter("fu_camera_picture_size", size);
        }
    }

    private static void logCapture(boolean isSuccess, long costTime) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Long(costTime)}, null, changeQuickRedirect, true, 2899, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Long(costTime)}, null, changeQuickRedirect, true, 2899, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            // Logs the success flag together with the stored bitmap size and the cost.
            Logger2.info(TAG, "高清: " + isSuccess + " img size: (" + bitmapW + "*" + bitmapH + ")" + "  cost: " + costTime);
        }
    }

    private static void logHqCaptureType(boolean isSuccess, long costTime, int captureType) {
        String capTypeName = null;

        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Long(costTime), new Integer(captureType)}, null, changeQuickRedirect, true, 2900, new Class[]{Boolean.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Long(costTime), new Integer(captureType)}, null, changeQuickRedirect, true, 2900, new Class[]{Boolean.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // An unknown code leaves the name null, which string concatenation prints as "null".
        if (captureType == captureType1X) {
            capTypeName = "1X";
        } else if (captureType == captureType2X) {
            capTypeName = "2X";
        } else if (captureType == captureType3X) {
            capTypeName = "3X";
        }

        Logger2.info(TAG, "高清: " + capTypeName + " img size: (" + bitmapW + "*" + bitmapH + ")" + "  cost: " + costTime);
    }

    private static void enableCaptureType2X() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2901, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2901, new Class[0], Void.TYPE);
            return;
        }
        setHqCaptureWith2XType(1);
        setHqCaptureWithXType(0);
        setHqCaptureWithVideoType(0);
    }

    private static void enableCaptureTypeX() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2902, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2902, new Class[0], Void.TYPE);
            return;
        }
        // Leaves X as the only one of the three mode keys that is on; the separate 3X key is not
        // touched.
        setHqCaptureWithXType(1);
        setHqCaptureWith2XType(0);
        setHqCaptureWithVideoType(0);
    }

    public static void setHqCaptureWith3XType(int flag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flag)}, null, changeQuickRedirect, true, 2903, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(flag)}, null, changeQuickRedirect, true, 2903, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The 3X key is separate from the keys that enableCaptureTypeX clears, so switching modes
        // leaves it as it was.
        FuCore.getInstance().getAccountInfoStorage().getUserConfig().setInt("user_high_quality_with_3x_type", flag);
    }

    public static boolean isHqCaptureWith3XType() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2904, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2904, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return FuCore.getInstance().getAccountInfoStorage().getUserConfig().getInt("user_high_quality_with_3x_type", 0) == 1;
    }
}
