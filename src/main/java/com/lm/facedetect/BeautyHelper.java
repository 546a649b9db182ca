/*
 * Runs face beautification on a frame through one lazily created, shared LMFaceBeautifyDetector.
 * Callers pass a BitmapInfo plus face point data and counts. beautify picks a native-pointer or
 * Bitmap path and returns the detector's result code. getDetector builds and initialises the
 * detector on first use with ConfigManager's context. release frees it and clears the field, so
 * the next beautify call creates and initialises a fresh one. All state is static and shared by
 * every caller.
 */
package com.lm.facedetect;

import com.lm.camerabase.common.BitmapInfo;
import com.lm.camerabase.config.ConfigManager;
import com.lm.camerabase.utils.Logger2;
import com.lm.cvlib.cvlab.LMFaceBeautifyDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeautyHelper {
    public static final int BEAUTY_MODE_INVALID = -1;
    public static final int BEAUTY_MODE_LEVEL_1 = 1;
    public static final int BEAUTY_MODE_LEVEL_2 = 2;
    public static final int BEAUTY_MODE_LEVEL_3 = 3;
    public static final int BEAUTY_MODE_LEVEL_4 = 4;
    public static final int BEAUTY_MODE_MAX = 10;
    public static final int BEAUTY_MODE_NONE = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first beautify call with faces, and null again after release.
     */
    private static LMFaceBeautifyDetector detector = null;
    public static final int FORMAT_NV21 = 0;
    public static final int FORMAT_RGBA = 1;
    public static final int FORMAT_UNKNOWN = -1;
    private static final String TAG = "BeautyHelper";

    /**
     * Returns the detector's result code or 10 when skipped. bitmapInfo must be non-null even when
     * faceCount is 0, because the final log line reads its format. Passing both counts lets the
     * native side size facesData.
     */
    public static int beautify(BitmapInfo bitmapInfo, float[] facesData, int faceCount, int pointCount, int type, int percent) {
        if (PatchProxy.isSupport(new Object[]{bitmapInfo, facesData, new Integer(faceCount), new Integer(pointCount), new Integer(type), new Integer(percent)}, null, changeQuickRedirect, true, 12647, new Class[]{BitmapInfo.class, float[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            int intValue = ((Integer) PatchProxy.accessDispatch(new Object[]{bitmapInfo, facesData, new Integer(faceCount), new Integer(pointCount), new Integer(type), new Integer(percent)}, null, changeQuickRedirect, true, 12647, new Class[]{BitmapInfo.class, float[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
            return intValue;
        }
        // When faceCount is zero or negative, 10 is returned unchanged, and the detector is neither called
        // nor created.
        int result = 10;
        if (faceCount > 0) {
            LMFaceBeautifyDetector beautifyDetector = getDetector();
            long currentTimeMillis = System.currentTimeMillis();
            // A non-zero native pointer selects the pointer-based call, and only then is the
            // bitmap format consulted. Otherwise the Bitmap object from bitmapInfo is used, always
            // with last argument 1.
            if (bitmapInfo.getNativePtr() != 0) {
                // A format value of 2 is passed through as 2. Any other format passes 1. For
                // example, a pointer-backed frame with format 0 reaches the detector with 1.
                if (bitmapInfo.getFormat() == 2) {
                    result = beautifyDetector.beautify(bitmapInfo.getNativePtr(), bitmapInfo.getWidth(), bitmapInfo.getHeight(), facesData, faceCount, pointCount, type, percent, 2);
                } else {
                    result = beautifyDetector.beautify(bitmapInfo.getNativePtr(), bitmapInfo.getWidth(), bitmapInfo.getHeight(), facesData, faceCount, pointCount, type, percent, 1);
                }
            } else {
                result = beautifyDetector.beautifyBitmap(bitmapInfo.getBitmap(), bitmapInfo.getWidth(), bitmapInfo.getHeight(), facesData, faceCount, pointCount, type, percent, 1);
            }
            // The logged time covers only the detector call, from just after getDetector returns;
            // first-use initialisation inside getDetector is not included.
            Logger2.i(TAG, "beautify cost:" + (System.currentTimeMillis() - currentTimeMillis));
        }
        Logger2.i(TAG, "beautifyBitmap nfaces: " + faceCount + ", src.format: " + bitmapInfo.getFormat() + ", ret: " + result);
        return result;
    }

    /**
     * Shorthand that fixes type at 1 and percent at -1. The result and the faceCount rules are
     * those of the six-argument version.
     */
    public static int beautify(BitmapInfo bitmapInfo, float[] facesData, int faceCount, int pointCount) {
        if (PatchProxy.isSupport(new Object[]{bitmapInfo, facesData, new Integer(faceCount), new Integer(pointCount)}, null, changeQuickRedirect, true, 12648, new Class[]{BitmapInfo.class, float[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            int intValue = ((Integer) PatchProxy.accessDispatch(new Object[]{bitmapInfo, facesData, new Integer(faceCount), new Integer(pointCount)}, null, changeQuickRedirect, true, 12648, new Class[]{BitmapInfo.class, float[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
            return intValue;
        }
        return beautify(bitmapInfo, facesData, faceCount, pointCount, 1, -1);
    }

    private static LMFaceBeautifyDetector getDetector() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12649, new Class[0], LMFaceBeautifyDetector.class)) {
            LMFaceBeautifyDetector lMFaceBeautifyDetector = (LMFaceBeautifyDetector) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12649, new Class[0], LMFaceBeautifyDetector.class);
            return lMFaceBeautifyDetector;
        }
        // init runs only when a new detector is created here; later calls return the same instance
        // until release clears it.
        if (detector == null) {
            detector = new LMFaceBeautifyDetector();
            detector.init(ConfigManager.getContext());
        }
        LMFaceBeautifyDetector lMFaceBeautifyDetector2 = detector;
        return lMFaceBeautifyDetector2;
    }

    public static void release() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12650, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12650, new Class[0], Void.TYPE);
            return;
        }
        // Safe to call repeatedly or before any beautify call: with no detector present it does
        // nothing.
        if (detector != null) {
            detector.release();
            // Clearing the field makes getDetector build and initialise a new detector next time
            // instead of returning the released one.
            detector = null;
        }
    }
}
